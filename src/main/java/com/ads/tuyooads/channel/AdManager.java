/*
 * Base for ad-format managers that are given a unit id, prepare platform SDKs for an activity,
 * load from a config and report to a typed listener. showAd and hideAd do nothing unless
 * overridden.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.AdListener;

/**
 * 拆分成两块，adManager 和 sdk，adManager负责创建、加载、管理，sdk负责平台功能实现
 * @param <T>
 */
public abstract class AdManager<T extends AdListener> {
	protected String unitId;
	protected Activity mActivity;

	public abstract void setUnitId(String unitId);
	
	public abstract void createAdView(Activity activity);
	
	public abstract void loadAd(AdConfig config);
	
	public abstract void setADListener(T listener);
	
	public void showAd() {};
	
	public void hideAd(AlriTraChannel channelToshow) {};
}
