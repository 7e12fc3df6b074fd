/*
 * Stand-in for the ADpps ad library's interstitial helper, which no package registry serves: it
 * shows no ad.
 */
package com.rxdroider.adpps;

import android.content.Context;

public class f {

    public static f a(Context context) {
        return new f();
    }

    /** Would show an interstitial: none is shown. */
    public void b() {
    }
}
