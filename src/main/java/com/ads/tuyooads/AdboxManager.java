package com.ads.tuyooads;

import android.content.Context;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.queue.InitQueue;
import com.alritra.component.network.android.TyDeviceInfo;
import com.alritra.component.network.report.ReportConfig;
import com.alritra.component.network.report.TyReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton holding the SDK config, device info, user id and the map between backend
 * provider names and channels. Config and context are static so the static postBIString can read
 * them without an instance.
 */
public class AdboxManager {
	
	private static final String TAG = "AdboxManager";
	private static AdboxManager _instance;
	private static SdkConfig _config;//接入过程中，提供的数据信息
	private static Context _context;
	private TyDeviceInfo _deviceInfo;
	private String _userId = "";

	/**
	 * Filled only by init(); before that every lookup in either direction returns null. Keys are
	 * the provider names the AdBox backend sends.
	 */
	public static Map<String,AlriTraChannel> providerMap = new HashMap<String,AlriTraChannel>();

	/**
	 * 单例
	 */
	private AdboxManager() {
	};

	public static synchronized AdboxManager getInstance() {
		if (null == _instance) {
			_instance = new AdboxManager();
		}
		return _instance;
	}

	/**
	 * 初始化配置
	 * @param context
	 * @param config sdk接入时，提供的数据结构体
	 */
	public void init(Context context, SdkConfig config) {
		// Order matters: initBiConfig reads _config, so initConfig must run first, and
		// prepareLoadParams needs the device info set here.
		initConfig(context, config);
		initDeviceInfo(context);
		initProviderMap();
		initBiConfig();
	}

	/**
	 *  sdk接入时，提供的数据信息，初始化
	 * @param context
	 * @param config
	 */
	private void initConfig(Context context, SdkConfig config) {
		_context = context;
		_config = config;
	}

	/**
	 *  初始化当前设备信息。主要是设备标识相关的集合
	 * @param context
	 */
	private void initDeviceInfo(Context context) {
		_deviceInfo = TyDeviceInfo.newInstance(context);
	}
	
	/**
	 * SDK类型判断汇总类
	 * 从AdBox后台拉取回来后，用于判断String 匹配到当前sdk的sdk类型
	 */
	private void initProviderMap(){
		providerMap.put("Pangolin", AlriTraChannel.CHUANSANJIA);
		providerMap.put("AdMob", AlriTraChannel.ADMOB);
		providerMap.put("FaceBook", AlriTraChannel.FACEBOOK);
		providerMap.put("IronSource", AlriTraChannel.IRONSOURCE);
		providerMap.put("GDT", AlriTraChannel.GUANGDIANTONG);
		providerMap.put("Huawei", AlriTraChannel.HUAWEI);
		providerMap.put("Vivo", AlriTraChannel.VIVO);
		providerMap.put("Baidu", AlriTraChannel.BAIDU);
		providerMap.put("Oppo", AlriTraChannel.OPPO);
		providerMap.put("Applovin", AlriTraChannel.APPLOVIN);
		providerMap.put("Unity", AlriTraChannel.UNITY);
		providerMap.put("Vungle", AlriTraChannel.VUNGLE);
		providerMap.put("Chartboost",AlriTraChannel.CHARTBOOST);
		providerMap.put("Union4399",AlriTraChannel.UNION4399);
	}


	/**
	 * 初始化图游sdk自身的参数
	 */
	private void initBiConfig(){
		ReportConfig reportConfig = new ReportConfig.Builder()
				.withClientId(_config.getClientId())///clientId-图游给的clientId 与client一一对应
				.withCloudId(_config.getCloudId())///cloudId-渠道号
				.withGameId(_config.getGameId())///gameId-游戏id 与client一一对应
				.withUserId(_userId)///userId-用户id 从sdk端传进来的
				.withBIServer(_config.getBiServerUrl())///url-上报数据的服务器地址
				.build();
		TyReport.setReportConfig(reportConfig);
	}
	
	/**
	 * adid字段说明：AlriTra AdBox 管理后台应用列表中的Appid（直接在管理后台获取）
	 * @return
	 */
	public String getAdid() {
		// Returns an empty string until init() has stored a config.
		return null != _config ? _config.getAdid() : "";
	}

	/**
	 * 设置用户id
	 * @param id
	 */
	public void setUserId(String id){
		this._userId = id;
		// The report config keeps the user id it was built with, so it is rebuilt to carry the new
		// id into later reports. Before init there is none yet; init builds it with this id.
		if (null != _config) {
			initBiConfig();
		}
	}

	/**
	 * 获取用户id
	 * @return
	 */
	public String getUserId(){
		return this._userId;
	}

	/**
	 * 获取设备标识信息
	 * @return
	 */
	public TyDeviceInfo getDeviceInfo() {
		return _deviceInfo;
	}

	/**
	 * 通过sdk类型，获取后台对应的名称
	 * @param channel
	 * @return
	 */
	public String getProviderByChannel(AlriTraChannel channel){
		// Reverse lookup by linear scan. Returns null when no name maps to the channel, including
		// a null channel.
		Iterator<String> ite = providerMap.keySet().iterator();
		String provider = null;
		while(ite.hasNext()){
			String key  = ite.next();
			if(providerMap.get(key).equals(channel)){
				provider = key;
				break;
			}
		}
		return  provider;
	}

	/**
	 * 通过sdk名称，获取对应的sdk类型
	 * @param providerString
	 * @return
	 */
	public AlriTraChannel getChannelByProvider(String providerString){
		return providerMap.get(providerString);
	}

	/**
	 * 拼装loadAd接口需要数据，字符串返回直接使用
	 * @param slotId
	 * @return  需要数据 uuid、adid、slotId、initBad、loadBad
	 */
	public String prepareLoadParams(String slotId) {
		// Stays empty if building the JSON throws a JSONException.
		String loadParams = "";
		try {
			//1、初始化失败的id组
			ArrayList<AlriTraChannel> fails = new ArrayList<AlriTraChannel>();
			InitQueue.getInstance().getFailedQueue( fails);
			JSONArray failsArray = new JSONArray();
			for(AlriTraChannel channel : fails){
				failsArray.put(AdboxManager.getInstance().getProviderByChannel(channel));
			}
			//2、加载失败的id组
			AlriTraChannel channel = AdboxManager.getInstance().getLoadFailChannel(slotId);
			JSONArray loadFailsArray = new JSONArray();
			if(channel != null){
				loadFailsArray.put(AdboxManager.getInstance().getProviderByChannel(channel));
			}
			// Requires init() to have run so the device info exists.
			String uuid = AdboxManager.getInstance().getDeviceInfo().getLocalUUID();
			 // Dashes are stripped, e.g. "ab-12-cd" becomes "ab12cd".
			 uuid = uuid.replace("-","").trim();
			JSONObject sendString = new JSONObject();
			sendString.put("uuid",uuid);//设备信息的uuid
			sendString.put("adid",AdboxManager.getInstance().getAdid());//adid字段说明：AlriTra AdBox 管理后台应用列表中的AdBoxId（直接在管理后台获取）
			sendString.put("slotId",slotId);//上游传递给AdBox的数据,AdBox
			sendString.put("initBad",failsArray);//初始化是失败的sdk集合
			sendString.put("loadBad",loadFailsArray);//加载是失败的sdk集合
			loadParams = sendString.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loadParams;
	}
	
	
	/**
	 * One entry per slot id: a later failure replaces the earlier one, and a success removes it.
	 * Ad callbacks on the UI thread and load requests on their own threads share it.
	 */
	private Map<String,AlriTraChannel> preLoadFailChannel = Collections.synchronizedMap(new HashMap<String,AlriTraChannel>());

	/**
	 * 设置加载是失败的错误类型
	 * @param sid
	 * @param channel
     */
	public void setLoadFailChannel(String sid ,AlriTraChannel channel){
		preLoadFailChannel.put(sid,channel);
	}

	/**
	 * 当前sdk加载成功了，移除错误类型
	 * @param sid
     */
	public void setLoadSuccessChannel(String sid){
		preLoadFailChannel.remove(sid);
	}

	/**
	 * 获取到前一次失败的sdk type.
	 * @param sid
	 * @return
     */
	public AlriTraChannel getLoadFailChannel(String sid){
		return preLoadFailChannel.get(sid);
	}

	/**
	 * 发送给服务入BI上报
	 * @param eventId
	 * @param params
     */
	public static void postBIString(final int eventId, final JSONObject params){
		// Adds adid to the caller's own params object. Any failure here is caught, so the report
		// is still sent without adid.
		try {
			params.put("adid",_config .getAdid());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The report is sent on a new thread so the caller's thread, often the UI thread, does not
		// wait on the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				TyReport.newInstance(_context).reprot(String.valueOf(eventId),params);
			}
		}).start();
	}
}
