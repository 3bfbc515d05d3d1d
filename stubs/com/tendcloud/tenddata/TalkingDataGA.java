package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TalkingData game analytics SDK: init and every event are printed and kept, each
 * event in {@link #events} as {eventId, params or null}.
 */
public class TalkingDataGA {
    public static final List<Object[]> events = new ArrayList<>();
    public static String appId;
    public static String channelId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
        System.out.println("TalkingDataGA init " + appId + " " + channelId);
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        System.out.println("TalkingDataGA onEvent " + eventId + " " + params);
        synchronized (events) {
            events.add(new Object[]{eventId, params});
        }
    }
}
