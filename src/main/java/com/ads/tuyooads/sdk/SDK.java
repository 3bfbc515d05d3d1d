package com.ads.tuyooads.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A provider adapter, created by ThirdSDKManger and given the application and activity steps.
 */
public interface SDK {
    void onAttachBaseContext(Application mApplication, Context baseContext);

    void onApplicationCreate(Application mApplication);

    void onActivityCreate(Activity activity);
}
