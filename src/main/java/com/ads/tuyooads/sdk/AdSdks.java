/*
 * Keeps one lazily created registry of ad SDKs. Registering an SDK here also registers it under
 * the same name in the banner, interstitial and rewarded registries, so one call makes it known to
 * all four.
 */
package com.ads.tuyooads.sdk;

import java.util.List;

public class AdSdks extends SDKs<AdSdk> {
    private static AdSdks instance = null;

    public static AdSdks get() {
        if (instance == null) {
            instance = new AdSdks();
        }
        return instance;
    }

    private AdSdks() {
    }

    @Override
    public void regist(String name, AdSdk newone) {
        super.regist(name, newone);
        BannerSdks.get().regist(name, newone);
        InterstitialSdks.get().regist(name, newone);
        RewardedSdks.get().regist(name, newone);
    }

    @Override
    public List<AdSdk> getAll() {
        return super.getAll();
    }
}
