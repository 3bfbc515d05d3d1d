package com.alritra.gamesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Stand-in for the maker's game-SDK helpers that the project calls. */
public class Util {
    public static final String PREFS = "gamesdk";

    /** 0 no network, 1 wifi, 5 mobile of an unknown generation. */
    public static int getNetworkType4BiLog(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 5;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Keeps the language a plug-in reports under "<plugin>_language". */
    public static void setLanguage(Context context, String plugin, String language) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(plugin + "_language", language).apply();
    }
}
