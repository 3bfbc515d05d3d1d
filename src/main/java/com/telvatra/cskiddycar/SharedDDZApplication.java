/*
 * Hooks the TYAdSdk singleton into the application lifecycle: onCreate and attachBaseContext each
 * run the parent's version first and then pass this application, plus the base context, to the
 * SDK. Configuration changes only go to the parent.
 */
package com.telvatra.cskiddycar;

import android.content.Context;
import android.content.res.Configuration;

import com.ads.tuyooads.TYAdSdk;

public class SharedDDZApplication extends com.telvatra.common.SharedDDZApplication {
    public void onCreate() {
        super.onCreate();

        TYAdSdk.getInstance().onApplicationCreate(this);
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        TYAdSdk.getInstance().onAttachBaseContext(base, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
