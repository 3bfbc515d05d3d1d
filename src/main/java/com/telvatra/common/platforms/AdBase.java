/*
 * Base for ad integrations: SetIds stores the banner, rewarded-video and interstitial unit ids in
 * protected fields, and each ad call here only logs its argument through Debug.logUnity without
 * showing any ad.
 */
package com.telvatra.common.platforms;

import com.telvatra.common.utils.Debug;

public class AdBase {

    protected String _bannerId;
    protected String _rewardedVideoId;
    protected String _interstitialId;

    protected class AD_TYPE {
        final static public String Banner = "banner";
        final static public String Rewarded_video = "rewarded_video";
        final static public String Interstitial = "interstitial";
    }

    public void Init() {
    }

    /**
     * Replaces all three ids on every call; a null id is stored as is and appears as "null" in the
     * log line.
     */
    public void SetIds(String bannerId, String rewardedVideoId, String interstitialId) {
        _bannerId = bannerId;
        _rewardedVideoId = rewardedVideoId;
        _interstitialId = interstitialId;

        Debug.logUnity("AdBase SetIds _bannerId = " + _bannerId + ", _rewardedVideoId = " + _rewardedVideoId + ", _interstitialId = " + _interstitialId);
    }

    public void showBanner(boolean show) {
        Debug.logUnity("AdBase showBanner show = " + show);
    }

    public void playRewardedVideo(int adCategory) {
        Debug.logUnity("AdBase playRewardedVideo adCategory = " + adCategory);
    }

    public void playInterstitialAd(int adCategory) {
        Debug.logUnity("AdBase playInterstitialAd adCategory = " + adCategory);
    }
}
