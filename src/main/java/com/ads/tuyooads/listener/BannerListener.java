package com.ads.tuyooads.listener;

import android.view.View;

/**
 * The type Banner listener.
 */
public abstract class BannerListener implements AdListener {
    /**
     * 加载成功
     *
     * @param view 广告view
     */
    public abstract void onBannerLoaded(View view);

    /**
     * 加载失败
     *
     * @param error     错误信息
     * @param errorCode 错误码
     */
    public abstract void onBannerFailed(String error, int errorCode);

    /**
     * 广告点击
     */
    public void onBannerClicked() {

    }

    /**
     * 广告收起
     */
    public void onBannerCollapsed() {

    }
}
