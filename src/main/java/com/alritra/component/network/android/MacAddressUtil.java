/*
 * Formats the wlan0 interface's hardware address as colon-separated hex. A fixed default comes
 * back when the interface or its address is missing or empty, or when reading it fails.
 */
package com.alritra.component.network.android;

import android.content.Context;

import java.net.NetworkInterface;
import java.net.SocketException;

public class MacAddressUtil {
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * Hardware address of wlan0 as "aa:bb:cc:dd:ee:ff", or 02:00:00:00:00:00 when it cannot be
     * read.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return DEFAULT_MAC;
            }
            StringBuilder sb = new StringBuilder();
            // Each byte is masked with 0xff so that a negative byte prints as two digits, e.g. -1
            // gives "ff", not "ffffffff". A colon goes before every byte but the first.
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (SocketException e) {
            return DEFAULT_MAC;
        }
    }
}

