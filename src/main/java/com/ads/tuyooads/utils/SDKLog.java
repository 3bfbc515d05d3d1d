package com.ads.tuyooads.utils;

import android.util.Log;

/**
 * Log of the ad SDK; it writes only while debug is on (set from SdkConfig.isDebug at init).
 */
public class SDKLog {
    private static final String TAG = "AdSdk";
    private static boolean debug = false;

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }
}
