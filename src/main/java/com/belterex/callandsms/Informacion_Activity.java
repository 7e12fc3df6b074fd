/*
 * Shows an information screen and sends the user to the system accessibility settings, then moves
 * on once a specific accessibility service is enabled. onCreate reads esSms and other flags from
 * the intent, sizes the texts by screen width and wires two buttons. Cancel goes back to
 * GestionMensajesNotificaciones_Activity with esSms, and done opens
 * Settings.ACTION_ACCESSIBILITY_SETTINGS for a result. When that screen returns, onActivityResult
 * calls isAccessibilitySettingsOn. Only if it returns true does the activity start the SMS or
 * notification app manager chosen by esSms and finish; otherwise the user stays on this screen.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rxdroider.adpps.ADpps;
import com.rxdroider.adpps.f;

public class Informacion_Activity extends Activity {
	
	Intent i;
	/**
	 * esSms decides both the extra sent back on cancel and back, and which manager screen
	 * onActivityResult opens.
	 */
	boolean esSms, tieneSonido, tieneVibracion;
	int tiempoFlash;
	/**
	 * Text-size divisors: on a 1080-pixel-wide screen, the title and button labels get 90 px and
	 * body text gets 63 px, using integer division.
	 */
	int sizeTitulo = 12, sizeTexto = 17;
	Typeface font;
	
	TextView txt_titulo,txt_mensaje1,txt_mensaje2,txt_mensaje3,txt_mensaje4,txt_cancel,txt_done;
	ImageView img_btn_cancel,img_btn_done;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.informacion);
		
		//Recibimos si es Sms ya que de lo contrario es llamada
		esSms= getIntent().getExtras().getBoolean("esSms");
		tieneSonido= getIntent().getExtras().getBoolean("tieneSonido");
		tieneVibracion= getIntent().getExtras().getBoolean("tieneVibracion");
		// getInt returns 0 when tiempoFlash is absent, and the boolean extras default to false in
		// the same case.
		tiempoFlash= getIntent().getExtras().getInt("tiempoFlash");
		
		txt_titulo = (TextView)findViewById(R.id.txt_titulo);
		txt_mensaje1 = (TextView)findViewById(R.id.txt_mensaje1);
		txt_mensaje2 = (TextView)findViewById(R.id.txt_mensaje2);
		txt_mensaje3 = (TextView)findViewById(R.id.txt_mensaje3);
		txt_mensaje4 = (TextView)findViewById(R.id.txt_mensaje4);
		txt_cancel = (TextView)findViewById(R.id.txt_cancel);
		txt_done = (TextView)findViewById(R.id.txt_done);
		
		img_btn_cancel = (ImageView)findViewById(R.id.img_btn_cancel);
		img_btn_done = (ImageView)findViewById(R.id.img_btn_done);
		
		font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.nombre_fuente));
		
		//SETTEAMOS LOS TEXTOS
		txt_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTitulo);
		txt_titulo.setText(getResources().getString(R.string.titulo_info));
		txt_titulo.setTypeface(font);
		
		txt_mensaje1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTexto);
		txt_mensaje1.setText(getResources().getString(R.string.info_1));
		
		txt_mensaje2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTexto);
		txt_mensaje2.setText(getResources().getString(R.string.info_2));
		
		txt_mensaje3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTexto);
		txt_mensaje3.setText(getResources().getString(R.string.info_3));
		
		txt_mensaje4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTexto);
		txt_mensaje4.setText(getResources().getString(R.string.info_4));
		
		
		txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTitulo);
		txt_cancel.setText(getResources().getString(R.string.cancelar));
		txt_cancel.setTypeface(font);
		
		txt_done.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTitulo);
		txt_done.setText(getResources().getString(R.string.hecho));
		txt_done.setTypeface(font);
		
		//EVENTOS DE CLICK
		img_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				i = new Intent(Informacion_Activity.this, GestionMensajesNotificaciones_Activity.class);
				i.putExtra("esSms", esSms);
				f.a(Informacion_Activity.this).b();
				// Cancel starts a new GestionMensajesNotificaciones_Activity carrying only esSms,
				// disables the transition animation with overridePendingTransition(0, 0), and then
				// finishes this screen.
				startActivity(i);
        		overridePendingTransition(0, 0);
        		finish();
			}
		});
		
		//CUANDO TOQUEMOS EN HECHO SERA REDIRIGIDO A LOS SETTINGS DE ACCESIBILIDAD
		img_btn_done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				
				Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
				// Request code 123 and the settings screen's result code are not checked in
				// onActivityResult; only the live secure settings decide what happens next.
				startActivityForResult(intent, 123);
				
				
			}
		});
		
				//LLAMADA AL IN
				ADpps.interstitialWithCount(this);
				ADpps.banner(this,(LinearLayout)findViewById(R.id.huecobanner));
		
	}
	
	
	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Every result delivered here re-reads the secure settings, so a user who leaves
         // accessibility off comes back to this same screen.
         if (isAccessibilitySettingsOn(this)) {
			
        	 if (esSms) {
					
        		 //GESTIONAR MENSAJES
					i = new Intent(Informacion_Activity.this, GestionAplicacionesSms_Activity.class);
					startActivity(i);
					finish();
				}
				else {
					
					//GESTIONAR NOTIFICACIONES
					i = new Intent(Informacion_Activity.this, GestionAplicacionesNotificaciones_Activity.class);
					startActivity(i);
					finish();
		}	
         }
         
     }

	/**
	 * Returns true only when the global accessibility switch equals 1 and the colon-separated
	 * ENABLED_ACCESSIBILITY_SERVICES list contains this app's ReceptorNotificaciones component,
	 * compared ignoring case. For example, a value of
	 * "x/y.Z:com.belterex.callandsms/com.belterex.callandsms.receptor.ReceptorNotificaciones"
	 * splits into two entries, and the second one matches.
	 */
	private boolean isAccessibilitySettingsOn(Context mContext) {
		//COMPROBAMOS SI EL SERVICIO DE ACCESIBILIDAD ESTA ACTIVADO
		Log.e("AVISO","ENTRO A COMPROBAR SI TIENE LOS SETINGS BIEN");
        int accessibilityEnabled = 0;
        
        try {
        	//CON ESTO COMPROBAMOS SI TIENE LA APP ACTIVADA
            accessibilityEnabled = Settings.Secure.getInt(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("tag", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (SettingNotFoundException e) {
            Log.e("tag", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
         
        if (accessibilityEnabled == 1) {
            Log.v("tag", "***ACCESSIBILIY IS ENABLED*** -----------------");
         
            String settingValue = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), 
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
             
            // A null service list skips the loop and yields false.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                
                while (mStringColonSplitter.hasNext()) {
                    String accessabilityService = mStringColonSplitter.next();
         
                    Log.v("tag", "-------------- > accessabilityService :: " + accessabilityService);
                    if (accessabilityService.equalsIgnoreCase("com.belterex.callandsms/com.belterex.callandsms.receptor.ReceptorNotificaciones")) {
                        Log.v("tag", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
         
        } else {
            Log.v("tag", "***ACCESSIBILIY IS DISABLED***");
        }
         
        return false;
    }
	
	
	/**
	 * Back hands esSms in a Bundle, together with the target class, to ADpps.onBackActivity
	 * instead of building and starting an intent as cancel does.
	 */
	public void onBackPressed(){
    	
    	Bundle bundle = new Bundle();
    	bundle.putBoolean("esSms", esSms);
    	
    	ADpps.onBackActivity(Informacion_Activity.this, GestionMensajesNotificaciones_Activity.class, bundle);
    }
	
}//FIN DE LA CLASE
