/*
 * Connects the AppLovin SDK to the program's banner, interstitial and rewarded listeners. init
 * starts the SDK with the context given at construction. For interstitials, one dialog is kept and
 * reused, while each load fetches an ad separately through the ad service and stores it for
 * showInterstitial. For rewarded video, loadRewardedVideo stores the activity, listener and config
 * in fields, and ShowRewardedVideo's callbacks read those fields. Show events therefore reach
 * whichever listener the latest load supplied.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.content.Context;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKManger;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class Applovin{

    /**
     * Given at construction and used only by init.
     */
    private Context _context;
    private AppLovinIncentivizedInterstitial incentivizedAd;
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Holds the ad from the latest successful interstitial load. It is set to null when a load
     * fails, and showInterstitial shows nothing while it is null.
     */
    private AppLovinAd curInterstitialAppLovinAd;
    /**
     * These three fields are written by loadRewardedVideo and read only by ShowRewardedVideo and
     * its callbacks.
     */
    private Activity _activity;
    private RewardedVideosListener _listener;
    private AdConfig      _adConfig;

    public Applovin(Context context) {
        _context = context;
    }
    /**
     * Success is reported right after initializeSdk returns, without waiting on any SDK callback,
     * and there is no failure path.
     */
    public void init(ProviderConfig providerConfig, ThirdSDKManger.HInitListener hInitListener) {
        //添加 sdk 初始化
        AppLovinSdk.initializeSdk(_context);
        hInitListener.onInitializationSuccess(AlriTraChannel.APPLOVIN);
    }
    /**
     * Each call builds a new banner view that no field keeps. The view handed to onBannerLoaded is
     * the only reference the program gets, and the view is set to auto-destroy.
     */
    public void loadBanner(Activity activity, AdConfig adConfig, String slotId, final BannerListener listener) {
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                listener.onBannerLoaded(adView);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // The failure message is an empty string, so only the error code tells failures
                // apart.
                listener.onBannerFailed("", errorCode);
            }

        });
        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                listener.onBannerClicked();
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // The banner being hidden is reported to the program as a collapse.
                listener.onBannerCollapsed();
            }
        });
        // All four view events are empty, so fullscreen, leave-app and display-failure events
        // never reach the BannerListener.
        adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            }

            @Override
            public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            }

            @Override
            public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            }

            @Override
            public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
            }
        });
        adView.setAutoDestroy(true);
        adView.loadNextAd();
    }

    public void loadInterstitial(Activity activity, AdConfig adConfig, String slotId, final InterstitialListener listener) {
        // The dialog is created once and kept. Later calls only replace its click, display and
        // playback listeners, so interstitial events go to the listener of the most recent load.
        if (interstitialAd == null) {
            interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
        }
        interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                listener.onInterstitialClicked();
            }
        });
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                // The ad being displayed is what the program sees as the interstitial being shown.
                listener.onInterstitialShown();
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                listener.onInterstitialClosed();
            }
        });
        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

            }
        });
        // The ad itself is loaded through the SDK's ad service, separately from the dialog.
        // showInterstitial later hands the stored result to the dialog.
        AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                curInterstitialAppLovinAd = appLovinAd;
                listener.onInterstitialLoaded();

            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // Clearing the stored ad means that after a failed load, showInterstitial does
                // nothing instead of showing an older ad.
                curInterstitialAppLovinAd = null;
                listener.onInterstitialFailed("failedToReceiveAd", errorCode);

            }
        });
    }

    /**
     * Does nothing, and tells no listener, until an interstitial load has succeeded.
     */
    public void showInterstitial() {
        if (curInterstitialAppLovinAd != null) {
            interstitialAd.showAndRender(curInterstitialAppLovinAd);
        }
    }

    public void loadRewardedVideo(Activity activity, AdConfig adConfig, String slotId, final RewardedVideosListener listener) {
        // A new rewarded ad is loaded only when none exists or the current one is not ready. If a
        // ready ad exists, it is reported loaded to this listener at once. Either way, the stored
        // activity, listener and config become this call's.
        _activity= activity;
        _listener = listener;
        _adConfig = adConfig;
        if (incentivizedAd == null || !incentivizedAd.isAdReadyToDisplay()) {
            // A fresh incentivized ad replaces the previous one whenever it was missing or not
            // ready.
            incentivizedAd = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance(activity));
            incentivizedAd.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    // Load results go to this call's listener parameter, not the _listener field.
                    // A later load that replaces the field does not redirect them.
                    listener.onRewardedVideoLoadSuccess();
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    listener.onRewardedVideoLoadFailure("failedToReceiveAd", errorCode);

                }
            });
        } else {
            // Here the ready ad is reused, and success is reported synchronously before this
            // method returns.
            listener.onRewardedVideoLoadSuccess();
        }
    }

    /**
     * Requires loadRewardedVideo to have run first. The reward callbacks are empty, so completion
     * is reported only through playback ending fully watched.
     */
    public void ShowRewardedVideo() {
        // Shows in the activity stored by the latest load. The arguments are, in order, a reward
        // listener, a playback listener, a display listener and a click listener.
        incentivizedAd.show(_activity, new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {

            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {

            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {

            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

            }
        }, new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                // _listener is read when the event fires, so a load made after the show starts
                // changes which listener gets this and the later events.
                _listener.onRewardedVideoStarted();
            }

            // Completion is reported only when the video was fully watched; a skipped or closed
            // video just closes.
            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                // The extra comes from the config stored by the latest load.
                if (fullyWatched) {
                    _listener.onRewardedVideoCompleted(_adConfig.getExtra());
                }
            }
        }, new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // The ad being hidden is reported as the rewarded video closing, whether or not it
                // was fully watched.
                _listener.onRewardedVideoClosed();

            }
        }, new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                // Clicks during the rewarded video go to the listener from the latest load.
                _listener.onRewardedVideoClicked();
            }
        });
    }
}
