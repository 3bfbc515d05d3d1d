/*
 * Checks ad SDK behaviour under Robolectric in four cases. TYAdSdk init runs against a local
 * AdboxServer whose only provider answers late from another thread. Two Admob banner loads must
 * give each listener its own view. An Applovin rewarded reload must send later callbacks to the
 * newest listener. No lifecycle relay may happen once GAME_LAUNCH_ACTIVITY is gone from the
 * meta-data. Work the SDK posts to the main looper runs only when a test drains it, through idle
 * or the polling await from NetworkComponentTest. The server runs on AdboxServer.defaultPort() and
 * is stopped in finally, so the port is free for later tests.
 */
package com.ads.tuyooads;

import static com.alritra.component.network.NetworkComponentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.third.Admob;
import com.ads.tuyooads.third.Applovin;
import com.ads.tuyooads.thirdSDK.ThirdSDKManger;
import com.ads.tuyooads.thirdSDK.ThirdSDKWrapper;
import com.telvatra.cskiddycar.SharedUnityPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import adboxserver.AdboxServer;

/** The ad SDK's own rules: provider init, the provider adapters and the launch-activity relay. */
@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs the tasks waiting on the main looper, so callbacks posted there reach the listeners
     * before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The extra comes back in the rewarded completion: config("second") leads to the event
     * "completed second".
     */
    private static AdConfig config(String extra) {
        return new AdConfig.Builder().withUnitId("rewardedVideo:007").withExtra(extra).build();
    }

    /** Keeps the rewarded callbacks it gets, in order. */
    static class Rewarded extends RewardedVideosListener {
        /**
         * One entry per callback, so a test can compare the whole sequence, including the extra
         * passed to completion.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onRewardedVideoLoadSuccess() {
            events.add("loaded");
        }

        @Override
        public void onRewardedVideoLoadFailure(String msg, int code) {
            events.add("failed");
        }

        @Override
        public void onRewardedVideoCompleted(String extra) {
            events.add("completed " + extra);
        }

        @Override
        public void onRewardedVideoClosed() {
            events.add("closed");
        }
    }

    /** A provider whose init answers from another thread, a little later, as real SDKs do. */
    static class LateSdk extends AdSdk {
        /**
         * Returns at once and reports success for Unity from a new thread 300 ms later, so the
         * init under test must wait for an asynchronous answer instead of one given inside
         * initSdk.
         */
        @Override
        public void initSdk(ProviderConfig config, final ThirdSDKManger.HInitListener listener) {
            new Thread(() -> {
                // An interrupt only cuts the delay short; success is reported either way.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
                listener.onInitializationSuccess(AlriTraChannel.UNITY);
            }).start();
        }

        @Override
        public void onAttachBaseContext(Application application, Context baseContext) {
        }

        @Override
        public void onActivityCreate(Activity activity) {
        }

        @Override
        public void loadBanner(Activity activity, AdConfig config, String id, BannerListener listener) {
        }

        @Override
        public void interstitialLoad(Activity activity, AdConfig config, String id, InterstitialListener listener) {
        }

        @Override
        public void interstitialShow() {
        }

        @Override
        public void rewardedLoad(Activity activity, AdConfig config, String id, RewardedVideosListener listener) {
        }

        @Override
        public void rewardedShow() {
        }
    }

    @Test
    public void initWaitsForTheProvidersAndTakesAUserIdSetBeforeIt() throws Exception {
        // Set before init, as the test name requires: the last await needs a BI report carrying
        // user_id 77 as a number, so an id given ahead of init must survive it.
        AdboxManager.getInstance().setUserId("77");
        // Registered for Unity's channel, so the Unity provider the server lists is initialised
        // through LateSdk.
        AdSdks.get().regist(AlriTraChannel.UNITY.getChannel(), new LateSdk());
        File data = tmp.newFile("providers.json");
        // Unity is the only provider, so init can succeed only through LateSdk's delayed answer.
        Files.write(data.toPath(), "{\"providers\":[{\"provider\":\"Unity\",\"params\":{}}]}".getBytes("UTF-8"));
        AdboxServer server = AdboxServer.start(AdboxServer.defaultPort(), data);
        try {
            String url = "http://127.0.0.1:" + AdboxServer.defaultPort() + "/";
            final List<String> results = new ArrayList<>();
            // Both the adbox and BI URLs point at the same local server, which records each
            // request by path.
            TYAdSdk.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(),
                    new SdkConfig.Builder().withAdid("adbox-test").withAdboxServerUrl(url).withClientId("client-1")
                            .withCloudId("24").withGameId("20414").withBiServerUrl(url).build(),
                    new InitListener() {
                        @Override
                        public void onInitializationSuccess() {
                            results.add("success");
                        }

                        @Override
                        public void onInitializationFailed() {
                            results.add("failed");
                        }
                    });
            await(() -> !results.isEmpty());
            assertEquals(List.of("success"), results);
            // The BI report may arrive after the init callback, so it is awaited on its own.
            await(() -> server.received("/api/bilog5/report").stream().anyMatch(r -> r.contains("\"user_id\":77")));
        } finally {
            server.stop();
        }
    }

    /**
     * Two loads on one Admob instance must hand their listeners different View objects.
     */
    @Test
    public void eachAdmobBannerListenerGetsItsOwnView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Admob admob = new Admob();
        final View[] loaded = new View[2];
        for (int i = 0; i < 2; i++) {
            // Copies the loop counter into an effectively final local, which the anonymous
            // listener needs in order to capture it.
            final int banner = i;
            admob.loadBanner(activity, config(""), "admob-banner-000" + i, new BannerListener() {
                @Override
                public void onBannerLoaded(View view) {
                    loaded[banner] = view;
                }

                @Override
                public void onBannerFailed(String error, int errorCode) {
                }
            });
        }
        idle();
        // Two nulls also fail here, since assertNotSame treats them as the same, so both banners
        // must have loaded.
        assertNotSame(loaded[0], loaded[1]);
    }

    /**
     * first is loaded and ready when second loads; the later show must report to second only, with
     * second's extra.
     */
    @Test
    public void anApplovinRewardedLoadWhileOneIsReadyAnswersTheNewListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Applovin applovin = new Applovin(activity);
        Rewarded first = new Rewarded();
        Rewarded second = new Rewarded();
        applovin.loadRewardedVideo(activity, config("first"), "", first);
        idle();
        applovin.loadRewardedVideo(activity, config("second"), "", second);
        idle();
        applovin.ShowRewardedVideo();
        idle();
        // first gets its load and nothing after, so no show event goes to the replaced listener.
        assertEquals(List.of("loaded"), first.events);
        assertEquals(List.of("loaded", "completed second", "closed"), second.events);
    }

    /**
     * With GAME_LAUNCH_ACTIVITY removed, SharedUnityPlayerActivity must run a full lifecycle
     * without error, and no AdSdk log line may mention onActivity.
     */
    @Test
    public void withoutTheLaunchActivityEntryActivitiesRunAndNothingIsRelayed() {
        Application app = RuntimeEnvironment.getApplication();
        // Edits Robolectric's package info in place, so later meta-data reads lack the key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("GAME_LAUNCH_ACTIVITY");
        // Attached only after the key is gone, so the wrapper starts without a launch activity
        // name.
        ThirdSDKWrapper.getInstance().onAttachBaseContext(app, app);
        Robolectric.buildActivity(SharedUnityPlayerActivity.class).setup().pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag("AdSdk").stream().noneMatch(l -> l.msg.contains("onActivity")));
    }
}
