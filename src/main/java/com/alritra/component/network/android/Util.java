/*
 * Small readers of device settings: the current locale from a Configuration, and the ANDROID_ID
 * from the secure settings.
 */
package com.alritra.component.network.android;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class Util {

    /**
     * config.locale, or the first of config.getLocales() when that is unset (API 24+).
     */
    @SuppressWarnings("deprecation")
    public static Locale getLocale(Configuration config) {
        Locale locale = config.locale;
        // getLocales exists only from API 24, hence the version check. Null is returned when
        // config.locale is null on an older API, or when the locale list is empty.
        if (locale == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !config.getLocales().isEmpty()) {
            locale = config.getLocales().get(0);
        }
        return locale;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
