/*
 * Hosts a UnityPlayer as the whole content view and offers public methods for login, analytics
 * events, ads, an exit dialog, web pages and version data. Calls that reach the SDK, TalkingData,
 * BiEvent or ad objects are posted with runOnUiThread, so callers on other threads still run them
 * on the main thread. Lifecycle callbacks are forwarded to sdkInstance and mUnityPlayer, and key,
 * touch and generic motion events go to the player through injectEvent. Package info is loaded
 * once in onCreate and backs the version getters.
 */
package com.telvatra.common;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.telvatra.common.platforms.AdBase;
import com.telvatra.common.platforms.BiEvent;
import com.telvatra.common.platforms.SDK_Interface;
import com.telvatra.common.platforms.TalkingData;
import com.telvatra.common.utils.AndroidHelper;
import com.telvatra.common.utils.Debug;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class SharedUnityPlayerActivity extends Activity {
    public String userId = "";
    public String channelName;
    /**
     * Filled in onCreate from manifest meta-data, looked up under channelKey.
     */
    public String deviceId;
    public String channelKey;
    public int gsmSignalStrength;
    protected UnityPlayer mUnityPlayer;
    protected AdBase adbase;
    /**
     * Login and every lifecycle forward below go to this object; nothing in this class assigns it.
     */
    protected SDK_Interface sdkInstance;
    private PackageInfo _packageInfo;
    /**
     * An empty string means the name has not been loaded yet.
     */
    private String versionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs first, ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The player owns the Unity view and is created before the lifecycle callbacks that
        // forward to it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        mUnityPlayer.setKeepScreenOn(true);
        // Loads _packageInfo, which getVersionCode and getVersionName read later.
        getPackageInfo();
        AndroidHelper.init(this);
        // channelKey is not set in this class, so it has to hold the meta-data key before this
        // line runs.
        channelName = AndroidHelper.getAppMetaData(this, channelKey);
    }

    /**
     * 登录
     */
    public void login(final String loginType) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sdkInstance.login(loginType); // 登录到sdk
            }
        });
    }

    /**
     * 返回语言代码_国家代码
     */
    public String getSystemLanguage() {
        // Language comes from the default Locale and country from the resource configuration, so
        // the two can disagree. Example: "zh" and "CN" give "zh_CN". An empty country gives "en_".
        // The whole default locale is only logged.
        String language = Locale.getDefault().getLanguage();
        String country = getResources().getConfiguration().locale.getCountry();
        String locale = Locale.getDefault().toString();
        Debug.logUnity(" ------ getSystemLanguage locale1 = " + language
                + ", locale2 = " + country + ", locale3 = " + locale);
        return language + "_" + country;
    }

    /**
     * 获得渠道名称
     */
    public String getChannelName() {
        return channelName;
    }

    private void getPackageInfo() {

        try {
            _packageInfo = getPackageManager().getPackageInfo(
                    getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取版本号
     */
    public int getVersionCode() {
        return _packageInfo.versionCode;
    }

    /**
     * 获取版本名称
     */
    public String getVersionName() {
        // Loads once: the first call reads versionName from package info and logs the app label
        // with it, and later calls return the cached value.
        if (versionName.equals("")) {
            String appName = _packageInfo.applicationInfo.loadLabel(
                    getPackageManager()).toString();
            versionName = _packageInfo.versionName;
            Debug.logUnity("appName:" + appName + ", versionName:"
                    + versionName);
        }
        return versionName;
    }

    /**
     * 退出游戏
     */
    public void exit(String title, String msg, String btnText) {
        AndroidHelper.showExitGameDialog(title, msg, btnText);
    }

    /**
     * TD事件
     */
    public void tdEvent(final String eventName, final String eventValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TalkingData.Instance.onEvent(eventName, eventValue);
            }
        });
    }

    /**
     * 第三方事件
     */
    public void thirdPartyLevelEvent(final String level) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thirdPartyEvent4Level(level);
            }
        });
    }

    /**
     * bi上报
     */
    public void biReport(final int event, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BiEvent.Instance.biReport(event, data);
            }
        });
    }

    /**
     * Empty hook that a subclass can override.
     */
    public void onEventAdShow(String data) {
    }

    public void onEventAdClick(String data) {
    }

    /**
     * 显示广告条
     */
    public void showBanner(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adbase.showBanner(isShow);
            }
        });
    }

    /**
     * 播放插屏广告
     */
    public void playInterstitialAd(final int eventCategory) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adbase.playInterstitialAd(eventCategory);
            }
        });
    }

    /**
     * 播放视频广告
     */
    public void playRewardedVideo(final int eventCategory) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adbase.playRewardedVideo(eventCategory);
            }
        });
    }

    /**
     * 打开网页页面
     */
    public void startWebView(final String url) {
        // The URL travels under the extra key "str", the key SharedWebViewActivity reads back.
        Intent intent = new Intent(this, SharedWebViewActivity.class);
        intent.putExtra("str", url);
        startActivity(intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
        // UnitySendMessage takes a GameObject name, a method name and a message string; here it
        // calls ReceivedMemoryWarning on "Global" with an empty message.
        UnityPlayer.UnitySendMessage("Global", "ReceivedMemoryWarning", "");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical trim level asks Unity to free memory; every other level is
        // left to the base class.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    /**
     * Empty hook that thirdPartyLevelEvent runs on the UI thread; a subclass can override it.
     */
    protected void thirdPartyEvent4Level(String level) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the SDK handle results of activities it started, such as login screens.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls return this one and not the
        // launch intent.
        setIntent(intent);
        sdkInstance.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sdkInstance.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkInstance.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkInstance.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The SDK and the player are torn down before super.onDestroy, while the activity is still
        // valid.
        sdkInstance.onDestroy();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkInstance.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onStop() {
        // The SDK is stopped before the framework stop, and the player after it.
        sdkInstance.onStop();
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInstance.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events are passed straight to Unity; all other key events go through
        // normal dispatch and reach onKeyDown or onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

}
