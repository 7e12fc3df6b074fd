/*
 * Starts the Servicio background service and finishes right away, so launching this activity turns
 * the service on without leaving a screen open.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belterex.callandsms.servicio.Servicio;

public class FalsoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_falso);

        startService(new Intent(this, Servicio.class));
        Log.e("PRUEBA", "ENCIENDO EL SERVICIO");
        FalsoActivity.this.finish();
    }

}
