/*
 * Lazily created singleton registry of banner adapters, keyed by channel name through SDKs.
 */
package com.ads.tuyooads.sdk;

public class BannerSdks extends SDKs<SdkBanner> {
    private static BannerSdks instance = null;

    public static BannerSdks get() {
        if (instance == null) {
            instance = new BannerSdks();
        }
        return instance;
    }

    private BannerSdks() {
    }
}
