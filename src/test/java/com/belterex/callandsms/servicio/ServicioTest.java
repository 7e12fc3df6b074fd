/*
 * Robolectric tests for the calls settings screen, the flash that blinks while a call rings, and
 * the flash for SMS or chosen-app notifications with its night window. Each test writes
 * SharedPreferences through the application context or drives the screens. It then starts Servicio
 * and moves the main looper's clock forward with esperar to sample the flash mode at chosen
 * moments. The camera field on the service is read directly to check when the flash is opened and
 * released.
 */
package com.belterex.callandsms.servicio;

import static com.belterex.callandsms.Recorrido.abrir;
import static com.belterex.callandsms.Recorrido.pulsar;
import static com.belterex.callandsms.Recorrido.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.SeekBar;

import com.belterex.callandsms.ColorBelteRex_Activity;
import com.belterex.callandsms.FalsoActivity;
import com.belterex.callandsms.GestionLlamadas_Activity;
import com.belterex.callandsms.R;
import com.belterex.callandsms.Recorrido;
import com.belterex.callandsms.receptor.ReceptorNotificaciones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

/**
 * The calls settings, the flash on a ringing call, and the flash for an SMS or a notification
 * from a chosen app, with its night window.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicioTest {

    /**
     * Application context shared by every test; the preferences written through it are the ones
     * the screens, the receiver and the service read.
     */
    Context contexto = RuntimeEnvironment.getApplication();

    @Test
    public void llamadasGuardaLaVelocidadYSiguienteEnciendeElServicio() {
        ColorBelteRex_Activity eleccion = Recorrido.elegirAlerta();
        pulsar(eleccion, R.id.img_calls);
        GestionLlamadas_Activity llamadas = abrir(eleccion, GestionLlamadas_Activity.class);
        ((SeekBar) llamadas.findViewById(R.id.barra_movil)).setProgress(1300);
        // The bar is set to 1300 but 300 is stored, so the saved value sits 1000 below the bar's
        // position; the rebuilt screen must show 1300 again from that stored 300.
        assertEquals(300, contexto.getSharedPreferences("configuracionLlamadas", 0).getInt("tiempoFlash", -1));
        llamadas = Robolectric.buildActivity(GestionLlamadas_Activity.class).setup().get();
        assertEquals(1300, ((SeekBar) llamadas.findViewById(R.id.barra_movil)).getProgress());

        pulsar(llamadas, R.id.img_next);
        siguiente(llamadas, ColorBelteRex_Activity.class);
        // The same screen is expected to have started ColorBelteRex_Activity first and then
        // FalsoActivity; the intent of the latter is reused to build that screen.
        Intent falso = siguiente(llamadas, FalsoActivity.class);
        assertTrue(llamadas.isFinishing());
        FalsoActivity activity = Robolectric.buildActivity(FalsoActivity.class, falso).setup().get();
        // Merely setting up FalsoActivity must start Servicio.
        assertEquals(Servicio.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Going back from the calls screen leads to the alert choice screen again.
        llamadas.onBackPressed();
        siguiente(llamadas, ColorBelteRex_Activity.class);
    }

    @Test
    public void unaLlamadaParpadeaHastaQueTermina() {
        contexto.getSharedPreferences("configuracionLlamadas", 0).edit().putInt("tiempoFlash", 300).commit();
        Servicio servicio = Robolectric.buildService(Servicio.class, new Intent(contexto, Servicio.class)).create().startCommand(0, 1).get();
        TelephonyManager telefono = (TelephonyManager) contexto.getSystemService(Context.TELEPHONY_SERVICE);
        // No camera is held before the phone rings.
        assertNull(servicio.camara);

        shadowOf(telefono).setCallState(TelephonyManager.CALL_STATE_RINGING, "600000000");
        // Runs the work the call-state change posted to the main looper, which opens the camera
        // and turns the torch on.
        shadowOf(Looper.getMainLooper()).idle();
        Camera camara = servicio.camara;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camara.getParameters().getFlashMode());
        // With tiempoFlash at 300 the test expects the torch on through 799 ms, off at 800 ms,
        // still off 8000 ms later, and on again after another 800 ms.
        esperar(799);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camara.getParameters().getFlashMode());
        esperar(1);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camara.getParameters().getFlashMode());
        esperar(800 * 10);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camara.getParameters().getFlashMode());
        esperar(800);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camara.getParameters().getFlashMode());

        // Answering the call must stop the blinking, release the camera and clear the field.
        shadowOf(telefono).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "600000000");
        assertTrue(shadowOf(camara).isReleased());
        assertNull(servicio.camara);
    }

    @Test
    public void unaNotificacionDeUnaAppElegidaParpadeaTresVeces() {
        SharedPreferences mensajes = contexto.getSharedPreferences("configuracionMensajes", 0);
        // Chosen apps are kept as package names followed by " - " inside one string per kind, one
        // for SMS and one for notifications.
        mensajes.edit().putString("cachoCadenaMensajes", "com.sms - ").putInt("tiempoFlash", 100).commit();
        contexto.getSharedPreferences("configuracionNotificaciones", 0).edit().putString("cachoCadenaNotificaciones", "com.chat - ").commit();
        ReceptorNotificaciones receptor = Robolectric.setupService(ReceptorNotificaciones.class);

        // A package in neither list starts nothing; a notifications-list package starts the
        // service with esSms false, and an SMS-list package with esSms true.
        receptor.onAccessibilityEvent(notificacion("com.juego"));
        assertNull(shadowOf(receptor).getNextStartedService());
        receptor.onAccessibilityEvent(notificacion("com.chat"));
        assertFalse(shadowOf(receptor).getNextStartedService().getBooleanExtra("esSms", true));
        receptor.onAccessibilityEvent(notificacion("com.sms"));
        Intent aviso = shadowOf(receptor).getNextStartedService();
        assertTrue(aviso.getBooleanExtra("esSms", false));

        Servicio servicio = Robolectric.buildService(Servicio.class, aviso).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        Camera camara = servicio.camara;
        String fases = "";
        // Samples the flash every 600 ms; with the SMS tiempoFlash of 100 the test expects exactly
        // three on/off cycles, then the camera released.
        for (int i = 0; i < 6; i++) {
            fases += camara.getParameters().getFlashMode() + " ";
            esperar(600);
        }
        assertEquals("torch off torch off torch off ", fases);
        assertTrue(shadowOf(camara).isReleased());
        assertNull(servicio.camara);

        // The window runs from the previous hour at :00 to the next hour at :59, so the current
        // time is always inside; the modulo wraps, for example hour 0 gives 23 to 1.
        Calendar ahora = Calendar.getInstance();
        mensajes.edit().putBoolean("modoNoche", true)
                .putString("horaFrom", String.valueOf((ahora.get(Calendar.HOUR_OF_DAY) + 23) % 24)).putString("minutosFrom", "00")
                .putString("horaTo", String.valueOf((ahora.get(Calendar.HOUR_OF_DAY) + 1) % 24)).putString("minutosTo", "59").commit();
        // Inside the night window the same SMS intent must not open the camera.
        servicio = Robolectric.buildService(Servicio.class, aviso).create().startCommand(0, 2).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(servicio.camara);
    }

    @Test
    public void laVentanaNocturnaPuedeCruzarLaMedianoche() {
        SharedPreferences sp = contexto.getSharedPreferences("configuracionNotificaciones", 0);
        // Without modoNoche the window is off whatever the time.
        assertFalse(Servicio.enModoNoche(sp, 2 * 60));
        sp.edit().putBoolean("modoNoche", true).commit();
        // With no hours stored, 23:00 and 2:00 fall inside but 22:59 and 8:00 do not, so the
        // default window starts at 23:00 and crosses midnight.
        assertTrue(Servicio.enModoNoche(sp, 23 * 60));
        assertTrue(Servicio.enModoNoche(sp, 2 * 60));
        assertFalse(Servicio.enModoNoche(sp, 8 * 60));
        assertFalse(Servicio.enModoNoche(sp, 22 * 60 + 59));

        sp.edit().putString("horaFrom", "13").putString("minutosFrom", "30").putString("horaTo", "15").putString("minutosTo", "05").commit();
        // The start minute counts as inside and the end minute does not: 13:30 and 15:04 are in,
        // 15:05 is out.
        assertTrue(Servicio.enModoNoche(sp, 13 * 60 + 30));
        assertTrue(Servicio.enModoNoche(sp, 15 * 60 + 4));
        assertFalse(Servicio.enModoNoche(sp, 15 * 60 + 5));
        assertFalse(Servicio.enModoNoche(sp, 2 * 60));
    }

    /**
     * Builds a notification-state event carrying only the package name, the field the receiver's
     * matching is tested on.
     */
    private static AccessibilityEvent notificacion(String paquete) {
        AccessibilityEvent evento = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        evento.setPackageName(paquete);
        return evento;
    }

    /**
     * Moves the main looper's fake clock forward, running every delayed post that falls due within
     * that time.
     */
    private static void esperar(long milisegundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisegundos));
    }
}
