package com.ads.tuyooads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKWrapper;

/**
 * Entry point of the ad SDK: the application hands its attach and create steps to it, and the game
 * calls init once it has its ids.
 */
public class TYAdSdk {

    private static TYAdSdk mInstance = new TYAdSdk();

    public static TYAdSdk getInstance() {
        return mInstance;
    }

    private TYAdSdk() {
    }

    public void onAttachBaseContext(Context base, Application application) {
        ThirdSDKWrapper.getInstance().onAttachBaseContext(base, application);
    }

    public void onApplicationCreate(Application application) {
        ThirdSDKWrapper.getInstance().onApplicationCreate(application);
    }

    /**
     * AdboxManager is set up first, because the provider init that follows reports through it.
     */
    public void init(Activity activity, SdkConfig config, InitListener listener) {
        AdboxManager.getInstance().init(activity, config);
        ThirdSDKWrapper.getInstance().init(config, listener);
    }
}
