/*
 * Interstitial side of a provider adapter; interstitialShow takes no id or listener, so those
 * reach it only through interstitialLoad.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;

public interface SdkInterstitial {
    void interstitialLoad(Activity mActivity, AdConfig config, String interId, InterstitialListener interstitialListener);

    void interstitialShow();
}
