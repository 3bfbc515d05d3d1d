/*
 * Loads banner ads by asking the AdBox server which platform and slot to use, then handing the
 * load to that platform's banner SDK. createAdView collects the SDKs of channels that InitQueue
 * reports as initialized. loadAd then runs the slot request on a new thread and posts the
 * parameters that AdboxManager builds. On a parsed reply, the provider name is mapped to a
 * channel, and on the UI thread the matching SDK's loadBanner is called with a BannerHook. The
 * hook records per-unit load failure or success in AdboxManager, forwards each callback to the
 * listener and posts a BI event.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;
import android.view.View;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.BannerSdks;
import com.ads.tuyooads.sdk.SdkBanner;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.request.PostRequest;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//banner广告代理类，实现banner广告的创建和加载
public class BannerManager extends AdManager<BannerListener> {
	//hashmap数据结构
	//key->渠道名称
	//value->该渠道对应的SdkBanner
	private Map<String, SdkBanner> sdkMap = new HashMap<String, SdkBanner>();
	/**
	 * Caller's listener. BannerHook forwards every callback to it, and requestAdSlotInfo calls it
	 * when the request throws, all without a null check, so setADListener needs to run before
	 * loadAd.
	 */
	private BannerListener listener;
	/**
	 * Scratch list that createAdView refills with the channels InitQueue reports as initialized.
	 */
	private ArrayList<AlriTraChannel> arrayList;
	
	private BannerManager(){
		arrayList = new ArrayList<>();
	};
	
	/**
	 * Returns the single instance held by the nested CREATOR class, which the JVM initializes on
	 * first use.
	 */
	public static BannerManager getInstance() {
		return BannerManager.CREATOR.ins;
	}
	
	/**
	 * 创建AdView
	 */
	@Override
	public void createAdView(Activity activity) {//根据初始化成功的渠道，准备对应的banner sdk
		mActivity = activity;
		// Cleared first so that only the current successes are listed. sdkMap itself is not
		// cleared, so SDKs added by an earlier call stay in it.
		arrayList.clear();
		InitQueue.getInstance().getSuccessQueue(arrayList);
		for (AlriTraChannel channel : arrayList) {
			SdkBanner sdk = BannerSdks.get().getSDK(channel.getChannel());
			// A channel that has no banner SDK in BannerSdks is skipped, so sdkMap can hold fewer
			// entries than there are initialized channels.
			if (null != sdk) {
				sdkMap.put(channel.getChannel(), sdk);
			}
		}
	}
	
	@Override
	public void setADListener(BannerListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void loadAd( final AdConfig config) {//加载广告
		// An empty sdkMap means createAdView was not called or no initialized channel has a banner
		// SDK. In that case only an error is logged and no listener callback fires.
		if (sdkMap != null && sdkMap.size() > 0) {//意义：初始化失败，不执行后面的。只有当 存在需要初始化时，进行加载
			// The request runs off the calling thread, and loadBanner is moved back to the UI
			// thread below.
			new Thread(new Runnable() {
				@Override
				public void run() {
					requestAdSlotInfo( config );
				}
			}).start();
		} else {
			SDKLog.e("Please call createView before loadAd");
		}
	}

	/**
	 * 发送网络请求，从服务端获取该uuid，该平台 具体的sdk 与 具体销售的广告位id之间的分发标准
	 * @param config
     */
	private void requestAdSlotInfo( final AdConfig config){
		final String unitIdHook = config.getUnitId();
		try {
			// The hook is made before the provider is known, and its channel is set only once a
			// reply names one. It keys the per-unit fail and success records by this unit id.
			final BannerHook bannerHook = new BannerHook(unitIdHook);
			PostRequest request = EasyHttpManager.newInstance().post("/api/adbox/load");

			// The body carries the device uuid with dashes removed, the adid, this unit id, and
			// the provider names that failed init or last failed to load this unit.
			String param = AdboxManager.getInstance().prepareLoadParams(unitIdHook);
			request = request.upJson(param);

			request.excute(new SimpleResponse<String>() {
				@Override
				public void onSuccess(String data) {
					try {
						// The reply needs a string provider and a params object holding a string
						// slotId. A missing key throws JSONException, which is only printed, so
						// neither the load nor the success event happens.
						JSONObject jsonObject = new JSONObject(data);
						String providerString = jsonObject.getString("provider");
						JSONObject params = jsonObject.getJSONObject("params");
						final String slotId = params.getString("slotId");
						// Null when the provider name is not a key of providerMap, for example a
						// name missing from the list that AdboxManager fills.
						final AlriTraChannel	strToChannel = AdboxManager.getInstance().getChannelByProvider(providerString);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (sdkMap != null) {
									// A load starts only when the provider maps to a channel whose
									// banner SDK is in sdkMap; an unknown provider maps to none.
									SdkBanner bannerSdk = strToChannel == null ? null : sdkMap.get(strToChannel.getChannel());
									if (null != bannerSdk) {
										SDKLog.i("============ load banner sdk ==>" + strToChannel.getChannel());
										bannerHook.setAlriTraChannel(strToChannel);

										// slotId is the platform slot id taken from the reply,
										// while config still carries the caller's unit id.
										bannerSdk.loadBanner(mActivity, config, slotId,bannerHook );

										try {
											JSONObject jsonObject = new JSONObject();
											jsonObject.put("unitId",unitIdHook);//广告位的id
											jsonObject.put("adType","banner");//据unitID 判断的类型

											AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD,jsonObject);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						});

						// Posted for any parsed reply, even one whose provider matches no SDK so
						// that nothing is loaded.
						JSONObject biParams = new JSONObject();
						biParams.put("unitId",unitIdHook);//广告位的id
						biParams.put("provider",providerString);//后台返回的平台名称
						biParams.put("slotId",slotId);//平台的广告位id
						biParams.put("adType","banner");//据unitID 判断的类型

						AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS,biParams);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(ApiException e) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("unitId",unitIdHook);//广告位的id
						jsonObject.put("adType","banner");//据unitID 判断的类型
						jsonObject.put("code",e.getCode());//错误码

						AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL,jsonObject);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			// Reached only when building or starting the request throws. A failed server reply
			// goes to onError instead, which posts a BI event but does not call the listener.
			listener.onBannerFailed(e.getMessage(), -1);
			e.printStackTrace();
		}

		// Posted after the request is started, and also after building it threw.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("unitId",unitIdHook);//广告位的id
			jsonObject.put("adType","banner");//据unitID 判断的类型

			AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT,jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	
	/**
	 * Holder class: ins is built when CREATOR is first touched, which is the first getInstance
	 * call.
	 */
	private static final class CREATOR {
		private static final BannerManager ins = new BannerManager();
	}


	/**
	 * A non-static inner class, so it reaches the outer listener and unitId. One hook is created
	 * per requestAdSlotInfo call.
	 */
	public class BannerHook extends BannerListener{
		private AlriTraChannel alriTraChannel;
		private String requestUnitId;

		public BannerHook(String requestUnitId){
			this.requestUnitId = requestUnitId;
		}

		public void setAlriTraChannel(AlriTraChannel alriTraChannel){
			this.alriTraChannel = alriTraChannel;
		}

		@Override
		public void onBannerLoaded(View view) {
			// Removes this unit's failure record, so the next request for the unit sends an empty
			// loadBad list.
			AdboxManager.getInstance().setLoadSuccessChannel(requestUnitId);
			listener.onBannerLoaded(view);
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("unitId", unitId);//广告位的id
				jsonObject.put("adType", "banner");//据unitID 判断的类型
				jsonObject.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));//平台名称

				AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onBannerFailed(String message, int code) {

			// Records the failing channel for this unit and replaces any earlier one.
			// prepareLoadParams sends its provider name as loadBad on the unit's next request.
			AdboxManager.getInstance().setLoadFailChannel(requestUnitId,alriTraChannel);
			listener.onBannerFailed(message, code);

			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("unitId", unitId);//广告位的id
				jsonObject.put("adType","banner");//据unitID 判断的类型
				jsonObject.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));//平台名称

				AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onBannerClicked() {
			listener.onBannerClicked();
			// The base class method runs after the caller's listener has been notified.
			super.onBannerClicked();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("unitId", unitId);//广告位的id
				jsonObject.put("adType","banner");//据unitID 判断的类型
				jsonObject.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));//平台名称

				AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onBannerCollapsed() {
			listener.onBannerCollapsed();
			super.onBannerCollapsed();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("unitId", unitId);//广告位的id
				jsonObject.put("adType","banner");//据unitID 判断的类型
				jsonObject.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));//平台名称

				AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
