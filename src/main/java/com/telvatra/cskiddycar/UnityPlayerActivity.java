/*
 * Unity host activity for the Google channel. onCreate sets the channel key, runs the base setup,
 * then creates the Alritra SDK, BI event and TalkingData helpers and a MopubSdk ad helper,
 * initializes Facebook app events, and finally notifies MoPub. Ad show and click events and level
 * events first go through the base class, then are logged to Facebook with an ad_type or fb_level
 * parameter. facebookLogger is set only in initFacebook, so these event methods need onCreate to
 * have completed.
 */
package com.telvatra.cskiddycar;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mopub.common.MoPub;
import com.alritra.alonesdk.AloneSdk;
import com.telvatra.common.SharedUnityPlayerActivity;
import com.telvatra.common.platforms.BiEvent;
import com.telvatra.common.platforms.SDK_Alritra;
import com.telvatra.common.platforms.TalkingData;
import com.telvatra.common.utils.Debug;
import com.telvatra.cskiddycar.platforms.MopubSdk;

public class UnityPlayerActivity extends SharedUnityPlayerActivity {
    AppEventsLogger facebookLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        channelKey = "ChannelKey_Google";
        super.onCreate(savedInstanceState);
        init3rdParty(savedInstanceState);
        initFacebook();
        MoPub.onCreate(this);
    }

    private void init3rdParty(Bundle savedInstanceState) {
        sdkInstance = new SDK_Alritra();
        // initSDK runs before the injector's onCreate, and the device id is read only after both.
        sdkInstance.initSDK(this, getString(R.string.AloneSdkServerUrl), getString(R.string.BiServerUrl));
        AloneSdk.getActInjector().onCreate(this, savedInstanceState);
        deviceId = AloneSdk.getBiLogger().getDeviceConfig().getDeviceId();
        BiEvent.Instance = new BiEvent(this, getString(R.string.ty_cloudId), getString(R.string.ty_clientId), getString(R.string.ty_gameId));
        TalkingData.Instance = new TalkingData(this, getString(R.string.TalkingDataAppId));
        adbase = new MopubSdk(this);
        // The ids are given before Init, which reads _rewardedVideoId to build the MoPub SDK
        // configuration.
        adbase.SetIds(getString(R.string.MopubBannerId),
                getString(R.string.MopubRewardVideoId),
                getString(R.string.MopubInterstitialId));
        adbase.Init();
    }

    private void initFacebook() {
        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(getApplication());
        facebookLogger = AppEventsLogger.newLogger(this);
    }

    /**
     * MopubSdk calls this with "rewarded_video" when a rewarded video is clicked.
     */
    @Override
    public void onEventAdClick(final String adType) {
        super.onEventAdClick(adType);
        logAdClickEvent(adType);
    }

    /**
     * MopubSdk calls this with "rewarded_video" when a rewarded video starts, which logs a
     * Facebook AdImpression event.
     */
    @Override
    public void onEventAdShow(final String adType) {
        super.onEventAdShow(adType);
        logAdImpressionEvent(adType);
    }

    @Override
    protected void thirdPartyEvent4Level(String level) {
        Debug.logUnity(" UnityPlayerActivity google thirdPartyEvent4Level level = " + level);
        super.thirdPartyEvent4Level(level);
        logAchieveLevelEvent(level);

    }

    private void logAdImpressionEvent(final String adType) {

        Debug.logUnity(" logAdImpressionEvent: adType = " + adType);
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        facebookLogger.logEvent(
                "AdImpression",
                params);

    }

    private void logAdClickEvent(final String adType) {
        Debug.logUnity(" logAdClickEvent: adType = " + adType);
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        facebookLogger.logEvent(
                "AdClick",
                params);
    }

    /**
     * Logs a "YF_Do_Event" Facebook event that carries the given text under the key "str".
     */
    public void logYF_Do_EventEvent(final String str) {
        Debug.logUnity("logYF_Do_EventEvent:");
        Bundle params = new Bundle();
        params.putString("str", str);
        facebookLogger.logEvent(
                "YF_Do_Event",
                params);
    }

    private void logAchieveLevelEvent(final String level) {
        Bundle params = new Bundle();
        params.putString("fb_level", level);
        facebookLogger.logEvent(
                "fb_mobile_level_achieved",
                params);
    }

    /**
     * Every lifecycle override below lets the base class handle the event first and then forwards
     * it to MoPub.
     */
    @Override
    public void onPause() {
        super.onPause();
        MoPub.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MoPub.onStop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MoPub.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        MoPub.onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MoPub.onRestart(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MoPub.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MoPub.onBackPressed(this);
    }
}
