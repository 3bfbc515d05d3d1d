/*
 * Lazily created singleton registry of rewarded video adapters, keyed by channel name through
 * SDKs.
 */
package com.ads.tuyooads.sdk;

public class RewardedSdks extends SDKs<SdkRewarded> {
    private static RewardedSdks instance = null;

    public static RewardedSdks get() {
        if (instance == null) {
            instance = new RewardedSdks();
        }
        return instance;
    }

    private RewardedSdks() {
    }
}
