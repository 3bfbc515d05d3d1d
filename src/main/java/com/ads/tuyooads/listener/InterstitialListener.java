package com.ads.tuyooads.listener;

/**
 * The type Interstitial listener.
 */
public abstract class InterstitialListener implements AdListener {
    /**
     * 加载成功
     */
    public abstract void onInterstitialLoaded();

    /**
     * 加载失败
     *
     * @param error  错误信息
     * @param errorCode 错误码
     */
    public abstract void onInterstitialFailed(String error,int errorCode);


    /**
     * 广告成功展示
     */
    public void onInterstitialShown() {

    }


    /**
     * 广告点击
     */
    public void onInterstitialClicked() {

    }

    /**
     * 广告关闭
     */
    public void onInterstitialClosed() {

    }


}
