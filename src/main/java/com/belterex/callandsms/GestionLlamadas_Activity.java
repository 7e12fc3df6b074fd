/*
 * Lets the user set how fast the torch blinks for incoming calls, then turns call alerts on.
 * onCreate reads the stored tiempoFlash and sizes every label from the screen width. It wires an
 * inverted slider that commits each change to the same preferences file that Servicio reads when a
 * call rings. The next button starts FalsoActivity, then the alert chooser, and finishes this
 * screen. Back is handed to the ad helper with the chooser as its target.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rxdroider.adpps.ADpps;

/**
 * Configures the flash blink speed for calls, stored in "configuracionLlamadas". Next starts the
 * call service through FalsoActivity.
 */
public class GestionLlamadas_Activity extends Activity {

	TextView txt_titulo,txt_velocidad_movil,txt_menos,txt_mas,txt_next;
	ImageView img_next;
	SeekBar barra_movil;
	Typeface font;
	/**
	 * Extra milliseconds per torch phase. Servicio toggles the torch every tiempoFlash + 500 ms,
	 * so 0 gives 500 ms phases and 1600 gives 2100 ms.
	 */
	int tiempoFlash;

	SharedPreferences configuracionLlamadas;

	// VALOR INICIAL DE FUENTES
	int sizeTitulo = 12;
	int sizeTexto = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gestion_llamadas);

		configuracionLlamadas = getSharedPreferences("configuracionLlamadas", Context.MODE_PRIVATE);
		// A missing key reads as 0, so on a first visit the slider starts at 1600, the fastest
		// blink.
		tiempoFlash = configuracionLlamadas.getInt("tiempoFlash", 0);

		txt_titulo = (TextView) findViewById(R.id.txt_titulo);
		txt_velocidad_movil = (TextView) findViewById(R.id.txt_velocidad_movil);
		txt_menos = (TextView) findViewById(R.id.txt_menos);
		txt_mas = (TextView) findViewById(R.id.txt_mas);
		txt_next = (TextView) findViewById(R.id.txt_next);
		img_next = (ImageView) findViewById(R.id.img_next);
		barra_movil = (SeekBar) findViewById(R.id.barra_movil);

		font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.nombre_fuente));

		// Sizes are pixel values from integer division of the width: on a 1080 px screen the title
		// gets 1080 / 12 = 90 px and the other labels 1080 / 16 = 67 px.
		txt_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTitulo);
		txt_titulo.setText(getResources().getString(R.string.calls));
		txt_titulo.setTypeface(font);

		for (TextView texto : new TextView[]{txt_velocidad_movil, txt_menos, txt_mas, txt_next}) {
			texto.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTexto);
			texto.setTypeface(font);
		}
		txt_velocidad_movil.setText(getResources().getString(R.string.vel_luz));
		txt_menos.setText(getResources().getString(R.string.menos));
		txt_mas.setText(getResources().getString(R.string.mas));
		txt_next.setText(getResources().getString(R.string.siguiente));

		// Same inverted slider as for SMS and notifications: tiempoFlash = 1600 - progress, stored
		// at once.
		barra_movil.setProgress(1600 - tiempoFlash);
		// The listener is attached after the initial setProgress, so opening the screen writes
		// nothing back. From then on any change, by hand or from code, commits synchronously; for
		// example, progress 600 stores 1000.
		barra_movil.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tiempoFlash = 1600 - progress;
				configuracionLlamadas.edit().putInt("tiempoFlash", tiempoFlash).commit();
			}
		});

		// LISTENER DE EL BOTON SIGUIENTE: ENCIENDE EL SERVICIO Y VUELVE A LA ELECCION
		img_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(GestionLlamadas_Activity.this, FalsoActivity.class));
				startActivity(new Intent(GestionLlamadas_Activity.this, ColorBelteRex_Activity.class));
				// Suppresses the animation of the chooser just started, and finish removes this
				// screen from the back stack.
				overridePendingTransition(0,0);
				finish();
			}
		});

		ADpps.interstitialWithCount(this);
		ADpps.banner(this,(LinearLayout) findViewById(R.id.huecobanner));
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back leaves navigation entirely to the helper.
		ADpps.onBackActivity(GestionLlamadas_Activity.this, ColorBelteRex_Activity.class, null);
	}
}
