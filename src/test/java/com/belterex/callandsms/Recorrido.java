package com.belterex.callandsms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * Goes through the screens as a user does: taps a view and opens the screen that it started.
 */
public class Recorrido {

    public static void pulsar(Activity actividad, int id) {
        actividad.findViewById(id).performClick();
    }

    public static Intent siguiente(Activity desde, Class<?> esperada) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(esperada.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T abrir(Activity desde, Class<T> esperada) {
        return Robolectric.buildActivity(esperada, siguiente(desde, esperada)).setup().get();
    }

    /** Home, settings, main menu, flash alerts: the chooser of calls, SMS and notifications. */
    public static ColorBelteRex_Activity elegirAlerta() {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        pulsar(inicio, R.id.img_setting);
        MenuPrincipal_Activity menu = abrir(inicio, MenuPrincipal_Activity.class);
        pulsar(menu, R.id.img_flash_alert);
        return abrir(menu, ColorBelteRex_Activity.class);
    }

    /** The SMS (esSms) or notification settings, reached from home. */
    public static GestionMensajesNotificaciones_Activity ajustes(boolean esSms) {
        ColorBelteRex_Activity eleccion = elegirAlerta();
        pulsar(eleccion, esSms ? R.id.img_sms : R.id.img_notis);
        return abrir(eleccion, GestionMensajesNotificaciones_Activity.class);
    }
}
