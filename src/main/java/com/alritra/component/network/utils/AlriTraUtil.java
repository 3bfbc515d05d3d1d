package com.alritra.component.network.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlriTraUtil {

    /**
     * URL-encodes (UTF-8) the sorted "k=v&k=v" parameter string before ApiUtil hashes it, so
     * "a=1 2&b=x" becomes "a%3D1+2%26b%3Dx".
     */
    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
