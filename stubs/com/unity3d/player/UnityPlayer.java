package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view. It renders nothing: lifecycle calls are logged,
 * input events are logged and taken, and every UnitySendMessage is printed and kept in
 * {@link #sent} so that runs and tests can read what the game would have received.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    /** Each message as {gameObject, method, argument}, oldest first. */
    public static final List<String[]> sent = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        Log.i(TAG, "created");
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + argument + ")");
        synchronized (sent) {
            sent.add(new String[]{gameObject, method, argument});
        }
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }

    public void start() {
        Log.i(TAG, "start");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void stop() {
        Log.i(TAG, "stop");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration config) {
        Log.i(TAG, "configurationChanged " + config);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }
}
