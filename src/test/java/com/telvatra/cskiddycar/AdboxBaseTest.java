/*
 * Runs SharedUnityPlayerActivity, set up fresh before each test, against a local AdboxServer. Each
 * test starts the server through serve, with the default provider data or its own JSON. Messages
 * for Unity are read with sent from UnityPlayerActivityTest, and await from NetworkComponentTest
 * polls the main looper while background requests finish. Most ad tests first call initAds, which
 * sets the device id and waits until the first banner load request reaches the server. They then
 * check the banner layout, interstitial and rewarded results, BI reports, the lifecycle relay and
 * provider fallback. The rest cover the write directory, broadcasts and game services.
 */
package com.telvatra.cskiddycar;

import static com.alritra.component.network.NetworkComponentTest.await;
import static com.telvatra.cskiddycar.UnityPlayerActivityTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.queue.InitQueue;
import com.applovin.adview.AppLovinAdView;
import com.google.android.gms.ads.AdView;
import com.telvatra.common.SharedWebViewActivity;
import com.tendcloud.tenddata.TDGAAccount;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import adboxserver.AdboxServer;

/** The Adbox base as the manifest declares it, with the ad server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AdboxBaseTest {
    /**
     * Holds a served provider JSON and the screenshot PNG; cleaned up after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AdboxServer server;
    private ActivityController<SharedUnityPlayerActivity> controller;
    private SharedUnityPlayerActivity activity;

    @Before
    public void start() throws Exception {
        // Cleared before setup, so this test's start-up messages are kept and none from earlier
        // tests remain.
        UnityPlayer.sent.clear();
        controller = Robolectric.buildActivity(SharedUnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        // Every test must call serve, since this stops the server serve started.
        server.stop();
    }

    /**
     * null serves AdboxServer.defaultData(); any other text is written to providers.json in the
     * temporary folder and served instead.
     */
    private void serve(String data) throws Exception {
        File file = AdboxServer.defaultData();
        if (data != null) {
            file = tmp.newFile("providers.json");
            Files.write(file.toPath(), data.getBytes("UTF-8"));
        }
        server = AdboxServer.start(AdboxServer.defaultPort(), file);
    }

    /** setDeviceId, then wait until the init succeeded and the banner's slot was asked for. */
    private void initAds() throws Exception {
        activity.setDeviceId("device-1");
        await(() -> !server.received("/api/adbox/load").isEmpty());
    }

    /** The container showBanner adds over the game, or null. */
    private FrameLayout bannerFrame() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only a second child of the content view counts as the banner container; with one child
        // the result is null.
        return content.getChildCount() > 1 ? (FrameLayout) content.getChildAt(1) : null;
    }

    /**
     * Fails unless exactly one message was sent, then returns it.
     */
    private static String only(List<String> messages) {
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    @Test
    public void startKeepsTheWriteDirAndSendsBatteryAndNetworkUntilDestroyed() throws Exception {
        serve(null);
        // Setup must have stored USE_EXTERNAL; its value picks between the external and internal
        // files directory that getWriteDir returns.
        assertTrue(activity.getSharedPreferences("Config", 0).contains("USE_EXTERNAL"));
        boolean external = activity.getSharedPreferences("Config", 0).getBoolean("USE_EXTERNAL", false);
        assertEquals(external ? activity.getExternalFilesDir(null).getPath() : activity.getFilesDir().getPath(),
                activity.getWriteDir());

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 73));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Level 73 reaches Unity as the string "73", and the network state as one digit from 0 to
        // 5.
        assertEquals("73", only(sent("RefreshBattery")));
        assertTrue(only(sent("RefreshNetwork")).matches("[0-5]"));

        // After destroy, a battery broadcast with level 72 must not reach Unity, so the count
        // stays at 1.
        controller.pause().stop().destroy();
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 72));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent("RefreshBattery").size());
    }

    @Test
    public void setDeviceIdInitialisesTheProvidersAndTheBannerShowsAtTheBottom() throws Exception {
        serve(null);
        initAds();
        List<AlriTraChannel> ready = new ArrayList<>();
        // Fills ready with the channels InitQueue holds as initialised; AdMob and AppLovin must
        // both be there.
        InitQueue.getInstance().getSuccessQueue(ready);
        assertTrue(ready.containsAll(List.of(AlriTraChannel.ADMOB, AlriTraChannel.APPLOVIN)));
        // The device id also becomes TDGAAccount's current account id.
        assertEquals("device-1", TDGAAccount.current.accountId);
        // The init GET's query carries the game's adid, adbox-cskiddycar.
        assertTrue(server.received("/api/adbox/init").get(0).contains("adid=adbox-cskiddycar"));

        activity.showBanner(true);
        // The frame and its AdView appear later, so the test waits for exactly one child.
        await(() -> bannerFrame() != null && bannerFrame().getChildCount() == 1);
        FrameLayout frame = bannerFrame();
        assertTrue(frame.getChildAt(0) instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // Hiding keeps the same frame and only sets it GONE.
        activity.showBanner(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, frame.getVisibility());

        // Each step reached the BI server through postBIString and TyReport.
        await(() -> server.received("/api/bilog5/report").stream().anyMatch(r -> r.contains("\"adType\":\"banner\"")));
        assertTrue(server.received("/api/bilog5/report").stream().anyMatch(r -> r.contains("\"provider\":\"AdMob\"")));
    }

    @Test
    public void interstitialAndRewardedVideoEndInTheirResults() throws Exception {
        serve(null);
        initAds();
        activity.playInterstitialAd(3);
        await(() -> !sent("PlayInterstitialAdResult").isEmpty());
        // Each result echoes the adCategory passed in, 3 here and 5 below, with resultId 1.
        assertEquals("{\"adCategory\":3,\"resultId\":1}", only(sent("PlayInterstitialAdResult")));

        activity.playRewardedVideo(5);
        await(() -> !sent("PlayRewardedVideoResult").isEmpty());
        assertEquals("{\"adCategory\":5,\"resultId\":1}", only(sent("PlayRewardedVideoResult")));
        // The reward report follows the result, so it is awaited separately; its body carries the
        // game's adid.
        await(() -> !server.received("/api/adbox/reward").isEmpty());
        JSONObject reward = new JSONObject(server.received("/api/adbox/reward").get(0));
        assertEquals("adbox-cskiddycar", reward.getString("adid"));
        assertEquals("String", reward.getString("rewardInfo"));
    }

    @Test
    public void biJsonAndParamsForTheGame() throws Exception {
        serve(null);
        initAds();
        // Keys and values pair by index: stage gets "4", and car, whose value is empty, is left
        // out of event_params.
        JSONObject bi = new JSONObject(activity.getBiJson(30001, new String[]{"stage", "", "car"}, new String[]{"4", "x", ""}));
        assertEquals(30001, bi.getInt("event_id"));
        assertEquals(24, bi.getInt("cloud_id"));
        assertEquals("device-1", bi.getString("device_id"));
        JSONObject params = bi.getJSONObject("event_params");
        assertEquals("4", params.getString("stage"));
        assertFalse(params.has("car"));
        assertTrue(bi.getString("network_type").matches("wifi|2G|3G|4G|mobile|none"));

        JSONObject param = new JSONObject(activity.getParam());
        assertEquals("com.telvatra.cskiddycar", param.getString("pkgName"));
        // gameId comes back as the string "20414", not a number.
        assertEquals("20414", param.getString("gameId"));
    }

    @Test
    public void gameServicesOfTheBase() throws Exception {
        serve(null);
        activity.startWebView("https://example.com/rules");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharedWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/rules", web.getStringExtra("str"));

        activity.showSystemDialog("Saved", "OK");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());

        activity.exit("Quit?", "Yes", "No");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button closes the dialog and leaves the activity running; a second dialog's
        // positive button then finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.exit("Quit?", "Yes", "No");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        File png = tmp.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4×4 PNG, so saveImageToPhotos has an image file to insert.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.saveImageToPhotos(png.getPath());
        ContentResolver resolver = activity.getContentResolver();
        // The first insert the resolver recorded must target the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(resolver).getInsertStatements().get(0).getUri());
    }

    @Test
    public void lifecycleOfTheLaunchActivityReachesTheProviderSdks() throws Exception {
        serve(null);
        initAds();
        controller.pause().stop().destroy();
        // The relay shows under the AdSdk log tag as onActivityDestory:AdmobSDK, matched by
        // substring.
        assertTrue(ShadowLog.getLogsForTag("AdSdk").stream().anyMatch(l -> l.msg.contains("onActivityDestory:AdmobSDK")));
    }

    @Test
    public void aProviderWhoseLoadFailsIsSentBackAsLoadBadAndTheNextOneIsUsed() throws Exception {
        // Both providers list banner:007 with an empty slot, and AdMob comes first.
        serve("{\"providers\":["
                + "{\"provider\":\"AdMob\",\"params\":{\"appId\":\"admob-app\"},\"slots\":{\"banner:007\":\"\"}},"
                + "{\"provider\":\"Applovin\",\"params\":{},\"appKey\":\"key\",\"slots\":{\"banner:007\":\"\"}}]}");
        initAds();
        activity.showBanner(true);
        await(() -> bannerFrame() != null && bannerFrame().getChildCount() == 1);
        assertTrue(bannerFrame().getChildAt(0) instanceof AppLovinAdView);
        List<String> loads = server.received("/api/adbox/load");
        // The first load names no failed provider; a later one sends AdMob back in loadBad, and
        // the banner ends up an AppLovinAdView.
        assertTrue(new JSONObject(loads.get(0)).getJSONArray("loadBad").length() == 0);
        assertTrue(loads.stream().anyMatch(l -> l.contains("\"loadBad\":[\"AdMob\"]")));
    }

    @Test
    public void aRewardedVideoThatNoProviderCanFillEndsInAFailureResult() throws Exception {
        // Only AdMob is served, with an empty slot for rewardedVideo:007.
        serve("{\"providers\":[{\"provider\":\"AdMob\",\"params\":{\"appId\":\"admob-app\"},"
                + "\"slots\":{\"rewardedVideo:007\":\"\"}}]}");
        initAds();
        activity.playRewardedVideo(6);
        // AdMob fails its load; the server then has no provider left, so the play times out.
        await(() -> !sent("PlayRewardedVideoResult").isEmpty());
        assertEquals("{\"adCategory\":6,\"resultId\":4}", only(sent("PlayRewardedVideoResult")));
    }

    @Test
    public void aProviderTheSdkDoesNotKnowIsPassedOverAndAVideoThatItIsPickedForFails() throws Exception {
        serve("{\"providers\":[{\"provider\":\"Mystery\",\"params\":{}},"
                + "{\"provider\":\"AdMob\",\"params\":{\"appId\":\"admob-app\"}}]}");
        // What the app would crash on: RxJava hands a callback's exception to the thread's handler.
        final List<Throwable> crashes = new ArrayList<>();
        // Installed before initAds, so exceptions from init and from the load answers are
        // collected as well.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Init still succeeds through AdMob; the load answers then name the unknown provider.
        initAds();
        activity.playRewardedVideo(6);
        await(() -> !sent("PlayRewardedVideoResult").isEmpty());
        // The play ends in one result with resultId 3, no banner frame is added, and nothing
        // reached the handler.
        assertEquals("{\"adCategory\":6,\"resultId\":3}", only(sent("PlayRewardedVideoResult")));
        assertEquals(null, bannerFrame());
        assertEquals(List.of(), crashes);
    }
}
