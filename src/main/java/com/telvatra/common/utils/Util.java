/*
 * A string is treated as empty when it is null or has length zero.
 */
package com.telvatra.common.utils;

public class Util {
    public static boolean isNullOrEmpty(final String info) {
        return info == null || info.isEmpty();
    }
}
