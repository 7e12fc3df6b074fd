/*
 * Lets the user choose the phone's ringer mode (normal, vibrate or silent) with three radio-style
 * images, and each choice is applied to AudioManager at once rather than on Done. On creation it
 * records the current mode in estadoAnterior and marks the matching image. Cancel writes that
 * recorded mode back before returning, undoing any picks. Done returns straight away, so the last
 * pick stays in effect. Both estado and estadoAnterior use the codes 1, 2 and 3 for normal,
 * vibrate and silent, and guardarEstado turns those codes into ringer constants. Both exits start
 * a new MenuPrincipal_Activity and finish this one.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rxdroider.adpps.ADpps;

public class Sonidos_Activity extends Activity {

    TextView txt_titulo;
    TextView txt_mensaje;
    TextView txt_normal;
    TextView txt_vibrator;
    TextView txt_mute;
    TextView txt_cancel;
    TextView txt_done;
    ImageView img_normal;
    ImageView img_vibrator;
    ImageView img_mute;
    ImageView img_cancel;
    ImageView img_done;
    Typeface font;
    Intent i;
    AudioManager amanager;
    /**
     * These are divisors of the screen width used for text size: on a 1080 px wide screen, button
     * text is 72 px and the title is 135 px.
     */
    int sizeBoton = 15;
    int sizeTitulo = 8;
    int estado = 1; //1 normal, 2 vibrator, 3 mute
    /**
     * Set only by the ringer-mode switch below; if getRingerMode matches none of its cases, this
     * stays 0, and Cancel then passes 0 to guardarEstado, which matches no case and changes
     * nothing.
     */
    int estadoAnterior;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.sonidos);

        // Fetched before the switch and listeners below, since both use it.
        amanager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        txt_titulo = (TextView) findViewById(R.id.txt_titulo);
        txt_mensaje = (TextView) findViewById(R.id.txt_mensaje);
        txt_normal = (TextView) findViewById(R.id.txt_normal);
        txt_vibrator = (TextView) findViewById(R.id.txt_vibrator);
        txt_mute = (TextView) findViewById(R.id.txt_mute);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_done = (TextView) findViewById(R.id.txt_done);
        img_normal = (ImageView) findViewById(R.id.img_normal);
        img_vibrator = (ImageView) findViewById(R.id.img_vibrator);
        img_mute = (ImageView) findViewById(R.id.img_mute);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_done = (ImageView) findViewById(R.id.img_done);

        //tipo de fuente
        font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.nombre_fuente));

        txt_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTitulo);
        txt_titulo.setText(getResources().getString(R.string.sounds));
        txt_titulo.setTypeface(font);

        // The message uses its own divisor of 14, so on a 1080 px screen its text is 77 px.
        txt_mensaje.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 14);
        txt_mensaje.setText(getResources().getString(R.string.mensaje_sonidos));
        txt_mensaje.setTypeface(font);

        txt_normal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeBoton);
        txt_normal.setText(getResources().getString(R.string.normal));
        txt_normal.setTypeface(font);

        txt_vibrator.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeBoton);
        txt_vibrator.setText(getResources().getString(R.string.vibrator));
        txt_vibrator.setTypeface(font);

        txt_mute.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeBoton);
        txt_mute.setText(getResources().getString(R.string.mute));
        txt_mute.setTypeface(font);

        txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeBoton);
        txt_cancel.setText(getResources().getString(R.string.cancelar));
        txt_cancel.setTypeface(font);

        txt_done.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeBoton);
        txt_done.setText(getResources().getString(R.string.hecho));
        txt_done.setTypeface(font);

        //seleccionar el estado por defecto
        switch (amanager.getRingerMode()) {
            // Only the image for the current mode is set to circulo_si here; the other two keep
            // whatever the layout gives them.
            case AudioManager.RINGER_MODE_SILENT:
                estadoAnterior = 3;
                img_mute.setImageResource(R.mipmap.circulo_si);
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                estadoAnterior = 2;
                img_vibrator.setImageResource(R.mipmap.circulo_si);
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                estadoAnterior = 1;
                img_normal.setImageResource(R.mipmap.circulo_si);
                break;
        }

        //seleccion de un item del menu Normal
        img_normal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing all three images first leaves exactly one selected after the next line.
                limpiarSeleccion();
                img_normal.setImageResource(R.mipmap.circulo_si);
                estado = 1;
                // The ringer mode changes immediately; pressing Cancel later is what reverts it.
                guardarEstado(estado);
            }
        });

        //seleccion de un item del menu Vibrador
        img_vibrator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                limpiarSeleccion();
                img_vibrator.setImageResource(R.mipmap.circulo_si);
                estado = 2;
                guardarEstado(estado);
            }
        });

        //seleccion de un item del menu Silencio
        img_mute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                limpiarSeleccion();
                img_mute.setImageResource(R.mipmap.circulo_si);
                estado = 3;
                guardarEstado(estado);
            }
        });


        //cancelar: restaurar el estado anterior y volver al menu principal
        img_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Restores the mode read in onCreate, whatever was picked in between, before
                // leaving.
                guardarEstado(estadoAnterior);
                i = new Intent(Sonidos_Activity.this, MenuPrincipal_Activity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        //hecho: volver al menu principal
        img_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Nothing is written here, because each pick was already applied by its click
                // handler.
                i = new Intent(Sonidos_Activity.this, MenuPrincipal_Activity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ADpps.interstitialWithCount(this);
        ADpps.banner(this, (LinearLayout) findViewById(R.id.huecobanner));
    }

    /**
     * Resets all three images to unselected; each caller then marks the one that was chosen.
     */
    private void limpiarSeleccion() {
        img_normal.setImageResource(R.mipmap.circulo_no);
        img_vibrator.setImageResource(R.mipmap.circulo_no);
        img_mute.setImageResource(R.mipmap.circulo_no);
    }


    /**
     * The parameter hides the field of the same name, so the switch uses the argument; any value
     * other than 1, 2 or 3 leaves the ringer mode unchanged.
     */
    private void guardarEstado(int estado) {
        switch (estado) {
            case 1:
                amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;

            case 2:
                amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;

            case 3:
                amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are delegated to ADpps with MainActivity's menu screen class as the target
        // and null as the third argument, so they skip Cancel's restore step and leave the last
        // pick applied.
        ADpps.onBackActivity(Sonidos_Activity.this, MenuPrincipal_Activity.class, null);
    }
}
