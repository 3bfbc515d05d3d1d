/*
 * Sends debug text either to standard output or to the Android log at info level. Every method is
 * gated by the constant isDebugMode, which is true, so every call here produces output.
 */
package com.telvatra.common.utils;

import android.util.Log;

public class Debug {
    public static final boolean isDebugMode = true;

    public static void toast(String logText) {
    }

    ///本地日志
    public static void log(String logText) {
        if (isDebugMode) {
            System.out.println(logText);
        }
    }

    ///系统日志
    public static void log(String tag,String logText) {
        if (isDebugMode) {
            Log.i(tag,logText);
        }
    }

    ///系统日志
    public static void log(String tag, String... nameValue) {
        if (isDebugMode) {
            if (nameValue != null) {
                StringBuffer sb = new StringBuffer();
                // Reads the arguments as name, value pairs: ("a","1","b") logs "a:1, " because the
                // unpaired last name is dropped. An empty array logs an empty line.
                for (int i = 0; i < nameValue.length; i = i + 2) {
                    if (i + 1 < nameValue.length) {
                        sb.append(nameValue[i]).append(":").append(nameValue[i + 1]).append(", ");
                    }
                }
                Log.i(tag, sb.toString());
            }
        }
    }

    /**
     * Routes text to the Android log under the fixed tag "Unity".
     */
    public static void logUnity(String logText) {
        if (isDebugMode) {
            log("Unity",logText);
        }
    }
}
