/*
 * Entry screen that applies the app theme, opens the preference files for calls, messages and
 * notifications, and shows a settings image that replaces this screen with MenuPrincipal_Activity.
 * If the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes at once
 * without inflating any layout.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rxdroider.adpps.ADpps;
import com.rxdroider.adpps.f;

public class MainActivity extends Activity {

	LinearLayout ll_fondo;
	ImageView img_setting;

	SharedPreferences configuracionLlamadas, configuracionMensajes, configuracionNotificaciones;
	private f i;

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		//SETTEAMOS EL TEMA DE LA APP.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
 		// When this flag is present, the whole else branch is skipped, so no layout, preferences
 		// or listeners are set up before finish.
 		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
        	setContentView(R.layout.activity_main);
        	
        	configuracionLlamadas = getSharedPreferences("configuracionLlamadas", Context.MODE_PRIVATE);
        	configuracionMensajes = getSharedPreferences("configuracionMensajes", Context.MODE_PRIVATE);
    		configuracionNotificaciones = getSharedPreferences("configuracionNotificaciones", Context.MODE_PRIVATE);

    		
    		ll_fondo = (LinearLayout) findViewById(R.id.ll_fondo);
    		
    		img_setting = (ImageView) findViewById(R.id.img_setting);
    		
    		img_setting.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				intent = new Intent(MainActivity.this,MenuPrincipal_Activity.class);
    				startActivity(intent);
    				overridePendingTransition(0, 0);
    				// Calling finish after starting the menu removes this instance, so pressing
    				// back from the menu does not return to it.
    				finish();
    			}
    		});
    		
    		ADpps.preLoad(MainActivity.this);
    		ADpps.banner(this,(LinearLayout)findViewById(R.id.huecobanner));
 		}
	}

	/**
	 * Back is handed entirely to ADpps.exitApp; super.onBackPressed is never called.
	 */
	public void onBackPressed(){
			ADpps.exitApp(MainActivity.this);
	}

}//FIN DE LA CLASE
