/*
 * Static string helper treating null and zero-length strings alike.
 */
package com.telvatra.cskiddycar.utils;

public class Util {
	
    public static boolean isNullOrEmpty(final String str) {
    	// The null test runs first, so isEmpty never sees null; whitespace-only strings return
    	// false.
    	return str == null || str.isEmpty();
    }

}
