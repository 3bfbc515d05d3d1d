/*
 * Default platform SDK layer: login and the lifecycle hooks do nothing, while the result methods
 * forward a string to the Unity object Global. Each result method uses a fixed method name:
 * LoginResult, SdkCommonResult or CommonSdkCode. Subclasses such as SDK_Alritra override the hooks
 * and reuse loginResult to report back.
 */
package com.telvatra.common.platforms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telvatra.common.SharedUnityPlayerActivity;
import com.telvatra.common.utils.Debug;
import com.unity3d.player.UnityPlayer;

public class SDK_Interface {
    protected SharedUnityPlayerActivity activity;

    public void initSDK(SharedUnityPlayerActivity activity, String server, String biLogServer) {
        Debug.logUnity(" -----------SDK_Interface initSDK ");
        // Kept in a protected field so subclasses can forward lifecycle calls without holding
        // their own reference.
        this.activity = activity;
    }

    public void login(String loginType) {
    }

    public void loginResult(String message) {
        UnityPlayer.UnitySendMessage("Global", "LoginResult", message);
    }

    public void CommonResult(String params) {
        UnityPlayer.UnitySendMessage("Global", "SdkCommonResult", params);
    }

    public void commonSdkCode(String params) {
        UnityPlayer.UnitySendMessage("Global", "CommonSdkCode", params);
    }

    public void exit() {
        // Ends the whole process with status 0 instead of finishing the activity; SDK_Alritra
        // calls this after its own exit call.
        System.exit(0);
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    public void onCreate(Application application) {

    }

    public void attachBaseContext(Context base, Application app){

    }

    public void onBackPressed(){

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onRestart() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
