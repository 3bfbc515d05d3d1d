/*
 * Bridges the Alritra AloneSdk to Unity: initSDK points the SDK at the given server and BI log
 * server, and login runs a two-step sign-in whose outcome reaches Unity as one "code#payload"
 * string through loginResult. The sign-in first asks getIdentity for an identity proof, then
 * passes it to loginByIdentity; each callback either continues or falls into LoginFail. On success
 * the user id is stored on the activity and used to start TalkingData and the common BI report.
 * Lifecycle calls are forwarded to the SDK's injectors using the activity kept by the base class.
 */
package com.telvatra.common.platforms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.login.IdentityInfo;
import com.telvatra.common.SharedUnityPlayerActivity;
import com.telvatra.common.utils.Debug;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_Alritra extends SDK_Interface {
    private SharedUnityPlayerActivity _activity;

    /**
     * Must run before login and before the lifecycle forwards that use activity, since both
     * _activity here and the inherited activity field are only set by this call.
     */
    public void initSDK(SharedUnityPlayerActivity activity, String server, String biLogServer) {
        Debug.logUnity(" -----------SDK_Alritra initSDK ");

        _activity = activity;
        super.initSDK(activity, server, biLogServer);

        AloneSdk.getConfigs().setServer(server);
        AloneSdk.getConfigs().setBiLogServer(biLogServer);

        AloneSdk.getConfigs().setBiLogEnable(true);
    }

    /**
     * Reports success as "0#" followed by {"result":{token,userName,snsSex,appId,userId}}.
     * TalkingData.Instance and BiEvent.Instance must already be set: a null there throws
     * NullPointerException, which the JSONException handler does not catch, so no result is sent.
     */
    private void LoginSuccess(LoginInfo loginInfo) {
        Debug.logUnity(" 0000000 LoginSuccess loginInfo = " + loginInfo);
        JSONObject json = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("token", loginInfo.token);
            dataJson.put("userName", loginInfo.userName);
            dataJson.put("snsSex", loginInfo.snsSex);
            dataJson.put("appId", loginInfo.appId);
            dataJson.put("userId", loginInfo.userId);
            json.put("result", dataJson);

            _activity.userId = loginInfo.userId;

            TalkingData.Instance.init(loginInfo.userId, loginInfo.userName);
            Debug.logUnity(" TalkingDataGA Init done. channelName = " + _activity.channelName + ", userId = " + loginInfo.userId + ", userName = " + loginInfo.userName);
            BiEvent.Instance.getBiJsonCommon(loginInfo.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException above does not stop this: whatever was built, possibly just {}, still
        // goes out with the success prefix.
        String result = "0#" + json.toString();
        Debug.logUnity(" 0000000 LoginSuccess userId = " + loginInfo.userId);
        loginResult(result);
    }

    /**
     * Maps the SDK code to the prefix Unity reads: 1 gives "1#msg", 2 gives "-1#msg", and any
     * other code, including 0 with an unexpected response code, gives "-2#msg".
     */
    private void LoginFail(int code, String msg) {
        String prefix;
        if (code == 1) {
            prefix = "1";
        } else if (code == 2) {
            prefix = "-1";
        } else {
            prefix = "-2";
        }
        loginResult(prefix + "#" + msg);
    }

    public void login(String loginType) {
        final HashMap<String, String> extra = new HashMap<>();
        Debug.logUnity(" loginSdk loginType = " + loginType);
        AloneSdk.getAloneApi().getIdentity(loginType, extra, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> respose) {
                // 0: operation ok, 3: identity obtained
                if (code == 0 && respose.code == 3) {

                    Debug.logUnity("==============OK ");
                    LoginByIdentity(code, respose);
                } else {
                    Debug.logUnity("==============fail ");
                    LoginFail(code, respose.msg);
                }
            }
        });
    }

    private void LoginByIdentity(int code, Response<IdentityInfo> response) {
        Debug.logUnity(" aaaaa code = " + code + ", Callback.OPERATION_OK = 0, response.code = " + response.code + ", RspCode.GET_IDENTITY_OK = 3");
        if (code == 0 && response.code == 3) {
            IdentityInfo identityInfo = response.data;
            Debug.logUnity(" ------------ identityInfo.type = " + identityInfo.type + ", identityInfo.indentity = " + identityInfo.indentity);

            /*
            * 第二步, 用可信身份证明登录大厅。
            */
            AloneSdk.getAloneApi().loginByIdentity(identityInfo, new Callback<LoginInfo>() {

                @Override
                public void call(int code, Response<LoginInfo> respose) {
                    Debug.logUnity("ccccccc code = " + code + ", Callback.OPERATION_OK = 0, response.code = " + respose.code + ", RspCode.SUCCESS = 0");
                    // Both the callback code and the response code must be 0; e.g. code 0 with
                    // response code 5 goes to LoginFail and ends as "-2#msg".
                    if (code == 0 && respose.code == 0) {

                        LoginInfo loginInfo = respose.data;
                        Debug.logUnity(" ------------ loginInfo.appId = " + loginInfo.appId + ", snsPic = " + loginInfo.snsPic + ",heartBeat = " + loginInfo.heartBeat);

                        LoginSuccess(loginInfo);
                    } else {
                        LoginFail(code, respose.msg);
                    }

                    // These logs run after either branch, so respose.data may be null here;
                    // String.valueOf keeps that null from throwing.
                    Debug.logUnity("=================666666 respose.data = " + String.valueOf(respose.data));
                    Debug.logUnity("=================777777 response.code = " + respose.code + ", response.msg = " + respose.msg);
                }
            });

        } else {
            LoginFail(code, response.msg);

            Debug.logUnity("=================88888 respose.data = " + String.valueOf(response.data));
            Debug.logUnity("=================99999 response.code = " + response.code + ", response.msg = " + response.msg);
        }
    }

    @Override
    public void exit() {
        // The SDK is told first because super.exit ends the process with System.exit, after which
        // no further call would run.
        AloneSdk.getAloneApi().exitGame("TODO");
        super.exit();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Forwards the activity passed in rather than the stored field, which may still be null if
        // initSDK has not run yet.
        AloneSdk.getActInjector().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onCreate(Application application) {
        AloneSdk.getAppInjector().onCreate(application);
    }

    @Override
    public void attachBaseContext(Context base, Application app){
        AloneSdk.logEnable(true);
        AloneSdk.getAppInjector().attachBaseContext(base, app);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AloneSdk.getAppInjector().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed(){
        // This and the other activity hooks below pass the inherited activity field, which stays
        // null until initSDK runs.
        AloneSdk.getActInjector().onBackPressed(activity);
    }

    @Override
    public void onStart() {
        AloneSdk.getActInjector().onStart(activity);
    }

    @Override
    public void onResume() {
        AloneSdk.getActInjector().onResume(activity);
    }

    @Override
    public void onPause() {
        AloneSdk.getActInjector().onPause(activity);
    }

    @Override
    public void onRestart() {
        AloneSdk.getActInjector().onRestart(activity);
    }

    @Override
    public void onStop() {
        AloneSdk.getActInjector().onStop(activity);
    }

    @Override
    public void onDestroy() {
        AloneSdk.getActInjector().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        AloneSdk.getActInjector().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AloneSdk.getActInjector().onResult(activity, requestCode, resultCode, data);
    }
}
