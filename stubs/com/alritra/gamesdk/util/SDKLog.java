package com.alritra.gamesdk.util;

import android.util.Log;

/** Stand-in for the maker's game-SDK log helper. */
public class SDKLog {
    public static void i(String msg) {
        Log.i("GameSDK", msg);
    }
}
