package com.alritra.component.network.utils;

public class Utils {

    /**
     * Returns t, or throws a NullPointerException carrying message when t is null.
     */
    public static <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }
}
