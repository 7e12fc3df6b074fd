package com.belterex.callandsms.servicio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Calendar;

/**
 * Blinks the camera torch. Started by FalsoActivity, it listens to the call state and blinks while
 * a call rings; started with the extra "esSms" (by ReceptorNotificaciones), it blinks three times
 * for an SMS or a notification, unless that file's night mode covers the time now.
 */
public class Servicio extends Service {

	TelephonyManager telephonyManager;
	PhoneStateListener escuchador;

	//OBJETOS PARA GESTIONAR FLASH
	Camera camara;
	private Camera.Parameters parametrosCamara;
	final Handler handler = new Handler(Looper.getMainLooper());
	int tiempoFlash;
	/**
	 * On and off phases still to go; -1 keeps blinking until parar is called.
	 */
	int fases;
	boolean enciendoFlash;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null && intent.hasExtra("esSms")) {
			boolean esSms = intent.getBooleanExtra("esSms", false);
			SharedPreferences sp = getSharedPreferences(esSms ? "configuracionMensajes" : "configuracionNotificaciones", Context.MODE_PRIVATE);
			Calendar ahora = Calendar.getInstance();
			if (!enModoNoche(sp, ahora.get(Calendar.HOUR_OF_DAY) * 60 + ahora.get(Calendar.MINUTE))) {
				parpadear(sp.getInt("tiempoFlash", 0), 6);
			}
		} else if (escuchador == null) {
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			escuchador = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String numero) {
					// Ringing blinks until the call is answered (off hook) or ends (idle).
					if (state == TelephonyManager.CALL_STATE_RINGING) {
						parpadear(getSharedPreferences("configuracionLlamadas", Context.MODE_PRIVATE).getInt("tiempoFlash", 0), -1);
					} else {
						parar();
					}
				}
			};
			telephonyManager.listen(escuchador, PhoneStateListener.LISTEN_CALL_STATE);
		}
		return START_STICKY;
	}

	/**
	 * True when night mode is on and the minute of the day lies in its window, which may cross
	 * midnight. The defaults, 23:00 to 8:00, are the ones the settings screen reads.
	 */
	static boolean enModoNoche(SharedPreferences sp, int minutoDelDia) {
		if (!sp.getBoolean("modoNoche", false)) {
			return false;
		}
		int desde = Integer.parseInt(sp.getString("horaFrom", "23")) * 60 + Integer.parseInt(sp.getString("minutosFrom", "00"));
		int hasta = Integer.parseInt(sp.getString("horaTo", "8")) * 60 + Integer.parseInt(sp.getString("minutosTo", "00"));
		if (desde <= hasta) {
			return minutoDelDia >= desde && minutoDelDia < hasta;
		}
		return minutoDelDia >= desde || minutoDelDia < hasta;
	}

	private void parpadear(int tiempo, int numeroFases) {
		parar();
		try {
			camara = Camera.open();
			parametrosCamara = camara.getParameters();
			camara.startPreview();
		} catch (Exception e) {
			Log.e("SERVICIO", "FALLA EL FLASH");
			camara = null;
			return;
		}
		tiempoFlash = tiempo;
		fases = numeroFases;
		enciendoFlash = false;
		handler.post(parpadeo);
	}

	// Each on and off phase lasts tiempoFlash + 500 ms, as in the test blink.
	private final Runnable parpadeo = new Runnable() {
		@Override
		public void run() {
			if (fases == 0) {
				parar();
				return;
			}
			if (fases > 0) {
				fases--;
			}
			enciendoFlash = !enciendoFlash;
			parametrosCamara.setFlashMode(enciendoFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			try {
				camara.setParameters(parametrosCamara);
			} catch (Exception e) {
				Log.e("SERVICIO", "ERROR CON LOS PARAMETROS");
			}
			handler.postDelayed(this, tiempoFlash + 500);
		}
	};

	private void parar() {
		handler.removeCallbacks(parpadeo);
		if (camara != null) {
			camara.stopPreview();
			camara.release();
			camara = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (escuchador != null) {
			telephonyManager.listen(escuchador, PhoneStateListener.LISTEN_NONE);
		}
		parar();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
