package com.telvatra.cskiddycar.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;

import com.alritra.component.network.android.DeviceIdUtil;
import com.alritra.component.network.android.TyDeviceInfo;

import java.io.File;

/**
 * The Adbox base's helpers. init and getAppMetaData come from the common helper; the device and
 * network facts come from the network component's device info.
 */
public class AndroidHelper extends com.telvatra.common.utils.AndroidHelper {

    public static boolean hasSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalFilesDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /** Bytes free for this app at path. */
    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /** 0 no network, 1 wifi, 2 2G, 3 3G, 4 4G, 5 another mobile network. */
    public static int getAPNType(Context context) {
        return TyDeviceInfo.newInstance(context.getApplicationContext()).getNetworkType4BiLog();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneCarrier(Context context) {
        return DeviceIdUtil.getPhoneType(context);
    }

    /** One of "wifi", "2G", "3G", "4G", "mobile", "none". */
    public static String getNetworkType(Context context) {
        return DeviceIdUtil.getNetworkType(context);
    }

    public static String GetNetIp() {
        return DeviceIdUtil.getHostIp();
    }

    /**
     * OK ends the game; Cancel only closes the dialog.
     */
    public static void showExitGameDialog(final String message, final String btnOK, final String btnCancel) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(btnOK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        })
                        .setNegativeButton(btnCancel, null)
                        .show();
            }
        });
    }

    public static void showSystemDialog(final String message, final String btnOK) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(btnOK, null)
                        .show();
            }
        });
    }
}
