// Stand-in for the AdMob SDK (Google Mobile Ads): SDK init and the shared rewarded video.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** Nothing to set up here: loads need no app id. */
    public static void initialize(Context context, String applicationId) {
    }

    /** One rewarded video per process, as in the real SDK. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
