package com.ads.tuyooads.listener;

/**
 * The type Rewarded listener.
 */
public abstract class RewardedVideosListener implements AdListener {

    /**
     * On rewarded video started.
     */
    public void onRewardedVideoStarted() {
    }

    /**
     * 加载成功
     */
    public abstract void onRewardedVideoLoadSuccess();

    /**
     * 加载失败
     *
     * @param error  错误信息
     * @param errorCode 错误码
     */
    public abstract void onRewardedVideoLoadFailure(String error,int errorCode);

    /**
     * On rewarded video playback error.
     */
    public void onRewardedVideoPlaybackError() {
    }


    /**
     * 广告点击
     */
    public void onRewardedVideoClicked() {

    }

    /**
     * 广告关闭
     */
    public void onRewardedVideoClosed() {

    }

    /**
     * On rewarded video completed.
     *
     * @param rewardInfo the reward info
     */
    public void onRewardedVideoCompleted(String rewardInfo) {
    }



}
