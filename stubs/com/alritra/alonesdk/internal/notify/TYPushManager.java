package com.alritra.alonesdk.internal.notify;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in SDK's push manager: each feedback is logged and kept in
 * {@link #feedbacks} as {pushId, code, report}.
 */
public class TYPushManager {
    private static final TYPushManager instance = new TYPushManager();
    public final List<Object[]> feedbacks = new ArrayList<>();

    public static TYPushManager get() {
        return instance;
    }

    public synchronized void feedbackJson(String pushId, String code, JSONObject report) {
        Log.i("TYPushManager", "feedback " + pushId + " " + code + " " + report);
        feedbacks.add(new Object[]{pushId, code, report});
    }
}
