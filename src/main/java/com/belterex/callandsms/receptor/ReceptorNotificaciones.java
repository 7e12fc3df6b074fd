package com.belterex.callandsms.receptor;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.belterex.callandsms.servicio.Servicio;

import static com.belterex.callandsms.GestionAplicacionesNotificaciones_Activity.elegida;

/**
 * The accessibility service that the settings screens ask for. For each notification (the only
 * events its configuration asks for) from an app chosen in the SMS or the notification list, it
 * starts Servicio with "esSms" telling which list it was.
 */
public class ReceptorNotificaciones extends AccessibilityService {

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event.getPackageName() == null) {
			return;
		}
		// Matched as the lists match their stored choice.
		String paquete = event.getPackageName().toString();
		if (elegida(getSharedPreferences("configuracionMensajes", Context.MODE_PRIVATE).getString("cachoCadenaMensajes", ""), paquete)) {
			startService(new Intent(this, Servicio.class).putExtra("esSms", true));
		} else if (elegida(getSharedPreferences("configuracionNotificaciones", Context.MODE_PRIVATE).getString("cachoCadenaNotificaciones", ""), paquete)) {
			startService(new Intent(this, Servicio.class).putExtra("esSms", false));
		}
	}

	@Override
	public void onInterrupt() {
	}
}
