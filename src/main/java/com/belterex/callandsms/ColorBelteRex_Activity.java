/*
 * Shows a full-screen menu with a title and three image buttons, for calls, SMS and notifications,
 * then hands off to the matching settings screen. The calls button opens GestionLlamadas_Activity.
 * The SMS and notification buttons both go through mensaje_notificacion, which opens
 * GestionMensajesNotificaciones_Activity with a boolean "esSms" extra. Every forward move finishes
 * this activity with no transition animation. Back is delegated to ADpps, which targets
 * MenuPrincipal_Activity.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rxdroider.adpps.ADpps;

public class ColorBelteRex_Activity extends Activity {

    ImageView img_calls, img_sms, img_notis;
    TextView txt_titulo ,txt_calls ,txt_sms ,txt_notis;
    Intent i;
    Typeface font;
    boolean esSms;

    /**
     * These are divisors of the screen width in pixels, so a smaller number gives larger text. On
     * a 1080 px wide screen, labels get 1080/12 = 90 px and the title gets 1080/8 = 135 px.
     * Integer division drops any remainder.
     */
    int sizeBoton = 12;
    int sizeTitulo = 8;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView adds content, so these two
        // calls must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.color_flash_alerts);

        img_calls = (ImageView) findViewById(R.id.img_calls);
        img_sms = (ImageView) findViewById(R.id.img_sms);
        img_notis = (ImageView) findViewById(R.id.img_notis);
        txt_titulo = (TextView) findViewById(R.id.txt_titulo);
        txt_calls = (TextView) findViewById(R.id.txt_calls);
        txt_sms = (TextView) findViewById(R.id.txt_sms);
        txt_notis = (TextView) findViewById(R.id.txt_notis);

        // The font file name comes from a string resource and the font is loaded from assets once,
        // so all four labels share this Typeface.
        font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.nombre_fuente));

        // COMPLEX_UNIT_PX makes the size raw pixels, so text scales with physical screen width
        // rather than density.
        txt_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTitulo);
        txt_titulo.setText(getResources().getString(R.string.flash_alerts));
        txt_titulo.setTypeface(font);

        txt_calls.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeBoton);
        txt_calls.setText(getResources().getString(R.string.calls));
        txt_calls.setTypeface(font);

        txt_sms.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeBoton);
        txt_sms.setText(getResources().getString(R.string.sms));
        txt_sms.setTypeface(font);

        txt_notis.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeBoton);
        txt_notis.setText(getResources().getString(R.string.notis));
        txt_notis.setTypeface(font);

        img_calls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zero-zero transition makes the switch instant, and finish keeps this menu
                // off the back stack.
                i = new Intent(ColorBelteRex_Activity.this, GestionLlamadas_Activity.class);
                startActivity(i);
                ColorBelteRex_Activity.this.overridePendingTransition(0,0);
                finish();

            }
        });

        img_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS and notification buttons share one path, and only this flag differs:
                // true for SMS, false for notifications.
                esSms = true;
                mensaje_notificacion(esSms);
            }
        });

        img_notis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                esSms = false;
                mensaje_notificacion(esSms);
            }
        });

        ADpps.interstitialWithCount(this);
        ADpps.banner(this, (LinearLayout) findViewById(R.id.huecobanner));

    }

    private void mensaje_notificacion(boolean esSms) {
        i = new Intent(this, GestionMensajesNotificaciones_Activity.class);
        // The receiving screen must read this same "esSms" key to know which button was tapped.
        i.putExtra("esSms", esSms);
        startActivity(i);
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public void onBackPressed() {
        ADpps.onBackActivity(this, MenuPrincipal_Activity.class, null);
    }
}
