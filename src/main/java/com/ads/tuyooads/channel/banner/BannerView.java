/*
 * Wraps banner ad calls for one Activity. The constructor asks the shared BannerManager singleton
 * to create the ad view. Listener, unit id and load calls then go straight to that same singleton,
 * so all BannerView objects share one manager state.
 */
package com.ads.tuyooads.channel.banner;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.BannerManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;

/*
 * The type Banner view.
 */
public class BannerView implements AdObject<BannerListener> {
    private final Activity activity;


    /**
     * The ad view is created here, in the constructor, so the listener and unit id set afterwards
     * apply to a view that already exists.
     */
    public BannerView(Activity activity) {
        this.activity = activity;
        BannerManager.getInstance().createAdView(activity);
    }

    @Override
    public void setADListener(BannerListener listener) {
        BannerManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String unitId) {
        BannerManager.getInstance().setUnitId(unitId);
    }

    @Override
    public void loadAd(AdConfig config) {
        BannerManager.getInstance().loadAd(config);
    }

    /**
     * @deprecated 旧版接口
     */
    @Deprecated
    @Override
    public void showAd() {

    }

    /**
     * @deprecated 旧版接口
     */
    @Deprecated
    @Override
    public void hideAd(AlriTraChannel channel) {


    }


}
