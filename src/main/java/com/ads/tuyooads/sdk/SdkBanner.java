/*
 * Banner side of a provider adapter; loadBanner reports its result to the given BannerListener.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;

public interface SdkBanner {
    void loadBanner(Activity mActivity, AdConfig config, String bannerId, BannerListener bannerListener);
}
