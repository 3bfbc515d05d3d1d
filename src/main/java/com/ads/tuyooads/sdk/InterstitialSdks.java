/*
 * Lazily created singleton registry of interstitial adapters, keyed by channel name; registration
 * and lookup come from SDKs.
 */
package com.ads.tuyooads.sdk;

public class InterstitialSdks extends SDKs<SdkInterstitial> {
    private static InterstitialSdks instance = null;

    public static InterstitialSdks get() {
        if (instance == null) {
            instance = new InterstitialSdks();
        }
        return instance;
    }

    private InterstitialSdks() {
    }
}
