/*
 * Robolectric tests for the SMS and notification settings, built on the Recorrido helpers. Each
 * screen is built from the intent the previous one started, so every test follows the path a user
 * takes. Preferences live in the Robolectric application, which is reset between tests, so every
 * test starts with empty files. Some tests prepare the environment first: the CamaraOcupada shadow
 * makes the camera fail, encenderAccesibilidad switches the accessibility service on, and instalar
 * adds fake launcher apps. The filas and guardado helpers read back the rendered rows and the
 * stored choice strings.
 */
package com.belterex.callandsms;

import static com.belterex.callandsms.Recorrido.abrir;
import static com.belterex.callandsms.Recorrido.pulsar;
import static com.belterex.callandsms.Recorrido.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * The test blink, night mode, the accessibility info and the two app lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

    /**
     * This is the same application the activities use, so preferences read through it are the ones
     * the screens wrote.
     */
    Context contexto = RuntimeEnvironment.getApplication();

    @Test
    public void probarEnciendeLaLinternaHastaQueSePara() {
        // The assertions run right after the tap, so the screen must open the camera and set torch
        // mode before the click returns. It must also keep the Camera in its camara field until
        // the second tap.
        GestionMensajesNotificaciones_Activity ajustes = Recorrido.ajustes(false);
        pulsar(ajustes, R.id.img_try);
        Camera camara = ajustes.camara;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camara.getParameters().getFlashMode());
        assertEquals(contexto.getString(R.string.parar), ((TextView) ajustes.findViewById(R.id.txt_try)).getText().toString());

        // The second tap must release that same Camera object and clear the field, or the next
        // test blink could not open the camera again.
        pulsar(ajustes, R.id.img_try);
        assertTrue(shadowOf(camara).isReleased());
        assertNull(ajustes.camara);
        assertEquals(contexto.getString(R.string.intentar), ((TextView) ajustes.findViewById(R.id.txt_try)).getText().toString());
    }

    @Test
    @Config(shadows = CamaraOcupada.class)
    public void probarSinCamaraTerminaYVuelveAIntentar() throws Exception {
        // Runs only with CamaraOcupada, so the background blink task fails to open the camera.
        GestionMensajesNotificaciones_Activity ajustes = Recorrido.ajustes(false);
        pulsar(ajustes, R.id.img_try);
        AsyncTask<?, ?, ?> prueba = ajustes.hilo;
        // The task must finish by itself within 3 s. Idling the main looper then runs its
        // completion on the UI thread before the label is checked.
        prueba.get(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // hilo is still the same task, so the failure path did not start another attempt.
        assertSame(prueba, ajustes.hilo);
        assertEquals(contexto.getString(R.string.intentar), ((TextView) ajustes.findViewById(R.id.txt_try)).getText().toString());
    }

    @Test
    public void salirDuranteLaPruebaTerminaElParpadeo() throws Exception {
        // Reaches the notification settings by hand through its controller, so the test can pause,
        // stop and destroy it afterwards.
        ColorBelteRex_Activity eleccion = Recorrido.elegirAlerta();
        pulsar(eleccion, R.id.img_notis);
        ActivityController<GestionMensajesNotificaciones_Activity> pantalla = Robolectric.buildActivity(
                GestionMensajesNotificaciones_Activity.class, siguiente(eleccion, GestionMensajesNotificaciones_Activity.class)).setup();
        pulsar(pantalla.get(), R.id.img_try);
        pantalla.get().onBackPressed();
        pantalla.pause().stop().destroy();
        AsyncTask<?, ?, ?> prueba = pantalla.get().hilo;
        // Leaving mid-blink must end the task within 3 s, and its result must be true.
        assertEquals(true, prueba.get(3, TimeUnit.SECONDS));
    }

    /** A camera that another app holds: Camera.open throws. */
    @Implements(Camera.class)
    public static class CamaraOcupada extends ShadowCamera {
        /**
         * A static method shadow: every Camera.open() in a test configured with this class throws
         * instead of returning a camera.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    public void modoNocheDevuelveLasHorasYSeGuardanEnAmbosFicheros() {
        // Opened from the SMS settings, yet the loop below expects both files to receive the
        // window.
        GestionMensajesNotificaciones_Activity ajustes = Recorrido.ajustes(true);
        pulsar(ajustes, R.id.img_noche);
        Intent peticion = siguiente(ajustes, GestionModoNoche_Activity.class);
        GestionModoNoche_Activity noche = Robolectric.buildActivity(GestionModoNoche_Activity.class, peticion).setup().get();
        // With nothing stored, the field shows the same 23:00 default that Servicio.enModoNoche
        // falls back to.
        assertEquals("23:00", ((TextView) noche.findViewById(R.id.etxt_from)).getText().toString());

        pulsar(noche, R.id.img_pulsa_from);
        // getLatestDialog returns the picker the tap just opened. updateTime and the positive
        // button act as a user choosing and confirming.
        TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        reloj.updateTime(22, 5);
        reloj.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("22:05", ((TextView) noche.findViewById(R.id.etxt_from)).getText().toString());
        pulsar(noche, R.id.img_pulsa_to);
        reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        reloj.updateTime(7, 30);
        reloj.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();

        // Activating finishes the picker with RESULT_OK and modoNoche true. That result is handed
        // to the settings screen as onActivityResult would receive it.
        pulsar(noche, R.id.img_activar);
        assertEquals(Activity.RESULT_OK, shadowOf(noche).getResultCode());
        Intent resultado = shadowOf(noche).getResultIntent();
        assertTrue(resultado.getBooleanExtra("modoNoche", false));
        shadowOf(ajustes).receiveResult(peticion, Activity.RESULT_OK, resultado);
        for (String fichero : new String[]{"configuracionMensajes", "configuracionNotificaciones"}) {
            SharedPreferences sp = contexto.getSharedPreferences(fichero, 0);
            assertTrue(sp.getBoolean("modoNoche", false));
            // Hours are stored unpadded and minutes as two digits. With these values enModoNoche
            // gets desde = 22 * 60 + 5 = 1325 and hasta = 7 * 60 + 30 = 450. Because desde >
            // hasta, the window crosses midnight: 23:20 (1400) and 05:00 (300) fall inside, while
            // 10:00 (600) does not.
            assertEquals("22:05-7:30", sp.getString("horaFrom", "") + ":" + sp.getString("minutosFrom", "") + "-" + sp.getString("horaTo", "") + ":" + sp.getString("minutosTo", ""));
        }

        // putExtra changes peticion itself, so the later picker also starts with modoNoche true.
        noche = Robolectric.buildActivity(GestionModoNoche_Activity.class, peticion.putExtra("modoNoche", true)).setup().get();
        pulsar(noche, R.id.img_cancel);
        assertFalse(shadowOf(noche).getResultIntent().getBooleanExtra("modoNoche", true));
        noche = Robolectric.buildActivity(GestionModoNoche_Activity.class, peticion).setup().get();
        noche.onBackPressed();
        // Back returns true, here the same value the intent brought in, while cancel returned
        // false.
        assertTrue(shadowOf(noche).getResultIntent().getBooleanExtra("modoNoche", false));
    }

    @Test
    public void informacionLlevaALosAjustesDeAccesibilidadYSigueALaLista() {
        GestionMensajesNotificaciones_Activity ajustes = Recorrido.ajustes(false);
        // With the accessibility service off, next goes to the information screen instead of a
        // list.
        pulsar(ajustes, R.id.img_next);
        Informacion_Activity info = abrir(ajustes, Informacion_Activity.class);

        pulsar(info, R.id.img_btn_done);
        Intent peticion = shadowOf(info).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, peticion.getAction());
        // Returning from the system settings with the service still off starts nothing and keeps
        // the information screen open.
        shadowOf(info).receiveResult(peticion, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivity());
        assertFalse(info.isFinishing());

        // After the service is enabled, the same return from settings goes on to the notification
        // app list.
        encenderAccesibilidad();
        shadowOf(info).receiveResult(peticion, Activity.RESULT_CANCELED, null);
        siguiente(info, GestionAplicacionesNotificaciones_Activity.class);

        pulsar(info, R.id.img_btn_cancel);
        // Cancel goes back to the settings screen in notification mode, because this information
        // screen came from the notification settings.
        assertFalse(siguiente(info, GestionMensajesNotificaciones_Activity.class).getBooleanExtra("esSms", true));
        // The information screen built here is not kept, so the intent it starts is read through
        // ajustes. This relies on started intents being recorded for the whole test rather than
        // per activity.
        Robolectric.buildActivity(Informacion_Activity.class, new Intent().putExtra("esSms", true)).setup().get().onBackPressed();
        assertTrue(siguiente(ajustes, GestionMensajesNotificaciones_Activity.class).getBooleanExtra("esSms", false));
    }

    @Test
    public void conLaAccesibilidadEncendidaSiguienteVaALasListas() {
        // With the service already on, next skips the information screen and opens the list that
        // matches the mode.
        encenderAccesibilidad();
        GestionMensajesNotificaciones_Activity sms = Recorrido.ajustes(true);
        pulsar(sms, R.id.img_next);
        siguiente(sms, GestionAplicacionesSms_Activity.class);
        GestionMensajesNotificaciones_Activity notis = Recorrido.ajustes(false);
        pulsar(notis, R.id.img_next);
        siguiente(notis, GestionAplicacionesNotificaciones_Activity.class);
    }

    @Test
    public void listaDeNotificacionesGuardaLasAppsElegidas() {
        // Only Chat and Correo are expected as rows: Mensajes is the label this list leaves out,
        // and Juego requests no permission the list looks for.
        instalar("com.chat", "Chat", "com.chat.permission.C2D_MESSAGE");
        instalar("com.mensajes", "Mensajes", "com.mensajes.permission.C2D_MESSAGE");
        instalar("com.correo", "Correo", "com.google.android.c2dm.permission.RECEIVE", "com.correo.permission.C2D_MESSAGE");
        instalar("com.juego", "Juego", "android.permission.INTERNET");
        // The choice is pre-stored in the " - "-separated format, so Correo must appear switched
        // on.
        contexto.getSharedPreferences("configuracionNotificaciones", 0).edit().putString("cachoCadenaNotificaciones", "com.correo - ").commit();

        GestionAplicacionesNotificaciones_Activity lista = Robolectric.buildActivity(GestionAplicacionesNotificaciones_Activity.class).setup().get();
        assertEquals(contexto.getString(R.string.notis), ((TextView) lista.findViewById(R.id.txt_titulo)).getText().toString());
        RecyclerView rv = lista.findViewById(R.id.rv);
        assertEquals("[Chat false, Correo true]", filas(rv));

        // Turning Chat on yields Chat before the Correo stored earlier, so the string is rebuilt
        // in row order rather than appended to.
        rv.getChildAt(0).findViewById(R.id.img_activo_desactivo).performClick();
        assertEquals(R.mipmap.boton_on, shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.img_activo_desactivo)).getDrawable()).getCreatedFromResId());
        assertEquals("com.chat - com.correo - ", guardado("configuracionNotificaciones", "cachoCadenaNotificaciones"));
        rv.getChildAt(1).findViewById(R.id.img_activo_desactivo).performClick();
        assertEquals("com.chat - ", guardado("configuracionNotificaciones", "cachoCadenaNotificaciones"));

        // None stores an empty string and all stores every row, in the same row order.
        pulsar(lista, R.id.img_btn_ninguna);
        assertEquals("", guardado("configuracionNotificaciones", "cachoCadenaNotificaciones"));
        pulsar(lista, R.id.img_btn_todas);
        assertEquals("com.chat - com.correo - ", guardado("configuracionNotificaciones", "cachoCadenaNotificaciones"));
        lista.onBackPressed();
        siguiente(lista, MenuPrincipal_Activity.class);
    }

    @Test
    public void listaDeSmsMuestraLasAppsDeSmsConMensajes() {
        // Mensajes appears here because its permission contains SMS and the SMS list excludes no
        // label; Chat requests no such permission.
        instalar("com.mensajes", "Mensajes", "android.permission.RECEIVE_SMS");
        instalar("com.chat", "Chat", "com.chat.permission.C2D_MESSAGE");
        GestionAplicacionesSms_Activity lista = Robolectric.buildActivity(GestionAplicacionesSms_Activity.class).setup().get();
        assertEquals(contexto.getString(R.string.sms), ((TextView) lista.findViewById(R.id.txt_titulo)).getText().toString());
        RecyclerView rv = lista.findViewById(R.id.rv);
        assertEquals("[Mensajes false]", filas(rv));

        rv.getChildAt(0).findViewById(R.id.img_activo_desactivo).performClick();
        assertEquals("com.mensajes - ", guardado("configuracionMensajes", "cachoCadenaMensajes"));
        // Saving from the SMS list must not touch the notification file.
        assertEquals("", guardado("configuracionNotificaciones", "cachoCadenaNotificaciones"));
    }

    private void encenderAccesibilidad() {
        // Sets the master switch and a colon-separated list of package/class components. Another
        // service comes first, so ReceptorNotificaciones is found inside a list, not as the whole
        // value.
        Settings.Secure.putInt(contexto.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(contexto.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.otra/com.otra.Servicio:com.belterex.callandsms/com.belterex.callandsms.receptor.ReceptorNotificaciones");
    }

    /**
     * Registers the package with its requested permissions and label, then a separate launcher
     * entry. The lists start from launcher entries and then check each package's permissions.
     */
    private void instalar(String paquete, String nombre, String... permisos) {
        PackageInfo info = new PackageInfo();
        info.packageName = paquete;
        info.requestedPermissions = permisos;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = paquete;
        info.applicationInfo.nonLocalizedLabel = nombre;
        shadowOf(contexto.getPackageManager()).installPackage(info);

        ResolveInfo lanzador = new ResolveInfo();
        lanzador.activityInfo = new ActivityInfo();
        lanzador.activityInfo.packageName = paquete;
        lanzador.activityInfo.name = paquete + ".Inicio";
        // Sharing applicationInfo gives the launcher entry the same nonLocalizedLabel, which is
        // shown as the row name.
        lanzador.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(contexto.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), lanzador);
    }

    /**
     * Reads the laid-out child rows rather than the adapter; a row counts as on when its switch
     * image was created from boton_on.
     */
    private static String filas(RecyclerView rv) {
        StringBuilder filas = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            ImageView boton = rv.getChildAt(i).findViewById(R.id.img_activo_desactivo);
            filas.append(i == 0 ? "" : ", ").append(((TextView) rv.getChildAt(i).findViewById(R.id.txt_nombre)).getText())
                    .append(" ").append(shadowOf(boton.getDrawable()).getCreatedFromResId() == R.mipmap.boton_on);
        }
        return "[" + filas + "]";
    }

    private String guardado(String fichero, String clave) {
        // Returns an empty string when the key is absent, so "never saved" and "nothing chosen"
        // compare the same.
        return contexto.getSharedPreferences(fichero, 0).getString(clave, "");
    }
}
