/*
 * Hosts a UnityPlayer view and bridges it with Android. onCreate builds the player, picks a
 * storage root and registers battery, network and signal listeners, which push updates to the
 * Unity object "Global" through UnitySendMessage. The analytics, BI and ad wrappers are built only
 * when setDeviceId runs, so tdEvent, biReport, getBiJson and the ad methods rely on that call
 * having happened first. Most SDK-facing calls are posted to the UI thread. Key, touch, focus and
 * configuration events are forwarded to the player, and onDestroy removes the listeners before
 * quitting it.
 */
package com.telvatra.cskiddycar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.telvatra.cskiddycar.platforms.Adbox;
import com.telvatra.cskiddycar.platforms.BiEvent;
import com.telvatra.cskiddycar.platforms.TalkingData;
import com.telvatra.cskiddycar.utils.AndroidHelper;
import com.telvatra.common.SharedWebViewActivity;
import com.telvatra.common.utils.Debug;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

public class SharedUnityPlayerActivity extends Activity
{
	public String  channelName;
	/**
	 * Meta-data key that init3rdParty uses to look up channelName; nothing in this class assigns
	 * it, so it must be set before setDeviceId.
	 */
	public String  channelKey;
	public String deviceId;
	protected UnityPlayer unityPlayer;
	/**
	 * Chooses the root used by getWriteDir; DetermineWriteDir overwrites it from the saved
	 * preference or from the free-space check.
	 */
	public boolean useExternalDir = true;
	/**
	 * Minimum free space, in megabytes, that a location must exceed to be chosen; the low-space
	 * dialog also shows this number.
	 */
	private final long NEED_SPACE = 100;
	
	/**
	 * Stays null until init3rdParty runs; showBanner and both ad methods dereference it.
	 */
	private Adbox adbox;
	
	/**
	 * Joins the default locale's language with the resource configuration's country, so "zh" and
	 * "CN" give "zh_CN"; the full locale string is only logged.
	 */
	public String getSystemLanguage()
	{
        String language = Locale.getDefault().getLanguage();   //中文：zh   英文：en
        Resources resources = this.getResources();
        Configuration config = resources.getConfiguration();
        String country = config.locale.getCountry();  //获取国家值  中文：CN   英文：US
        String locale=Locale.getDefault().toString();   //返回zh_CN或是en_US 和language,country组合值一样。
        Debug.logUnity(" ------ getSystemLanguage locale1 = " + language + ", locale2 = " + country + ", locale3 = " +locale );
		return language + "_" + country;
	}

	// Callbacks
	protected void applicationDidEnterForeground()
	{
		
	}

	protected void applicationDidEnterBackground()
	{
		
	}

	@Override public void onLowMemory()
	{
		// Passes the system low-memory signal to the Unity object "Global" with an empty payload.
		UnityPlayer.UnitySendMessage("Global","ReceivedMemoryWarning","");
	}

	@Override protected void onDestroy ()
	{
		// Listeners are removed before the player quits, so no broadcast reaches UnitySendMessage
		// afterwards.
		unregisterReceiver();
		unityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		unityPlayer.pause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		unityPlayer.resume();
	}
	
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// A window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AndroidHelper.init(this);
		unityPlayer = new UnityPlayer(this);
		setContentView(unityPlayer);
		unityPlayer.requestFocus();
		unityPlayer.setKeepScreenOn(true);
		// If neither location has room, this shows a blocking exit dialog; startup otherwise
		// continues.
		DetermineWriteDir();
		// Both telephony fields must be assigned here, before registerReceiver passes them to
		// listen.
		telephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStatListener = new PhoneStatListener();
		registerReceiver();
	}

	/**
	 * Each call stores the id and builds fresh SDK wrappers, replacing any earlier instances.
	 */
	public void setDeviceId(String id)
	{
		deviceId = id;
		init3rdParty();
	}

	private void init3rdParty() {
		channelName = AndroidHelper.getAppMetaData(this,channelKey);

		// The static Instance set here is what tdEvent later calls.
		TalkingData.Instance = new TalkingData(this);
		TalkingData.Instance.init(this, this.getString(R.string.TalkingDataAppId), channelName);
		Debug.logUnity(" TalkingDataGA Init done.  channelName = " + channelName );
		
		adbox = new Adbox(this);
		adbox.init(this.getString(R.string.Adbox_Adid),
				this.getString(R.string.Adbox_ServerUrl),
				this.getString(R.string.ty_clientId),
				this.getString(R.string.ty_cloudId),
				this.getString(R.string.BiServerUrlAbroad));
		// biReport and getBiJson read this static Instance.
		BiEvent.Instance = new BiEvent();
		BiEvent.Instance.init(this);
	}

	/**
	 * Returns whether a location was chosen. Example: 50 MB free on external storage and 200 MB
	 * free internally gives useExternalDir false, and that choice is saved.
	 */
	private boolean DetermineWriteDir(){
		boolean determined = false;
		SharedPreferences preferences = getSharedPreferences("Config", Context.MODE_PRIVATE);
		// A saved choice is reused as is, without checking free space again.
		if(preferences.contains("USE_EXTERNAL")){
			useExternalDir = preferences.getBoolean("USE_EXTERNAL", true);
			determined = true;
		}else{
			long sdFree = 0L;
			if(AndroidHelper.hasSDCardMounted()){
				final File sdPath = AndroidHelper.getExternalFilesDir(this);
				// The directory is created so that getUsableSpace measures a path that exists.
				if(!sdPath.exists()){
					sdPath.mkdirs();
				}

				sdFree = AndroidHelper.getUsableSpace(sdPath);
			}
			
			// NEED_SPACE is in megabytes: 100 * 1024 * 1024 = 104,857,600 bytes, computed as long.
			// sdFree stays 0 with no card mounted, so internal storage is tried next.
			if(sdFree > NEED_SPACE * 1024 * 1024)
			{
				useExternalDir = true;
				determined = true;
			}
			else if(AndroidHelper.getUsableSpace(this.getFilesDir()) > NEED_SPACE * 1024 * 1024)
			{
				useExternalDir = false;
				determined = true;
			}
			else
			{
				// The dialog cannot be cancelled, and its only button ends the process.
				runOnUiThread(new Runnable(){
		            @Override  
		            public void run() {
		        		AlertDialog alertDialog = new AlertDialog.Builder( SharedUnityPlayerActivity.this).setPositiveButton(
		        				"Exit", new DialogInterface.OnClickListener() {
		        					public void onClick(DialogInterface dialog, int whichButton) {
		        				    	System.exit(0);
		        					}
		        				}).create();
		        		alertDialog.setCancelable(false);
		        		// Only the search key is consumed; every other key returns false and goes
		        		// to default handling.
		        		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
		        		    @Override  
		        		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
		        		        //拦截搜索键
		        		        if(keyCode == KeyEvent.KEYCODE_SEARCH){  
		        		            return true;  
		        		        }  
		        		        return false;  
		        		    }  
		        		});          		                 		 
		        		// NEED_SPACE fills the %s placeholder in the message.
		        		alertDialog.setMessage(String.format("\u5269\u4f59\u7a7a\u95f4\u4e0d\u8db3\uff0c\u8bf7\u6e05\u7a7a\u81f3\u5c11 %s M\u7a7a\u95f4", NEED_SPACE));
		        		alertDialog.show();
		            } 
		        });
				
			}

			// Only a successful choice is saved, so a launch with too little space checks again
			// next time.
			if(determined){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("USE_EXTERNAL", useExternalDir);
				// commit writes synchronously before the method returns.
				editor.commit();
			}
		}
		
		return determined;
	}

	public String getWriteDir()
	{
		return useExternalDir ? AndroidHelper.getExternalFilesDir(this).getPath() : this.getFilesDir().getPath();
	}

	public TelephonyManager telephonyMgr;
	public PhoneStatListener phoneStatListener;
	/**
	 * Written by PhoneStatListener: the level from 0 to 4 on API 23 and later, otherwise always 4.
	 */
	public int gsmSignalStrength;

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//手机当前电量
			int current = intent.getIntExtra("level", 0);

			UnityPlayer.UnitySendMessage("Global", "RefreshBattery", String.valueOf(current));
		}
	};

	private BroadcastReceiver netWorkBroadCastReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any of the four registered connectivity or Wi-Fi actions triggers the same lookup
			// and message.
			int apnType = AndroidHelper.getAPNType(context);
			UnityPlayer.UnitySendMessage("Global", "RefreshNetwork", String.valueOf(apnType));
		}
	};

	private class PhoneStatListener extends PhoneStateListener
	{
		@TargetApi(Build.VERSION_CODES.M)
        @Override
		public void  onSignalStrengthsChanged(SignalStrength signalStrength){
			super.onSignalStrengthsChanged(signalStrength);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//电流信号强度0~4。0表示没有信号或者不好，4为信号满格
				gsmSignalStrength = signalStrength.getLevel();
			}else{
				//sdk版本小于23时，没有getLevel() 接口
				gsmSignalStrength = 4;
			}
		}
	}
	//注册电量与网络状态变化监听器
	private void registerReceiver()
	{
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
		// right away.
		this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		this.registerReceiver(netWorkBroadCastReciver, intentFilter);
		// unregisterReceiver undoes this with LISTEN_NONE.
		telephonyMgr.listen(phoneStatListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	//注销电量与网络状态变化监听器
	private void unregisterReceiver()
	{
		this.unregisterReceiver(batteryReceiver);
		this.unregisterReceiver(netWorkBroadCastReciver);
		telephonyMgr.listen(phoneStatListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Builds a JSON object with the package name, client id and game id; if building it throws, an
	 * empty string is returned.
	 */
	public String  getParam()
	{
		String param = "";
		try{
			JSONObject params = new JSONObject();
			params.put("pkgName", this.getPackageName());
			params.put("clientId",this.getString(R.string.ty_clientId));
			params.put("gameId", this.getString(R.string.ty_gameId));
			param = params.toString();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return param;
	}
	public void exit(String message, String btnOK, String btnCancel) {
		AndroidHelper.showExitGameDialog(message, btnOK, btnCancel);
	}
	
	public void showSystemDialog(String message, String btnOK) {
		AndroidHelper.showSystemDialog(message, btnOK);
	}
	
	// TalkingData Functions
	public void tdEvent(final String eventId, final String param)
	{
		// Posted to the UI thread; TalkingData.Instance must already exist from setDeviceId.
		this.runOnUiThread(new Runnable(){
            @Override  
            public void run() {
            	TalkingData.Instance.onEvent(eventId, param);
            } 
        });
	}
	
	// BI Functions
	public void biReport(final int eventId, final String jsonStr)
	{
		// Same pattern as tdEvent, and it needs BiEvent.Instance from setDeviceId.
		this.runOnUiThread(new Runnable(){
            @Override  
            public void run() {
        		BiEvent.Instance.biReport(eventId, jsonStr);
            } 
        });
	}
	
	public String getBiJson(int eventId, String[] keys, String[] values)
	{
		// Unlike biReport, this runs directly on the caller's thread.
		return BiEvent.Instance.getBiJson(eventId, keys, values);
	}

	public void showBanner(final boolean show) {
		// adbox must be non-null, so setDeviceId has to have run first.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {adbox.showBanner(show);}
		});
	}
	
	// Advert Functions
	public void playInterstitialAd(final int scene)
	{
		runOnUiThread(new Runnable(){
            @Override  
            public void run() {
             	adbox.playInterstitialAd(scene);
            } 
        });
	}
	
	public void playRewardedVideo(final int scene)
	{
		runOnUiThread(new Runnable(){
            @Override  
            public void run() {
            	adbox.playRewardedVideo(scene);
            } 
        });
	}
	
	//打开内部webview網頁
	public void startWebView(String url) {
		// The URL travels under the extra key "str".
		Intent intent = new Intent(this, SharedWebViewActivity.class);
		intent.putExtra("str", url);
		startActivity(intent);
	}
	//保存圖片到相簿
	public void saveImageToPhotos(String imagePath) throws FileNotFoundException{
		Bitmap bitmap= null;
		Uri uri=Uri.fromFile(new File(imagePath));
		// try-with-resources closes the stream whether decoding succeeds or fails.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap= BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			// The caller hears of a path that cannot be opened, as the signature says; nothing is saved.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The decoded bitmap is added to the media store under the title "CSDDZ".
		MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "CSDDZ","description");
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events go straight to Unity; the rest take normal dispatch, which
		// reaches onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return unityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Unity's injectEvent result is returned as the handled flag.
		return unityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return unityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return unityPlayer.injectEvent(event);
	}

	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return unityPlayer.injectEvent(event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// The orientation is read and logged before the framework call; it is not otherwise used.
		int orientation = this.getResources().getConfiguration().orientation;
		Debug.logUnity(" 888888888888888888888888888 type = " + orientation );
	   
		super.onConfigurationChanged(newConfig);
		// Unity gets the new configuration after the framework has handled it.
		unityPlayer.configurationChanged(newConfig);
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	// The player receives focus changes so it can react to the window gaining or losing focus.
    	unityPlayer.windowFocusChanged(hasFocus);
    }


}
