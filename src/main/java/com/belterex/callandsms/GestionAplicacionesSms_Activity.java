package com.belterex.callandsms;

/**
 * The SMS counterpart of the notification app list: launcher apps that request a permission
 * containing "SMS", stored in "configuracionMensajes" under "cachoCadenaMensajes". The app labelled
 * "Mensajes" is not left out here.
 */
public class GestionAplicacionesSms_Activity extends GestionAplicacionesNotificaciones_Activity {

    {
        fichero = "configuracionMensajes";
        clave = "cachoCadenaMensajes";
        permiso = "SMS";
        titulo = R.string.sms;
        excluida = null;
    }
}
