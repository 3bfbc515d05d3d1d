/*
 * Gathers device identity and network facts. An instance bound to a Context returns the
 * ANDROID_ID, or a stored random UUID in its place. Static helpers read the operator name, the
 * first IPv4 address and the connection type from system services and network interfaces. The UUID
 * lives in the app's private SharedPreferences file, so every instance in the app sees the same
 * one.
 */
package com.alritra.component.network.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.UUID;

/**
 * Device identifiers and network facts for the device info.
 */
public class DeviceIdUtil {
    /**
     * If either name changes, the stored UUID is no longer found, and the next call makes and
     * stores a new one.
     */
    private static final String PREFS_NAME = "device_id_util";
    private static final String KEY_UUID = "local_uuid";

    private final Context context;

    public DeviceIdUtil(Context context) {
        this.context = context;
    }

    /**
     * A random UUID made on the first call and kept in the app's SharedPreferences, so every later
     * call, from any instance, returns the same value.
     */
    public String getLocalUUID() {
        // The class-wide lock makes the read, check and write one step across instances and
        // threads, so two first calls cannot each store a different UUID. apply writes to disk in
        // the background, but the in-memory preferences hold the value at once.
        synchronized (DeviceIdUtil.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String uuid = prefs.getString(KEY_UUID, null);
            // An empty stored string counts as missing, so it is replaced with a fresh UUID too.
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_UUID, uuid).apply();
            }
            return uuid;
        }
    }

    /**
     * The ANDROID_ID, or the local UUID when the device gives none.
     */
    public String getDeviceId() {
        String androidId = Util.getAndroidId(context);
        return TextUtils.isEmpty(androidId) ? getLocalUUID() : androidId;
    }

    /**
     * Name of the current network operator, "" when there is none.
     */
    public static String getPhoneType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null operator name both give "".
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The first non-loopback IPv4 address of the device's interfaces, or null.
     */
    public static String getHostIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return null;
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return null;
        }
        return null;
    }

    /**
     * One of "wifi", "2G", "3G", "4G", "mobile" (connected, but of another kind) or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null ConnectivityManager, no active network, and a network that is not connected all
        // give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than wifi or mobile, such as Ethernet, is reported as "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Mobile subtypes not listed above, including newer ones, fall back to "mobile".
            default:
                return "mobile";
        }
    }
}
