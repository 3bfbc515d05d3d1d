/*
 * Sets up the app process by handing process start, base-context attachment and configuration
 * changes to the injector from AloneSdk, and turns SDK logging on before the injector first sees
 * the base context.
 */
package com.telvatra.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.AloneSdk;

public class SharedDDZApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AloneSdk.getAppInjector().onCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AloneSdk.logEnable(true);
        AloneSdk.getAppInjector().attachBaseContext(base, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AloneSdk.getAppInjector().onConfigurationChanged(newConfig);
    }
}
