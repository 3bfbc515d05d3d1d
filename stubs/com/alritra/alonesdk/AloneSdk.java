/*
 * Every injector and helper is one static instance. The first injector call sets context through
 * attach, preferring the application context, and both DeviceConfig.getDeviceId and
 * loginByIdentity read context, so an injector call must come before either. In loginByIdentity,
 * masking the identity's hashCode with 0x7fffffff makes it non-negative, and taking it modulo
 * 1000000000 keeps the user id to at most nine digits. The token is a name-based UUID of the
 * identity's bytes, so the same identity always gets the same user id, user name and token.
 */
package com.alritra.alonesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.third.FirebasePush;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the maker's sign-in SDK. It contacts no server: an identity is granted for any
 * non-empty login type (code 0, response code 3) and refused with code 1 for an empty one; a login
 * by identity gives a numeric user id derived from the identity. Answers are posted to the main
 * looper, as the real SDK answers later. The device id is made once and kept in preferences. The
 * injectors log each call, and the activity injector hands onCreate, onResume, onPause and
 * onNewIntent to the push plug-in FirebasePush.
 */
public class AloneSdk {
    private static final String TAG = "AloneSdk";
    public static final int GET_IDENTITY_OK = 3;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final AppInjector appInjector = new AppInjector();
    private static final ActInjector actInjector = new ActInjector();
    private static final BiLogger biLogger = new BiLogger();
    private static final Configs configs = new Configs();
    private static final AloneApi aloneApi = new AloneApi();
    private static Context context;

    public static void logEnable(boolean enable) {
        Log.i(TAG, "logEnable " + enable);
    }

    public static AppInjector getAppInjector() {
        return appInjector;
    }

    public static ActInjector getActInjector() {
        return actInjector;
    }

    public static BiLogger getBiLogger() {
        return biLogger;
    }

    public static Configs getConfigs() {
        return configs;
    }

    public static AloneApi getAloneApi() {
        return aloneApi;
    }

    private static void attach(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        Configs.attach(context);
    }

    public static class AppInjector {
        public void attachBaseContext(Context base, Application app) {
            Log.i(TAG, "app attachBaseContext");
            attach(base);
        }

        public void onCreate(Application app) {
            Log.i(TAG, "app onCreate");
            attach(app);
        }

        public void onConfigurationChanged(Configuration config) {
            Log.i(TAG, "app onConfigurationChanged");
        }
    }

    public static class ActInjector {
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            Log.i(TAG, "onCreate");
            attach(activity);
            FirebasePush.getInstance().init(activity);
        }

        public void onStart(Activity activity) {
            Log.i(TAG, "onStart");
        }

        public void onRestart(Activity activity) {
            Log.i(TAG, "onRestart");
        }

        public void onResume(Activity activity) {
            Log.i(TAG, "onResume");
            FirebasePush.getInstance().onResume(activity);
        }

        public void onPause(Activity activity) {
            Log.i(TAG, "onPause");
            FirebasePush.getInstance().onPause(activity);
        }

        public void onStop(Activity activity) {
            Log.i(TAG, "onStop");
        }

        public void onDestroy(Activity activity) {
            Log.i(TAG, "onDestroy");
        }

        public void onBackPressed(Activity activity) {
            Log.i(TAG, "onBackPressed");
        }

        public void onNewIntent(Activity activity, Intent intent) {
            Log.i(TAG, "onNewIntent " + intent);
            FirebasePush.getInstance().onNewIntent(intent);
        }

        public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Log.i(TAG, "onResult " + requestCode + " " + resultCode);
        }
    }

    public static class BiLogger {
        public DeviceConfig getDeviceConfig() {
            return new DeviceConfig();
        }
    }

    public static class DeviceConfig {
        /** Made once and kept in the app's preferences. */
        public String getDeviceId() {
            SharedPreferences prefs = context.getSharedPreferences("alonesdk", Context.MODE_PRIVATE);
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).apply();
            }
            return id;
        }
    }

    public static class AloneApi {
        public void getIdentity(final String loginType, HashMap<String, String> extra,
                                final Callback<IdentityInfo> callback) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(loginType)) {
                        callback.call(1, new Response<IdentityInfo>(1, "login type is empty", null));
                        return;
                    }
                    IdentityInfo info = new IdentityInfo();
                    info.type = loginType;
                    info.indentity = loginType + ":" + new DeviceConfig().getDeviceId();
                    callback.call(0, new Response<>(GET_IDENTITY_OK, "identity ok", info));
                }
            });
        }

        public void loginByIdentity(final IdentityInfo identity, final Callback<LoginInfo> callback) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    LoginInfo info = new LoginInfo();
                    info.userId = String.valueOf((identity.indentity.hashCode() & 0x7fffffff) % 1000000000);
                    info.userName = identity.type + "_" + info.userId;
                    info.token = UUID.nameUUIDFromBytes(identity.indentity.getBytes()).toString();
                    info.appId = context.getPackageName();
                    info.snsPic = "";
                    callback.call(0, new Response<>(0, "login ok", info));
                }
            });
        }

        public void exitGame(String reason) {
            Log.i(TAG, "exitGame " + reason);
        }
    }
}
