package com.alritra.alonesdk.internal.config;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/** Stand-in for the sign-in SDK's settings and the device facts it reports. */
public class Configs {
    private static final Device device = new Device();
    static Context context;
    private String server;
    private String biLogServer;
    private boolean biLogEnable;

    public static Device device() {
        return device;
    }

    /** Called by the stand-in's injectors with the app's context. */
    public static void attach(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public void setServer(String server) {
        this.server = server;
        Log.i("AloneSdk", "server " + server);
    }

    public void setBiLogServer(String biLogServer) {
        this.biLogServer = biLogServer;
        Log.i("AloneSdk", "biLogServer " + biLogServer);
    }

    public void setBiLogEnable(boolean enable) {
        this.biLogEnable = enable;
    }

    public static class Device {
        public String getPhoneMaker() {
            return Build.MANUFACTURER;
        }

        public String getDeviceName() {
            return Build.MODEL;
        }

        public String getPhoneType() {
            if (context == null) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getNetworkOperatorName();
        }
    }
}
