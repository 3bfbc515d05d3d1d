/*
 * Collects device, app, locale, screen, time-zone and network details and serializes them into one
 * JSON string. A single instance is built from the context passed to the first newInstance call.
 * Locale, screen layout, display metrics and time zone are read once in the constructor, while
 * package, Android ID, MAC, network and IP lookups use the static context and helper utilities at
 * call time. Each newInstance call replaces that static context but reuses the first instance.
 * getDeviceJsonObeject calls the getters in turn.
 */
package com.alritra.component.network.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TyDeviceInfo {

    private Locale locale;
    /**
     * Static so that the Holder initializer can read it; newInstance sets it before the holder is
     * first touched.
     */
    private static Context deviceContext;

    // The screen layout for the current screen, if given; otherwise 0.
    private int screenLayout;

    // Display metrics for the device.
    private DisplayMetrics displayMetrics;
    private DeviceIdUtil deviceIdUtil;
    private TimeZone tz;

    /**
     * The context must be set before Holder.singleton is first read, because the constructor takes
     * it from deviceContext. Later contexts change only the call-time lookups, not the values
     * captured in the constructor.
     */
    public static TyDeviceInfo newInstance(Context context)
    {
        deviceContext = context;

        return Holder.singleton;
    }

    private TyDeviceInfo(Context context) {
        deviceContext = context;

        Resources r = context.getResources();
        Configuration config = r.getConfiguration();
        locale = Util.getLocale(config);

        deviceIdUtil = new DeviceIdUtil(context);

        screenLayout = config.screenLayout;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // displayMetrics is set only when a window manager is returned.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
        }
        // The default zone is captured once, so a later change to it does not show in the time
        // zone getters.
        tz = TimeZone.getDefault();
    }

    // 系统版本
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    // 平台
    public String getOsName() {
        return "Android";
    }

    // 设备名称
    public String getDeviceName() {
        return android.os.Build.MODEL;
    }

    // 构建ID
    public String getBuildName() {
        return android.os.Build.ID;
    }

    // 语言
    public String getLanguage() {

        return locale.getLanguage();
    }

    // 国家
    public String getCountry() {

        return locale.getCountry();
    }

    // 设备类型
    public String getDeviceType() {

        // Masking keeps only the size bits. SMALL and NORMAL map to phone, LARGE and XLARGE to
        // tablet, and an undefined size, such as a layout of 0, leaves null.
        int screenSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        String deviceType = null;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                deviceType = "phone";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                deviceType = "tablet";
                break;
            default:
                break;
        }

        return deviceType;
    }

    // 构建显示标识
    public String getHardwareName() {
        return android.os.Build.DISPLAY;
    }

    // 安卓ID
    public String getAndroidId() {
        return Util.getAndroidId(deviceContext);
    }

    // Mac地址
    public String getMacAddress() {
        return MacAddressUtil.getMacAddress(deviceContext);
    }

    // 获取本地UUID
    public String getLocalUUID() {
        return deviceIdUtil.getLocalUUID();
    }

    // 设备标识
    public String getDeviceId() {
        return deviceIdUtil.getDeviceId();
    }

    // SDK版本(API级别)
    public String getApiLevel() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    // 包名
    public String getPackageName() {
        return deviceContext.getPackageName();
    }

    // 应用版本名
    public String getAppVersionName() {
        // Any lookup failure is swallowed and null is returned.
        String appVersionName = null;

        try {
            PackageManager packageManager = deviceContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(deviceContext.getPackageName(), 0);
            appVersionName = packInfo.versionName;
        } catch (Exception e) {
        }

        return appVersionName;
    }

    // 应用版本号
    public String getAppVersionCode() {
        // The int versionCode is returned as text, or null if the lookup fails.
        String appVersionCode = null;

        try {
            PackageManager packageManager = deviceContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(deviceContext.getPackageName(), 0);
            appVersionCode = String.valueOf(packInfo.versionCode);
        } catch (Exception e) {
        }

        return appVersionCode;
    }

    // 手机制造商
    public String getPhoneMaker() {
        return android.os.Build.MANUFACTURER;
    }

    // 手机型号
    public String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    // 移动网络标识运营商
    public String getPhoneType() {

        return DeviceIdUtil.getPhoneType(deviceContext);
    }

    // 手机IP
    public String getPhoneIp() {

        return DeviceIdUtil.getHostIp();
    }

    // 时区
    public String getTimeZone() {
        return tz.getID();
    }

    // 时区缩写
    public String getTimeZoneAbbreviation() {
        // Whether daylight time applies at this moment picks the short name, so the result for one
        // zone can change across the year.
        boolean daylight = tz.inDaylightTime(new Date());

        return tz.getDisplayName(daylight, TimeZone.SHORT);
    }

    // 屏幕像素密度
    public String getScreenDensity() {
        // Uses two decimals in the default locale: a density of 2.625 gives 2.63, or 2,63 in a
        // locale that uses a decimal comma.
        return String.format("%.2f", displayMetrics.density);
    }

    // 屏幕宽度
    public String getDisplayWidth() {

        return String.valueOf(displayMetrics.widthPixels);
    }

    // 屏幕高度
    public String getDisplayHeight() {

        return String.valueOf(displayMetrics.heightPixels);
    }

    // 硬件CPU核心数目
    public String getDeviceCpuCores() {
        // Clamped to at least 1.
        int numberOfCores = Math.max(Runtime.getRuntime().availableProcessors(), 1);

        return String.valueOf(numberOfCores);
    }

    // 网络标识（0代表网络类型未知或无网络，1代表wifi，2代表2g，3代表3g，4代表4g，5代表有网络但是具体网络类型未知）
    public int getNetworkType4BiLog() {

        // Any string not listed below, including null, leaves 0, the same as none; for example 3G
        // gives 3 and mobile gives 5.
        int networkType = 0;

        String networkTypeStr = DeviceIdUtil.getNetworkType(deviceContext);

        if ("wifi".equals(networkTypeStr)) {
            networkType = 1;
        } else if ("2G".equals(networkTypeStr)) {
            networkType = 2;
        } else if ("3G".equals(networkTypeStr)) {
            networkType = 3;
        } else if ("4G".equals(networkTypeStr)) {
            networkType = 4;
        } else if ("mobile".equals(networkTypeStr)) {
            networkType = 5;
        } else if ("none".equals(networkTypeStr)) {
            networkType = 0;
        }

        return networkType;
    }

    /**
     * Initialized on the first read of singleton, with whatever deviceContext holds at that
     * moment.
     */
    private static class Holder {
        private static TyDeviceInfo singleton = new TyDeviceInfo(
                deviceContext);
    }

    /**
     * Values come straight from the getters, so a null result such as an unknown device type
     * leaves that key out, because JSONObject.put removes the key for a null value. networkType is
     * stored as a number and the other values as strings.
     */
    public String getDeviceJsonObeject() {
        JSONObject deviceObject = new JSONObject();
        try {

            deviceObject.put("osVersion", getOsVersion());
            deviceObject.put("osName", getOsName());
            deviceObject.put("apiLevel", getApiLevel());
            deviceObject.put("deviceName", getDeviceName());
            deviceObject.put("buildName", getBuildName());
            deviceObject.put("language", getLanguage());
            deviceObject.put("country", getCountry());
            deviceObject.put("deviceType", getDeviceType());
            deviceObject.put("hardwareName", getHardwareName());
            deviceObject.put("androidId", getAndroidId());
            deviceObject.put("macAddress", getMacAddress());
            deviceObject.put("deviceId", getDeviceId());
            deviceObject.put("uuid", getLocalUUID());
            deviceObject.put("packageName", getPackageName());
            deviceObject.put("timeZoneAbbreviation", getTimeZoneAbbreviation());
            deviceObject.put("timeZoneName", getTimeZone());
            deviceObject.put("appVersionName", getAppVersionName());
            deviceObject.put("appVersionCode", getAppVersionCode());
            deviceObject.put("screenDensity", getScreenDensity());
            deviceObject.put("screenWidth", getDisplayWidth());
            deviceObject.put("screenHeight", getDisplayHeight());
            deviceObject.put("cpuCores", getDeviceCpuCores());
            deviceObject.put("networkType", getNetworkType4BiLog());
            deviceObject.put("phoneMaker", getPhoneMaker());
            deviceObject.put("phoneModel", getPhoneModel());
            deviceObject.put("phoneType", getPhoneType());
            deviceObject.put("clientIp", getPhoneIp());
            return deviceObject.toString();
        } catch (JSONException e) {
            return deviceObject.toString();
        }

    }

}
