package com.telvatra.cskiddycar;

import static com.alritra.component.network.NetworkComponentTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adboxserver.AdboxServer;

/** The Adbox init's error path, in a process of its own: with the server down, init is retried every 5 s. */
@RunWith(RobolectricTestRunner.class)
public class AdboxInitRetryTest {
    @Test
    public void initFailsWhileTheServerIsDownAndTheFirstAnswerAfterwardsSucceeds() throws Exception {
        SharedUnityPlayerActivity activity = Robolectric.buildActivity(SharedUnityPlayerActivity.class).setup().get();
        activity.setDeviceId("device-1");
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        AdboxServer server = AdboxServer.start(AdboxServer.defaultPort(), AdboxServer.defaultData());
        try {
            // Success starts the banner's load; the init answer that led to it was the first one.
            await(() -> !server.received("/api/adbox/load").isEmpty());
            assertEquals(1, server.received("/api/adbox/init").size());
        } finally {
            server.stop();
        }
    }
}
