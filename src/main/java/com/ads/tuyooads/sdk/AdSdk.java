/*
 * Base for provider adapters that serve banner, interstitial and rewarded formats. Subclasses must
 * implement initSdk, while rewardedHide and onApplicationCreate default to doing nothing.
 */
package com.ads.tuyooads.sdk;

import android.app.Application;

import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.thirdSDK.ThirdSDKManger;

/**
 * A provider adapter that serves all three ad formats.
 */
public abstract class AdSdk implements SDK, SdkBanner, SdkInterstitial, SdkRewarded {

    public abstract void initSdk(ProviderConfig config, ThirdSDKManger.HInitListener listener);

    public void rewardedHide() {
    }

    @Override
    public void onApplicationCreate(Application mApplication) {
    }
}
