/*
 * Forwards rewarded video calls to the shared RewardedManager singleton, which creates the ad view
 * for the Activity at construction. The manager then receives the listener, unit id, load, show
 * and extra reward info from this wrapper, which keeps no state besides the Activity.
 */
package com.ads.tuyooads.channel.reward;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.RewardedManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;

/**
 * The type Rewarded video.
 */
public class RewardedVideo implements AdObject<RewardedVideosListener> {
    private Activity activity;

    public RewardedVideo(Activity activity) {
        this.activity = activity;
        RewardedManager.getInstance().createAdView(activity);
    }

    @Override
    public void setADListener(RewardedVideosListener listener) {
        RewardedManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String unitId) {
        RewardedManager.getInstance().setUnitId(unitId);
    }

    @Override
    public void loadAd(AdConfig config) {
       RewardedManager.getInstance().loadAd(config);
    }

    @Override
    public void showAd() {
       RewardedManager.getInstance().showAd();
    }

    @Override
    public void hideAd(AlriTraChannel channel) {

    }

    /**
     * Sets extra reward info.
     *
     * @param extra the extra
     */
    public void setExtraRewardInfo(String extra) {
        // The extra string is handed to the manager unchanged; this wrapper does not combine it
        // with the extra field of AdConfig.
        RewardedManager.getInstance().setExtraRewardInfo(extra);
    }
}
