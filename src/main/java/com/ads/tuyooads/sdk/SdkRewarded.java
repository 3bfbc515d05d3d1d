/*
 * Rewarded video side of a provider adapter; rewardedShow takes no id or listener, so those reach
 * it only through rewardedLoad.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;

public interface SdkRewarded {
    void rewardedLoad(Activity mActivity, AdConfig config, String rewardedId, RewardedVideosListener rewardedVideosListener);

    void rewardedShow();
}
