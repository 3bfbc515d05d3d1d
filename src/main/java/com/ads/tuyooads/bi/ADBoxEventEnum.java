/*
 * Holds the integer event ids that the banner code passes to AdboxManager.postBIString, which
 * turns each id into a decimal string and reports it from a new thread with a JSON payload. The
 * ids come in groups by stage: config request, platform init, slot config request, load, show,
 * video play, close and click. Most stages have a start id followed by success and failure ids.
 */
package com.ads.tuyooads.bi;

public class ADBoxEventEnum {
    /**
     * 配置请求成功和失败记录(包括分为不同条件下的触发SDK或者网络)
     */
    public static int ADBOX_EVENT_CONFIG_INIT = 20000001;
    public static int ADBOX_EVENT_CONFIG_SUCCESS = 20000002;
    public static int ADBOX_EVENT_CONFIG_FAIL = 20000003;

    /**
     * AD各平台初始化
     */
    public static int ADBOX_EVENT_ADS_INIT = 20000006;
    public static int ADBOX_EVENT_ADS_INIT_SUCCESS = 20000007;
    public static int ADBOX_EVENT_ADS_INIT_FAIL = 20000008;

    /**
     * AD广告位配置请求
     */
    public static int ADBOX_EVENT_ADS_SLOT_CONFIG_INT = 20000010;
    /**
     * Posted by BannerManager once a slot config reply parses, together with the provider and
     * slotId that the reply named.
     */
    public static int ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS = 20000012;
    /**
     * Posted from BannerManager's onError with the ApiException code.
     */
    public static int ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL = 20000013;

    /**
     * AD广告位load
     */
    public static int ADBOX_EVENT_ADS_LOAD = 20000015;
    public static int ADBOX_EVENT_ADS_LOAD_SUCCESS = 20000016;
    /**
     * Posted by BannerHook.onBannerFailed after the failing channel has been recorded for the
     * unit.
     */
    public static int ADBOX_EVENT_ADS_LOAD_FAIL = 20000017;

    /**
     * 广告位Show
     */
    public static int ADBOX_EVENT_ADS_SHOW = 20000020;
    public static int ADBOX_EVENT_ADS_SHOW_SUCCESS = 20000021;
    public static int ADBOX_EVENT_ADS_SHOW_FAIL = 20000022;

    /**
     * 广告位视频播放
     */
    public static int ADBOX_EVENT_ADS_VIDEO_PLAY = 20000025;
    public static int ADBOX_EVENT_ADS_VIDEO_PLAY_START = 20000026;
    public static int ADBOX_EVENT_ADS_VIDEO_PLAY_COMPLETE = 20000027;
    public static int ADBOX_EVENT_ADS_VIDEO_PLAY_ERROR = 20000028;

    /**
     * 广告位关闭
     */
    public static int ADBOX_EVENT_ADS_CLOSE = 20000030;

    /**
     * 广告位点击
     */
    public static int ADBOX_EVENT_ADS_CLICK = 20000031;
}
