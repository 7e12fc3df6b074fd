/*
 * Robolectric tests that walk from the launcher through the main menu, the sounds screen and the
 * alert chooser. Each next screen is taken from the intent the previous one started, through the
 * Recorrido helpers. Some tests change system state first to choose a branch. One adds a component
 * to the package manager so the protected-apps dialog appears, and another presets the ringer mode
 * before the sounds screen opens. The slider test checks that each settings mode writes only its
 * own preferences file.
 */
package com.belterex.callandsms;

import static com.belterex.callandsms.Recorrido.abrir;
import static com.belterex.callandsms.Recorrido.pulsar;
import static com.belterex.callandsms.Recorrido.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, the main menu and its protected-apps prompt, the sounds screen, the choice of alert
 * and the ad stand-in's back navigation, through the screens as the manifest joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    Context contexto = RuntimeEnvironment.getApplication();

    /** The README's start: the launcher activity that the manifest declares, started as a user does. */
    @Test
    public void arrancaDesdeElLanzador() {
        // The intent is resolved within this package only, so the assertion checks this app's own
        // launcher declaration.
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(contexto.getPackageName());
        ResolveInfo info = contexto.getPackageManager().resolveActivity(lanzador, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        MainActivity inicio = Robolectric.buildActivity(MainActivity.class, lanzador).setup().get();
        // This only prints and asserts nothing.
        System.out.println("Started " + info.activityInfo.name + ": " + contexto.getString(R.string.app_name));
        pulsar(inicio, R.id.img_setting);
        // The settings tap finishes the start screen as it opens the menu, so the menu's back must
        // start MainActivity again.
        assertTrue(inicio.isFinishing());
        abrir(inicio, MenuPrincipal_Activity.class);

        MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A start screen built without the launcher intent still finishes on back.
        otra.onBackPressed();
        assertTrue(otra.isFinishing());
    }

    @Test
    public void unaInstanciaTraidaAlFrenteSeCierra() {
        Intent intent = new Intent(contexto, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Brought to the front, the screen finishes during creation without setting its layout, so
        // img_setting cannot be found.
        assertTrue(inicio.isFinishing());
        assertNull(inicio.findViewById(R.id.img_setting));
    }

    @Test
    public void menuAbreAlertasYSonidosYVuelveAlInicio() {
        MenuPrincipal_Activity menu = Robolectric.buildActivity(MenuPrincipal_Activity.class).setup().get();
        // With no protected-apps component present, no dialog appears, and the skip flag is
        // already stored as true.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(contexto.getSharedPreferences("ProtectedApps", 0).getBoolean("skipProtectedAppsMessage", false));

        pulsar(menu, R.id.img_flash_alert);
        siguiente(menu, ColorBelteRex_Activity.class);
        pulsar(menu, R.id.img_sounds);
        siguiente(menu, Sonidos_Activity.class);
        menu.onBackPressed();
        siguiente(menu, MainActivity.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void avisoDeAppsProtegidasDondeExiste() {
        // The extra component is the activity the menu checks for before showing the
        // protected-apps prompt.
        shadowOf(contexto.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        Robolectric.buildActivity(MenuPrincipal_Activity.class).setup();

        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(aviso.isShowing());
        // While the prompt is showing, the skip flag stays false; clicking the dialog's custom
        // view stores it as true.
        assertFalse(contexto.getSharedPreferences("ProtectedApps", 0).getBoolean("skipProtectedAppsMessage", false));
        ((TextView) shadowOf(aviso).getView()).performClick();
        assertTrue(contexto.getSharedPreferences("ProtectedApps", 0).getBoolean("skipProtectedAppsMessage", false));
    }

    @Test
    public void sonidosCambiaElModoYCancelarLoRestaura() {
        AudioManager audio = (AudioManager) contexto.getSystemService(Context.AUDIO_SERVICE);
        Sonidos_Activity sonidos = Robolectric.buildActivity(Sonidos_Activity.class).setup().get();
        ImageView mute = sonidos.findViewById(R.id.img_mute);

        // Each choice changes the ringer mode at once and swaps the circle images, so only the
        // chosen circle uses circulo_si.
        pulsar(sonidos, R.id.img_mute);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.mipmap.circulo_si, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.circulo_no, shadowOf(((ImageView) sonidos.findViewById(R.id.img_normal)).getDrawable()).getCreatedFromResId());
        pulsar(sonidos, R.id.img_vibrator);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // Cancel restores the mode the screen found on opening, here Robolectric's default normal
        // mode, and returns to the menu.
        pulsar(sonidos, R.id.img_cancel);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        siguiente(sonidos, MenuPrincipal_Activity.class);
    }

    @Test
    public void sonidosHechoConservaElModo() {
        AudioManager audio = (AudioManager) contexto.getSystemService(Context.AUDIO_SERVICE);
        // The preset vibrate mode must be marked when the screen opens.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Sonidos_Activity sonidos = Robolectric.buildActivity(Sonidos_Activity.class).setup().get();
        assertEquals(R.mipmap.circulo_si, shadowOf(((ImageView) sonidos.findViewById(R.id.img_vibrator)).getDrawable()).getCreatedFromResId());

        pulsar(sonidos, R.id.img_mute);
        // Done keeps the last choice, silent, instead of restoring vibrate.
        pulsar(sonidos, R.id.img_done);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        siguiente(sonidos, MenuPrincipal_Activity.class);
    }

    @Test
    public void elegirAlertaAbreCadaPantalla() {
        ColorBelteRex_Activity eleccion = Recorrido.elegirAlerta();
        pulsar(eleccion, R.id.img_calls);
        siguiente(eleccion, GestionLlamadas_Activity.class);
        pulsar(eleccion, R.id.img_sms);
        // SMS and notifications share one settings activity, and the esSms extra tells them apart.
        assertTrue(siguiente(eleccion, GestionMensajesNotificaciones_Activity.class).getBooleanExtra("esSms", false));
        pulsar(eleccion, R.id.img_notis);
        assertFalse(siguiente(eleccion, GestionMensajesNotificaciones_Activity.class).getBooleanExtra("esSms", true));
        eleccion.onBackPressed();
        siguiente(eleccion, MenuPrincipal_Activity.class);
    }

    @Test
    public void laBarraGuardaLaVelocidadEnSuFichero() {
        GestionMensajesNotificaciones_Activity sms = Recorrido.ajustes(true);
        ((SeekBar) sms.findViewById(R.id.barra_movil)).setProgress(600);
        assertEquals(1000, contexto.getSharedPreferences("configuracionMensajes", 0).getInt("tiempoFlash", -1));
        assertEquals(-1, contexto.getSharedPreferences("configuracionNotificaciones", 0).getInt("tiempoFlash", -1));

        GestionMensajesNotificaciones_Activity notis = Recorrido.ajustes(false);
        // Nothing is stored for notifications, so tiempoFlash is 0 and the slider shows 1600 - 0.
        assertEquals(1600, ((SeekBar) notis.findViewById(R.id.barra_movil)).getProgress());
        ((SeekBar) notis.findViewById(R.id.barra_movil)).setProgress(400);
        // Progress 400 stores 1600 - 400 = 1200, and back returns to the chooser.
        assertEquals(1200, contexto.getSharedPreferences("configuracionNotificaciones", 0).getInt("tiempoFlash", -1));
        notis.onBackPressed();
        siguiente(notis, ColorBelteRex_Activity.class);
    }
}
