/*
 * Supplies fixed configuration strings through overrides of the six imported interfaces. These
 * cover interstitial and banner ad unit IDs, developer and app IDs, a placement ID, Tappx and
 * Tapjoy keys, application and client keys, and a class query name. Every method returns a
 * constant literal, so nothing is computed or stored.
 */
package com.belterex.callandsms;

import com.rxdroider.adpps.d.a.a;
import com.rxdroider.adpps.d.a.b;
import com.rxdroider.adpps.d.a.c;
import com.rxdroider.adpps.d.a.d;
import com.rxdroider.adpps.d.a.e;
import com.rxdroider.adpps.d.a.g;

/**
 * One instance of this class can be passed wherever any of the six implemented interfaces is
 * expected.
 */
public class Claves implements a,b,c,d,e,g{

    @Override
    public String interstitialKey() {
        return "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    }

    @Override
    public String bannerKey() {
        return "YOUR_ADMOB_BANNER_UNIT_ID";
    }

    @Override
    public String developerID() {
        return "YOUR_DEVELOPER_ID";
    }

    @Override
    public String appID() {
        return "YOUR_APP_ID";
    }

    @Override
    public String placement_id() {
        return "YOUR_PLACEMENT_ID";
    }

    @Override
    public String key_tappx() {
        return "YOUR_TAPPX_KEY";
    }

    @Override
    public String applicationKey() {
        return "YOUR_APPLICATION_KEY";
    }

    @Override
    public String clientKey() {
        return "YOUR_CLIENT_KEY";
    }

    @Override
    public String classQuery() {
        return "v3_7_9Apps";
    }

    @Override
    public String tapjoy_sdk_key() {
        return "YOUR_TAPJOY_SDK_KEY";
    }
}
