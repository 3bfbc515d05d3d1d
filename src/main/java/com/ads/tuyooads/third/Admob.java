/*
 * Connects Google Mobile Ads to the program's own banner, interstitial and rewarded listeners.
 * onActivityCreate must run first, because init and destory read the activity it stores. Each load
 * method builds a fresh ad object, keeps it in a field and attaches an SDK listener that turns SDK
 * events into listener calls. The matching show method then uses that field, so a load must come
 * before its show. destory releases the rewarded ad and the banner from the latest loadBanner.
 */
package com.ads.tuyooads.third;

import android.app.Activity;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKManger;
import com.ads.tuyooads.utils.SDKLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Admob {
    /**
     * Set only by onActivityCreate; init passes it to MobileAds.initialize and destory passes it
     * to the rewarded ad's destroy.
     */
    private Activity mActivity;
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitialAd;
    private AdView adView;

    public Admob() {
    }

    public void onActivityCreate(Activity activity) {
        mActivity = activity;
        SDKLog.i("==========> onActivityCreate " + activity);
    }


    /**
     * Success is reported as soon as initialize returns. Any exception it throws is caught and
     * reported as a failure with code -1 and the exception's message instead.
     */
    public void init(ProviderConfig providerConfig, ThirdSDKManger.HInitListener hInitListener) {
        try {
            MobileAds.initialize(mActivity, providerConfig.getAppId());
            hInitListener.onInitializationSuccess(AlriTraChannel.ADMOB);
        } catch (Exception e) {
            hInitListener.onInitializationFailed(-1, e.getMessage(), AlriTraChannel.ADMOB);
            e.printStackTrace();
        }
    }

    public void loadBanner(final Activity activity, AdConfig adConfig, String slotId, final BannerListener listener) {

        // Every call creates a new view and replaces the field, so destory only reaches the banner
        // from the latest call. The listener below is handed its own call's view.
        final AdView bannerView = adView = new AdView(activity);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(slotId);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SDKLog.i("Admob banner onAdClosed");
                // The banner closing is reported to the program as a collapse.
                listener.onBannerCollapsed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The program gets the literal message "fail" plus the SDK's own error code.
                listener.onBannerFailed("fail", errorCode);
                SDKLog.i("Admob banner onAdFailedToLoad:" + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                SDKLog.i("Admob banner onAdLeftApplication");
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                SDKLog.i("Admob banner onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                SDKLog.i("Admob banner onAdLoaded");
                super.onAdLoaded();
                // Hands over bannerView rather than the adView field, so a later loadBanner call
                // that replaces the field cannot change which view this load reports.
                listener.onBannerLoaded(bannerView);
            }

            @Override
            public void onAdClicked() {
                SDKLog.i("Admob banner onAdClicked");
                super.onAdClicked();
                listener.onBannerClicked();
            }

            @Override
            public void onAdImpression() {
                SDKLog.i("Admob banner onAdImpression");
                super.onAdImpression();
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Replaces the stored interstitial on every call, so interstitialShow only ever shows the ad
     * from the latest load.
     */
    public void interstitialLoad(final Activity activity, AdConfig adConfig, String slotId, final InterstitialListener listener) {

        // A new InterstitialAd is built per load rather than reused.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(slotId);

        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                SDKLog.i("Admob interstitial onAdClosed");
                listener.onInterstitialClosed();
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                SDKLog.i("Admob interstitial onAdFailedToLoad" + errorCode);
                super.onAdFailedToLoad(errorCode);
                listener.onInterstitialFailed("fail", errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                SDKLog.i("Admob interstitial onAdLeftApplication");
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                SDKLog.i("Admob interstitial onAdOpened");
                // The ad opening is what the program sees as the interstitial being shown.
                listener.onInterstitialShown();
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                SDKLog.i("Admob interstitial onAdLoaded");
                super.onAdLoaded();
                listener.onInterstitialLoaded();
            }

            @Override
            public void onAdClicked() {
                SDKLog.i("Admob interstitial onAdClicked");
                super.onAdClicked();
                listener.onInterstitialClicked();
            }

            @Override
            public void onAdImpression() {
                SDKLog.i("Admob interstitial onAdImpression");
                super.onAdImpression();
            }
        });
    }

    /**
     * Reuses the activity's rewarded video instance from MobileAds and keeps it in the field that
     * rewardedShow and destory read.
     */
    public void rewardedLoad(final Activity activity, final AdConfig config, String slotId, final RewardedVideosListener listener) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.loadAd(slotId, new AdRequest.Builder().build());
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                SDKLog.i("Admob rewarded onRewardedVideoAdLoaded");
                listener.onRewardedVideoLoadSuccess();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                SDKLog.i("Admob rewarded onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                SDKLog.i("Admob rewarded onRewardedVideoStarted");
                listener.onRewardedVideoStarted();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                SDKLog.i("Admob rewarded onRewardedVideoAdClosed");
                listener.onRewardedVideoClosed();
            }

            // The reward item is only logged. The program learns of the reward through
            // onRewardedVideoCompleted instead.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                SDKLog.i("Admob rewarded onRewarded");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Leaving the app is reported to the program as a click, because this listener has
                // no separate click event.
                listener.onRewardedVideoClicked();
                SDKLog.i("Admob rewarded onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                SDKLog.i("Admob rewarded onRewardedVideoAdFailedToLoad");
                listener.onRewardedVideoLoadFailure("fail", errorCode);
            }

            @Override
            public void onRewardedVideoCompleted() {
                SDKLog.i("Admob rewarded onRewardedVideoCompleted");
                // Completion passes on the extra value from the config of this load.
                listener.onRewardedVideoCompleted(config.getExtra());
            }
        });
    }


    /**
     * Call rewardedLoad first, since only it sets the field. If the ad has not finished loading,
     * nothing is shown and no listener is told.
     */
    public void rewardedShow() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Call interstitialLoad first, since only it sets the field. If the ad is not loaded yet, the
     * call does nothing.
     */
    public void interstitialShow() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The interstitial is not released here. Only the banner from the most recent loadBanner is
     * reachable through adView.
     */
    public void destory() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(mActivity);
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
