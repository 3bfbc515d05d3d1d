/*
 * Forwards interstitial ad calls to the shared InterstitialManager singleton. The constructor has
 * it create the ad view for the given Activity, and listener, unit id, load and show calls go to
 * that same instance.
 */
package com.ads.tuyooads.channel.interstitial;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.InterstitialManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;

/**
 * The type Interstitial ad.
 */
public class InterstitialAd implements AdObject<InterstitialListener> {

    private Activity activity;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
        InterstitialManager.getInstance().createAdView(activity);
    }

    @Override
    public void setADListener(InterstitialListener listener) {
        InterstitialManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String unitId) {
        InterstitialManager.getInstance().setUnitId(unitId);
    }

    @Override
    public void loadAd(AdConfig config) {
        InterstitialManager.getInstance().loadAd(config);
    }


    /**
     * Unlike the banner wrapper, show is passed through to the manager; this wrapper keeps no
     * loaded state, so any readiness check lives in the manager.
     */
    @Override
    public void showAd() {
        InterstitialManager.getInstance().showAd();
    }


    @Override
    public void hideAd(AlriTraChannel channel) {

    }
}
