/*
 * A settings screen for how the camera flash blinks, for SMS when the "esSms" extra is true and
 * for other notifications otherwise. onCreate reads the night schedule and blink time from one of
 * two SharedPreferences files, builds the text, and wires four controls: the seek bar saves the
 * blink time on every change, the try button toggles HiloPrueba, the night button opens
 * GestionModoNoche_Activity for a result, and the next button routes on the accessibility check.
 * The vivo flag and the camara field are shared between the UI thread, the lifecycle callbacks and
 * the background task. Whichever of them releases the camera first sets it to null, so the later
 * ones skip it.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rxdroider.adpps.ADpps;

public class GestionMensajesNotificaciones_Activity extends Activity {

	/**
	 * esSms picks the preference file that is read in onCreate and written by the seek bar;
	 * onActivityResult replaces it with the value returned by the night screen.
	 */
	boolean modoNoche, esSms; 
	String horaFrom, horaTo, minutosFrom, minutosTo;
	TextView txt_titulo,txt_velocidad_movil,txt_menos,txt_mas,txt_noche,txt_next,txt_try;
	LinearLayout ll_movil;
	ImageView img_noche,img_next,img_try;
	Intent i;
	/**
	 * Request code 0, matched in onActivityResult to recognise the night screen's answer.
	 */
	static int MODO_NOCHE = 0;
	Typeface font;
	/**
	 * Milliseconds added to a fixed 500 for each on phase and each off phase of the test blink.
	 * The seek bar stores 1600 minus its progress here.
	 */
	int tiempoFlash;	
    
	
	//OBJETOS PARA GESTIONAR FLASH
	HiloPrueba hilo;
	/**
	 * Opened only in HiloPrueba.onPreExecute and used by onProgressUpdate. The stop button,
	 * onPause, onDestroy, onCancelled and onPostExecute each release it and set it to null.
	 */
	Camera camara;
	private Camera.Parameters parametrosCamara;
	/**
	 * The test loop runs while this is true. The try button sets it, and it is cleared by a second
	 * press, by onDestroy, or when the camera fails to open.
	 */
	boolean vivo = false;
	
	//OBJETOS PARA PREFERENCIAS COMPARTIDAS
	SharedPreferences configuracionMensajes;
	SharedPreferences configuracionNotificaciones;
	SharedPreferences.Editor editor;
	SeekBar barra_movil;
	
	// VALOR INICIAL DE FUENTES
	int sizeTitulo = 12;
	/**
	 * Together with sizeTitulo, these divide the screen width in pixels using integer division. A
	 * 1080 px wide screen gives a 90 px title and 67 px body text.
	 */
	int sizeTexto = 16;
	int extra = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	      getWindow().setFlags(
	      WindowManager.LayoutParams.FLAG_FULLSCREEN,
	      WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gestion_mensajes_notificaciones);
		
		//INSTANCIO EL BOOLEANO DE SMS O NOTIFICACIONES
		esSms = getIntent().getExtras().getBoolean("esSms");
		
		//INSTANCIO LA CONFIGURACION DE MENSAJES Y NOTIFICACIONES
		configuracionMensajes = getSharedPreferences("configuracionMensajes", Context.MODE_PRIVATE);
		// Both files are opened because onActivityResult writes to both. Only the one chosen by
		// esSms is read below.
		configuracionNotificaciones = getSharedPreferences("configuracionNotificaciones", Context.MODE_PRIVATE);
		
		//COMPRUEBO SI PASO POR SMS O NOTIFICACIONES
		if(esSms)
		{
			//INSTANCIO LOS CAMPOS DE LA CONFIGURACION DE PREFERENCIAS
			modoNoche = configuracionMensajes.getBoolean("modoNoche", false);
			// When nothing has been saved yet, the schedule defaults to 23:00–8:00 and the blink
			// time to 0, which puts the seek bar at progress 1600.
			horaFrom = configuracionMensajes.getString("horaFrom", "23");
			minutosFrom = configuracionMensajes.getString("minutosFrom", "00");
			horaTo = configuracionMensajes.getString("horaTo", "8");
			minutosTo = configuracionMensajes.getString("minutosTo", "00");
			tiempoFlash = configuracionMensajes.getInt("tiempoFlash", 0);			
		}
		else
		{
			//INSTANCIO LOS CAMPOS DE LA CONFIGURACION DE PREFERENCIAS
			modoNoche = configuracionNotificaciones.getBoolean("modoNoche", false);
			horaFrom = configuracionNotificaciones.getString("horaFrom", "23");
			minutosFrom = configuracionNotificaciones.getString("minutosFrom", "00");
			horaTo = configuracionNotificaciones.getString("horaTo", "8");
			minutosTo = configuracionNotificaciones.getString("minutosTo", "00");
			tiempoFlash = configuracionNotificaciones.getInt("tiempoFlash", 0);	
		}
		
		Log.e("TIEMPOFLASH", "TIEMPO FLASH --> " + tiempoFlash);
		
		// UNIMOS LOS COMPONENTES CON SUS RESPECTIVOS OBJETOS
		ll_movil = (LinearLayout) findViewById(R.id.ll_movil);
		
		txt_titulo = (TextView) findViewById(R.id.txt_titulo);
		txt_velocidad_movil = (TextView) findViewById(R.id.txt_velocidad_movil);
		txt_menos = (TextView) findViewById(R.id.txt_menos);
		txt_mas = (TextView)findViewById(R.id.txt_mas);
		txt_noche = (TextView) findViewById(R.id.txt_noche);
		txt_next = (TextView) findViewById(R.id.txt_next);
		txt_try = (TextView) findViewById(R.id.txt_try);
		
		img_noche = (ImageView) findViewById(R.id.img_noche);
		img_next = (ImageView) findViewById(R.id.img_next);
		img_try = (ImageView) findViewById(R.id.img_try);
		
		barra_movil = (SeekBar) findViewById(R.id.barra_movil);
		
        //ASIGNO LAS FUENTES DISPONIBLES PARA EL TEXTO
        font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.nombre_fuente));
        
		// ASIGNO EL TAMAÑO DE LOS CAMPOS
		txt_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTitulo);	
		txt_velocidad_movil.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTexto);
		txt_menos.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTexto);
		txt_mas.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTexto);
		txt_noche.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTexto );
		txt_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTexto);
		txt_try.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTexto);

		if(esSms)
			txt_titulo.setText(getResources().getString(R.string.titulo_sms));
		else
			txt_titulo.setText(getResources().getString(R.string.titulo_notis));
		
		txt_velocidad_movil.setText(getResources().getString(R.string.vel_luz));
		txt_menos.setText(getResources().getString(R.string.menos));
		txt_mas.setText(getResources().getString(R.string.mas));
		txt_noche.setText(getResources().getString(R.string.noche));
		txt_next.setText(getResources().getString(R.string.siguiente));
		txt_try.setText(getResources().getString(R.string.intentar));
		
		txt_titulo.setTypeface(font);
		txt_velocidad_movil.setTypeface(font);
		txt_menos.setTypeface(font);
		txt_mas.setTypeface(font);
		txt_noche.setTypeface(font);
		txt_next.setTypeface(font);
		txt_try.setTypeface(font);
		
		//Barra para la gestión de la velocidad de parpadeo de la linterna
		barra_movil.setProgress(1600 - tiempoFlash);
		
		ll_movil.setVisibility(View.VISIBLE);
	
		// LISTENER DE LA BARRA DE TIEMPO PARA LA VELOCIDAD DEL FLASH
		barra_movil.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			
				
			}

			// The listener is attached after setProgress, so restoring the saved value does not
			// write it back. fromUser is not checked, so any later change is saved.
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// This is the inverse of the mapping used when the bar is set up. For example,
				// progress 1000 gives tiempoFlash 600, so each test phase lasts 1100 ms; a higher
				// progress means faster blinking.
				Log.e("AVISO", "CAMBIO PROGRESO");
				
				//El tiempo que el flash estará encendido o apagado
				tiempoFlash = 1600 - progress;
				
				Log.e("TIEMPOFLASH", "TIEMPO FLASH --> " + tiempoFlash);				
				
				// The value is committed at once, on every step of the bar, to the file that
				// matches esSms.
				if(esSms)
				{
					editor = configuracionMensajes.edit();
					editor.putInt("tiempoFlash", tiempoFlash);
					editor.commit();
				}
				else
				{
					editor = configuracionNotificaciones.edit();
					editor.putInt("tiempoFlash", tiempoFlash);
					editor.commit();
				}
			}
		});
		// LISTENER DE EL BOTON INTENTAR
		img_try.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// vivo is set before execute because execute runs onPreExecute at once on this
				// thread. If the camera fails to open there, vivo goes back to false and the loop
				// never starts; setting vivo after execute would undo that.
				if(!vivo)
				{
					vivo = true;
					hilo = new HiloPrueba();
					hilo.execute();	
					txt_try.setText(getResources().getString(R.string.parar));
				}
				else
				{
					// The loop sees the cleared flag only after its current cycle ends. The camera
					// is released right away, so the task's later callbacks find it null.
					vivo = false;
					txt_try.setText(getResources().getString(R.string.intentar));
					
					//A MODO DE PRECAUCION, INTENTAMOS APAGAR LA CAMARA
					try
					{
						if (camara != null)  
						{
						    camara.stopPreview();
						    camara.release();
						    camara = null;
						}
					
					}
					catch(Exception e)
					{
						Log.e("SERVICIO", "NO ES POSIBLE VOLVER A CERRAR LA CAMARA");
					}
				}
					
			}

		});

		// LISTENER DE EL BOTON DE NOCHE
		img_noche.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The current schedule goes to the night screen, and the edited values come back
				// through onActivityResult under MODO_NOCHE.
				i = new Intent(GestionMensajesNotificaciones_Activity.this, GestionModoNoche_Activity.class);		
				
				i.putExtra("esSms", esSms);
				i.putExtra("modoNoche", modoNoche);
				i.putExtra("horaFrom", horaFrom);
				i.putExtra("minutosFrom", minutosFrom);
				i.putExtra("horaTo", horaTo);
				i.putExtra("minutosTo", minutosTo);
					
				startActivityForResult(i, MODO_NOCHE);
			}

		});
	
			
		// LISTENER DE EL BOTON SIGUIENTE
		img_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				//COMPRUEBO SI TIENE CONCEDIDO LOS PERMISOS DE ACCESIBILIDAD
				if(!isAccessibilitySettingsOn(GestionMensajesNotificaciones_Activity.this))
				{
					i = new Intent(GestionMensajesNotificaciones_Activity.this, Informacion_Activity.class);	
					i.putExtra("esSms", esSms);
					i.putExtra("tiempoFlash", tiempoFlash);
					startActivity(i);
					overridePendingTransition(0,0);
					finish();
				}
				else
				{
					//SIPASA EL TEST, PASO A LA SIGUIENTE PANTALLA
					if(esSms)
					{
						i = new Intent(GestionMensajesNotificaciones_Activity.this, GestionAplicacionesSms_Activity.class);
						startActivity(i);
						overridePendingTransition(0,0);
						finish();
					}
					else
					{
						i = new Intent(GestionMensajesNotificaciones_Activity.this, GestionAplicacionesNotificaciones_Activity.class);
						startActivity(i);
						overridePendingTransition(0,0);
						finish();
					}
				}			
				
		}
		});
		
		//MOSTRAMOS TODAS LAS PREFERENCIAS
		mostarEstadoPreferencias();
		// Ads are set up after the screen is built, with the banner placed in the huecobanner
		// layout.
		ADpps.interstitialWithCount(this);
		ADpps.banner(this,(LinearLayout) findViewById(R.id.huecobanner));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only an OK result from the night screen is handled; any other result leaves the fields
		// unchanged.
		if(requestCode == MODO_NOCHE && resultCode == RESULT_OK)
		{
			esSms = data.getExtras().getBoolean("esSms");
			if(esSms)
				editor = configuracionMensajes.edit();
			else
				editor = configuracionNotificaciones.edit();
				
			horaFrom = data.getExtras().getString("horaFrom");
			horaTo = data.getExtras().getString("horaTo");
			minutosFrom = data.getExtras().getString("minutosFrom");
			minutosTo = data.getExtras().getString("minutosTo");
			modoNoche = data.getExtras().getBoolean("modoNoche");				
				
			// The schedule is written to both files whatever esSms says, so SMS and notifications
			// share one night schedule. Each key is committed on its own.
			configuracionMensajes.edit().putBoolean("modoNoche", modoNoche).commit();
			configuracionMensajes.edit().putString("horaFrom", horaFrom).commit();
			configuracionMensajes.edit().putString("horaTo", horaTo).commit();
			configuracionMensajes.edit().putString("minutosFrom", minutosFrom).commit();
			configuracionMensajes.edit().putString("minutosTo",minutosTo).commit();
			configuracionMensajes.edit().commit();
			
			configuracionNotificaciones.edit().putBoolean("modoNoche", modoNoche).commit();
			configuracionNotificaciones.edit().putString("horaFrom", horaFrom).commit();
			configuracionNotificaciones.edit().putString("horaTo", horaTo).commit();
			configuracionNotificaciones.edit().putString("minutosFrom", minutosFrom).commit();
			configuracionNotificaciones.edit().putString("minutosTo",minutosTo).commit();
			configuracionNotificaciones.edit().commit();
		}
		
	}
	
	/**
	 * Returns true only when the global accessibility switch reads 1 and the colon-separated list
	 * of enabled services contains this app's ReceptorNotificaciones component, compared without
	 * case. If the switch setting is missing, it stays 0 and the method returns false. For
	 * example, the list "x/y.Z:" followed by that component matches on its second entry.
	 */
	private boolean isAccessibilitySettingsOn(Context mContext) {
		
		Log.e("AVISO", "ENTRO A COMPROBAR SI TIENE LOS SETINGS BIEN");
		
		int accessibilityEnabled = 0;
		final String service = "com.belterex.callandsms/com.belterex.callandsms.receptor.ReceptorNotificaciones";
		try {
			accessibilityEnabled = Settings.Secure.getInt(
					mContext.getApplicationContext().getContentResolver(), 
					android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
			Log.v("tag", "accessibilityEnabled = " + accessibilityEnabled);
		} catch (Settings.SettingNotFoundException e) {
			Log.e("tag", "Error finding setting, default accessibility to not found: " + e.getMessage());
		}
		TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

		if (accessibilityEnabled == 1) {
			Log.v("tag", "***ACCESSIBILIY IS ENABLED*** -----------------");
			String settingValue = Settings.Secure.getString(
					mContext.getApplicationContext().getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (settingValue != null) {
				mStringColonSplitter.setString(settingValue);
				while (mStringColonSplitter.hasNext()) {
					final String accessabilityService = mStringColonSplitter.next();

					Log.v("tag", "-------------- > accessabilityService :: " + accessabilityService);
					if (accessabilityService.equalsIgnoreCase(service)) {  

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
	 * Logs the night schedule and blink time from both preference files, using the same defaults
	 * as onCreate. The locals shadow the fields, so nothing in the activity changes.
	 */
	private void mostarEstadoPreferencias()
	{
		SharedPreferences sp = getSharedPreferences("configuracionMensajes", Context.MODE_PRIVATE);
		boolean modoNoche = sp.getBoolean("modoNoche", false);
		String horaFrom = sp.getString("horaFrom", "23");
		String minutosFrom = sp.getString("minutosFrom", "00");
		String horaTo = sp.getString("horaTo", "8");
		String minutosTo = sp.getString("minutosTo", "00");
		int tiempoFlash = sp.getInt("tiempoFlash", 0);
		
		Log.e("PREFERENCIAS", "MENSAJES ESTADO MODO NOCHE --> " + modoNoche);
		Log.e("PREFERENCIAS", "MENSAJES ESTADO HORA FROM --> " + horaFrom);
		Log.e("PREFERENCIAS", "MENSAJES ESTADO MINUTOS FROM --> " + minutosFrom);
		Log.e("PREFERENCIAS", "MENSAJES ESTADO HORA TO --> " + horaTo);
		Log.e("PREFERENCIAS", "MENSAJES ESTADO MINUTOS TO --> " + minutosTo);
		Log.e("PREFERENCIAS", "MENSAJES ESTADO TIEMPO FLASH --> " + tiempoFlash);
		
		sp = getSharedPreferences("configuracionNotificaciones", Context.MODE_PRIVATE);
		modoNoche = sp.getBoolean("modoNoche", false);
		horaFrom = sp.getString("horaFrom", "23");
		minutosFrom = sp.getString("minutosFrom", "00");
		horaTo = sp.getString("horaTo", "8");
		minutosTo = sp.getString("minutosTo", "00");
		tiempoFlash = sp.getInt("tiempoFlash", 0);
		
		Log.e("PREFERENCIAS", "NOTIFICACIONES ESTADO MODO NOCHE --> " + modoNoche);
		Log.e("PREFERENCIAS", "NOTIFICACIONES ESTADO HORA FROM --> " + horaFrom);
		Log.e("PREFERENCIAS", "NOTIFICACIONES ESTADO MINUTOS FROM --> " + minutosFrom);
		Log.e("PREFERENCIAS", "NOTIFICACIONES ESTADO HORA TO --> " + horaTo);
		Log.e("PREFERENCIAS", "NOTIFICACIONES ESTADO MINUTOS TO --> " + minutosTo);
		Log.e("PREFERENCIAS", "NOTIFICACIONES ESTADO TIEMPO FLASH --> " + tiempoFlash);
	}

	
	@Override
	public void onBackPressed() {

		// super is not called, so leaving this screen is handled by ADpps.onBackActivity with
		// ColorBelteRex_Activity as the target.
		ADpps.onBackActivity(GestionMensajesNotificaciones_Activity.this,ColorBelteRex_Activity.class, null);
	}
	
	/**
	 * Only the camera is released here and vivo keeps its value. A running test loop is ended by
	 * the button or by onDestroy.
	 */
	@Override
    public void onPause()
    {
		super.onPause();
		
		if (camara != null) 
		{  
		    camara.stopPreview();
		    camara.release();
		    camara = null;
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Ends the test blink loop, so its thread stops with the screen.
		vivo = false;
		if (camara != null)  
		{
		    camara.stopPreview();
		    camara.release();
		    camara = null;
		}
		
	}
	
	//CREO EL HILO DE PRUEBA PARA EL FLASH
private class HiloPrueba extends AsyncTask<Void, Integer, Boolean>
	{
		/**
		 * This is set true and then false within the same pass, so it is false at the start of
		 * every pass and the body always runs.
		 */
		boolean enciendoFlash = false;
		/**
		 * Set by onPreExecute when opening the camera fails, then read and reset by onPostExecute.
		 */
		boolean fallido = false;
	
	/**
	 * This runs on the UI thread before doInBackground. If opening the camera fails, vivo is
	 * cleared so the loop does not run, and fallido tells onPostExecute to release the camera and
	 * set the button back to "try".
	 */
	protected void onPreExecute() {
			super.onPreExecute();
			
		try
		{
			// Camera.open returns null when there is no back-facing camera. The next line then
			// throws and is handled in the catch like any other open failure.
			camara = Camera.open();
			parametrosCamara = camara.getParameters();
			parametrosCamara.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camara.setParameters(parametrosCamara);
			camara.startPreview();	
		}
		catch(Exception e)
		{
			Log.e("PRUEBA", "FALLA EL FLASH");
			fallido = true;
			vivo = false;	
		}
		
	}
	
		@Override
		protected Boolean doInBackground(Void... params) {
			
			// One pass is a full blink: on, wait, off, wait. vivo is checked only between passes.
			// With tiempoFlash 0 each phase is 500 ms and a pass takes 1 s; with 1600 a pass takes
			// 4.2 s.
			while(vivo)
			{
				if(!enciendoFlash)
				{				
					enciendoFlash = true;
					publishProgress(1);
					
					try {
						Thread.sleep(tiempoFlash+500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					enciendoFlash = false;
					publishProgress(2);
					
					try {
						Thread.sleep(tiempoFlash+500);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					
			}
			
				return true;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
			// This runs on the UI thread: 1 turns the torch on and 2 turns it off. The same
			// Parameters object from onPreExecute is reused, and a failed setParameters is only
			// logged.
			switch(values[0])
			{
				case 1:
					Log.e("PRUEBA", "ENCIENDO EL FLASH");
					parametrosCamara.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					
					try
					{
						camara.setParameters(parametrosCamara);
					}
					catch(Exception e)
					{
						Log.e("PRUEBA", "ERROR CON LOS PARAMETROS");
					}
					
					break;
				case 2:
					Log.e("SERVICIO", "APAGO EL FLASH");
					parametrosCamara.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);		
					
					try
					{
						camara.setParameters(parametrosCamara);
					}
					catch(Exception e)
					{
						Log.e("PRUEBA", "ERROR CON LOS PARAMETROS");
					}
					
					break;
			}
			
		}
		
		@Override
		protected void onCancelled() {
			
			// This does the same release as the stop button, with any exception only logged.
			try
			{
			    if (camara != null)  
			    {
			    	camara.stopPreview();
				    camara.release();
				    camara = null;
			    }
			}
			catch(Exception e)
			{
				Log.e("PRUEBA", "HILO CANCELADO");
			}
			
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			Log.e("PRUEBA", "HILO HA TERMINADO - APAGO EL FLASH");
			
			// In the failure path the camera may be null or half open, so stopPreview and release
			// are tried separately. Each exception is caught so the button is still reset.
			if(fallido)
			{
				fallido= false;
				
				try
				{
					camara.stopPreview();
				}
				catch(Exception e)
				{
					Log.e("PRUEBA", "DENTRO DE FALLO --> CAMARA.STOPPREVIEW()");
				}
				
				try
				{
					camara.release();
				}
				catch(Exception e)
				{
					Log.e("PRUEBA", "DENTRO DE FALLO --> CAMARA.RELEASE()");
				}
						
				camara = null;
				
				// Only the failure path resets the button text here; after a normal stop, the
				// click handler has already done so.
				txt_try.setText(getResources().getString(R.string.intentar));
				
			}
			else
			{
				// In the normal path, the camera may already be null if the stop button or onPause
				// released it first.
				try
				{
				    if (camara != null)  
				    {
				    	camara.stopPreview();
					    camara.release();
					    camara = null;
				    }
				}
				catch(Exception e)
				{
					Log.e("SERVICIO", "NO ES POSIBLE VOLVER A CERRAR LA CAMARA");
				}
			}
			   
		    
		    }
			
		}
}
