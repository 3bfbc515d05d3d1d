package com.ads.tuyooads.channel;

import com.ads.tuyooads.channel.config.AdConfig;

/**
 * The ad objects the game creates (banner, interstitial, rewarded video).
 *
 * @param <T> the listener type
 */
public interface AdObject<T> {
    void setADListener(T listener);

    void setUnitId(String unitId);

    void loadAd(AdConfig config);

    void showAd();

    void hideAd(AlriTraChannel channel);
}
