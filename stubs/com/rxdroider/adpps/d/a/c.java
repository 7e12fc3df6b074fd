/*
 * Stand-in for one of the ADpps ad library's key interfaces, which no package registry serves:
 * the app's Claves implements it, and nothing reads it here, as no ads are shown.
 */
package com.rxdroider.adpps.d.a;

public interface c {

    String placement_id();
}
