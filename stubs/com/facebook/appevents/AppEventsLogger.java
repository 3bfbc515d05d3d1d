package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's event logger: each event is printed and kept in {@link #events}
 * with its parameters.
 */
public class AppEventsLogger {
    public static final List<Object[]> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        System.out.println("AppEventsLogger activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        System.out.println("AppEventsLogger logEvent " + eventName + " " + parameters);
        synchronized (events) {
            events.add(new Object[]{eventName, parameters});
        }
    }
}
