/*
 * Stand-in for the ADpps ad library, which no package registry serves. It shows no ads; it only
 * keeps the calls that the screens make, and does the navigation that they hand to it.
 */
package com.rxdroider.adpps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

public class ADpps {

    /** Would load the ads ahead of time: there are none to load. */
    public static void preLoad(Activity activity) {
    }

    /** Would fill the banner hole: it stays empty. */
    public static void banner(Activity activity, LinearLayout hueco) {
    }

    /** Would show an interstitial every so many screens: none is shown. */
    public static void interstitialWithCount(Activity activity) {
    }

    /** Back navigation of the screens: opens the given screen with the given extras and closes this one. */
    public static void onBackActivity(Activity activity, Class<?> destino, Bundle extras) {
        Intent intent = new Intent(activity, destino);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /** Leaves the app from its home screen. */
    public static void exitApp(Activity activity) {
        activity.finish();
    }
}
