package com.telvatra.cskiddycar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adboxserver.AdboxServer;

/**
 * Starts the app as Android would, under Robolectric: the manifest's Application, then the
 * launcher brought to resumed, with the ad server stand-in running. What it sends to Unity is
 * printed by the UnityPlayer stand-in.
 * Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AdboxServer server = AdboxServer.start(AdboxServer.defaultPort(), AdboxServer.defaultData());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        UnityPlayerActivity launcher = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launcher resumed: " + launcher.getClass().getName()
                + ", channel " + launcher.getChannelName() + ", version " + launcher.getVersionName());
        server.stop();
    }
}
