package com.belterex.callandsms.utils;

import android.content.pm.ResolveInfo;

/**
 * One app of the app lists: its launcher entry and whether it is switched on for alerts.
 */
public class IconoApp {

    private final ResolveInfo app;
    private boolean isCheck;

    public IconoApp(ResolveInfo app) {
        this.app = app;
    }

    public ResolveInfo getApp() {
        return app;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
