/*
 * Shows a full-screen main menu whose two image buttons each open another screen
 * (ColorBelteRex_Activity or Sonidos_Activity) with no animation and then close this one. On every
 * creation it also reads a private preference. Unless that preference says to skip, it checks
 * whether the protect-apps activity named in an explicit intent can be resolved. If it can, a
 * dialog with a "do not show again" checkbox offers to open that screen through an `am start`
 * shell command. If it cannot, the skip flag is stored so the check is not repeated. Back presses
 * are handed to ADpps with MainActivity as the target.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rxdroider.adpps.ADpps;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MenuPrincipal_Activity extends Activity {

    TextView txt_titulo;
    TextView txt_flash_alert;
    TextView txt_sounds;
    ImageView img_flash_alert;
    ImageView img_sounds;
    Typeface font;
    /**
     * Shared by both click listeners and holds only the most recently built intent.
     */
    Intent i;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.menu_principal);

        txt_titulo = (TextView) findViewById(R.id.txt_titulo);
        txt_flash_alert = (TextView) findViewById(R.id.txt_flash_alert);
        txt_sounds = (TextView) findViewById(R.id.txt_sounds);
        img_flash_alert = (ImageView) findViewById(R.id.img_flash_alert);
        img_sounds = (ImageView) findViewById(R.id.img_sounds);

        //tipo de fuente
        font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.nombre_fuente));

        // Text size is in raw pixels at a tenth of the screen width, so a 1080 px wide screen
        // gives 108 px text; integer division drops any remainder.
        txt_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/10);
        txt_titulo.setText(getResources().getString(R.string.main_menu));
        txt_titulo.setTypeface(font);

        txt_flash_alert.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/10);
        txt_flash_alert.setText(getResources().getString(R.string.flash_alerts));
        txt_flash_alert.setTypeface(font);

        txt_sounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/10);
        txt_sounds.setText(getResources().getString(R.string.sounds));
        txt_sounds.setTypeface(font);



        img_flash_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i = new Intent(MenuPrincipal_Activity.this, ColorBelteRex_Activity.class);
                startActivity(i);
                // Passing 0, 0 removes the enter and exit animations, and finish() closes the menu
                // so only the opened screen remains.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        img_sounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                i = new Intent(MenuPrincipal_Activity.this, Sonidos_Activity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Runs on each onCreate, including recreation after rotation; only the stored skip flag
        // stops the dialog from coming back.
        ifHuaweiAlert();

        ADpps.interstitialWithCount(this);
        ADpps.banner(this, (LinearLayout) findViewById(R.id.huecobanner));
    }


    private void ifHuaweiAlert() {
        // The preference file name and key together form the persisted state, so renaming either
        // one brings the prompt back for existing users.
        final SharedPreferences prefs = getSharedPreferences("ProtectedApps", MODE_PRIVATE);
        final String saveIfSkip = "skipProtectedAppsMessage";
        boolean skipMessage = prefs.getBoolean(saveIfSkip, false);
        if (!skipMessage) {
            final SharedPreferences.Editor editor = prefs.edit();
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            // The dialog is shown only when some activity on the device resolves for this explicit
            // component.
            if (isCallable(intent)) {
                final AppCompatCheckBox dontShowAgain = new AppCompatCheckBox(this);
                dontShowAgain.setText("Do not show again");
                dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The checkbox state is written on every toggle rather than when the
                        // dialog closes, so unticking stores false again; pressing Cancel keeps
                        // whatever was last ticked.
                        editor.putBoolean(saveIfSkip, isChecked);
                        editor.apply();
                    }
                });

                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Huawei Protected Apps")
                        .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n", getString(R.string.app_name)))
                        .setView(dontShowAgain)
                        .setPositiveButton("Protected Apps", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                huaweiProtectedApps();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                // When nothing resolves, skip is stored as true, so later launches no longer query
                // the package manager at all.
                editor.putBoolean(saveIfSkip, true);
                editor.apply();
            }
        }
    }


    private void huaweiProtectedApps() {
        try {
            // The screen is launched through the shell `am` tool rather than startActivity; the
            // `--user` suffix targets the current user's profile.
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // getUserSerial returns the serial as decimal text, or an empty string if the
                // lookup fails.
                cmd += " --user " + getUserSerial();
            }
            // The process is started without waiting for its result, and an IOException is
            // ignored, so a failed launch has no visible effect.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }


    private boolean isCallable(Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category; an empty list
        // makes the result false.
        List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }


    /**
     * Uses reflection to get the serial number of the user this process runs as; a missing
     * service, a null result or any reflective failure all produce "".
     */
    private String getUserSerial() {
        //noinspection ResourceType
        Object userManager = getSystemService(Context.USER_SERVICE);
        if (userManager == null) return "";

        try {
            // Null argument arrays mean a method with no parameters, and because myUserHandle is
            // static, the target passed to invoke is ignored.
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class<?>[]) null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[]) null);
            // The parameter type is taken from the runtime class of the handle just obtained, so
            // the lookup matches that object's own class.
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (userSerial != null) {
                return String.valueOf(userSerial);
            } else {
                return "";
            }
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {
            return "";
        }
    }



    @Override
    public void onBackPressed() {
        // Back presses are delegated to ADpps with MainActivity as the target class and null as
        // the third argument.
        ADpps.onBackActivity(MenuPrincipal_Activity.this, MainActivity.class, null);
    }
}
