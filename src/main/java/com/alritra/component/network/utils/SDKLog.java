package com.alritra.component.network.utils;

import android.util.Log;

/**
 * Log wrapper of the network component. Nothing is written until debug(true) is called.
 */
public class SDKLog {
    private static final String TAG = "EasyHttp";
    private static boolean debug = false;

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
