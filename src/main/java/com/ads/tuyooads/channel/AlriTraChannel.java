package com.ads.tuyooads.channel;

import java.util.HashSet;
import java.util.Set;

/**
 * 渠道相关接口
 */

public enum AlriTraChannel {
//* SDK 名称和cp不同的加了关联注释 [主要是确保一致而已]
    BAIDU("baidu"),//** baidu sdk摘要中是 bddsp(百度多酷)；** 推广服是 baiduMob， 企业服是百度移动
    /**
     * The channel string is the key for the manager maps and SDK lookups, so changing it breaks
     * matching.
     */
    GUANGDIANTONG("gdt"),//** gdt  sdk摘要中是 gdtsp(广点通)；** 推广服是 gdt，企业服是广点通 "**** 注意4399 历史原因这里不要更改 依然是 gdt"
    CHUANSANJIA("pangolin"),//** pangolin  sdk摘要中是csj(穿山甲)；** 推广服是csj， 企业服是csj
    FACEBOOK("fbads"),//** 老版本的sdk有两个渠道分别是 fbads facebook 现在统一叫 “fbads”
    ADMOB("admob"),
    IRONSOURCE("ironsource"),
    OPPO("oppo"),
    VIVO("vivo"),
    HUAWEI("huawei"),
    APPLOVIN("applovin"),
    UNITY("unity"),
    VUNGLE("vungle"),
    UNION4399("union4399"),
    CHARTBOOST("chartboost")
    ;


    private String channel;

    AlriTraChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel()
    {
        return channel;
    }

    /**
     * Builds a new set of every channel string on each call; the receiver instance does not affect
     * the result.
     */
    public Set<String> getAllChannle()
    {
        Set<String> channels = new HashSet<>();
        for(AlriTraChannel alriTraChannel: AlriTraChannel.values())
            channels.add(alriTraChannel.channel);
        return channels;
    }
}
