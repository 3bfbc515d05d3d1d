/*
 * Runs UnityPlayerActivity under Robolectric and checks what it hands to Unity's "Global" object
 * and to the SDKs it wraps. Each test starts from an activity already created, started and
 * resumed, with the recorded Unity messages, Facebook events and TalkingData events cleared. It
 * then calls an activity method, drains the main looper so that posted answers run, and reads the
 * recordings through sent, logs and facebookEvents. Per-tag log messages show which lifecycle and
 * input calls reached each SDK. Reading a recording before idle() can find it still empty when the
 * answer is posted to the main looper.
 */
package com.telvatra.cskiddycar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.gamecenter.android.third.FirebasePush;
import com.facebook.appevents.AppEventsLogger;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.telvatra.common.SharedDDZApplication;
import com.telvatra.common.SharedWebViewActivity;
import com.telvatra.common.voice.Pcm2Amr;
import com.telvatra.cskiddycar.platforms.MopubSdk;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The launcher as the manifest declares it, read through what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; only the voice test
     * writes files into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept so that a test can drive later lifecycle steps (pause, stop, destroy, newIntent) on the
     * same activity instance.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        // These recordings are static and outlive a single test, so they are emptied before the
        // activity is built; push feedbacks are not, which is why the push test clears them
        // itself.
        UnityPlayer.sent.clear();
        AppEventsLogger.events.clear();
        TalkingDataGA.events.clear();
        // setup() runs create, start, postCreate and resume in order.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // Lets anything posted during startup run before a test reads a recording.
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper, including tasks posted while it runs;
        // tasks delayed into the future still wait for the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The arguments Unity's "Global" object received for method, oldest first. */
    static List<String> sent(String method) {
        // Each entry is read as {object, method, argument}; for example
        // {"Global","LoginResult","0#..."} matches sent("LoginResult") but
        // {"Other","LoginResult","x"} does not, and no match gives an empty list rather than null.
        List<String> args = new ArrayList<>();
        for (String[] m : UnityPlayer.sent) {
            if (m[0].equals("Global") && m[1].equals(method)) {
                args.add(m[2]);
            }
        }
        return args;
    }

    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        // Messages come back in the order they were logged under that tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    /**
     * Each event is read as {name, Bundle}, and only the Bundle's first key is reported, so
     * ("fb_mobile_level_achieved", {fb_level:"5"}) becomes "fb_mobile_level_achieved:fb_level=5";
     * an empty Bundle would throw here.
     */
    private static List<String> facebookEvents() {
        List<String> names = new ArrayList<>();
        for (Object[] e : AppEventsLogger.events) {
            Bundle params = (Bundle) e[1];
            String key = params.keySet().iterator().next();
            names.add(e[0] + ":" + key + "=" + params.getString(key));
        }
        return names;
    }

    @Test
    public void startAttachesTheSdksAndLifecycleReachesThem() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SharedDDZApplication);
        assertTrue(logs("AloneSdk").contains("app onCreate"));
        // The rewarded-video unit named in resources must already hold an ad right after startup.
        assertTrue(MoPubRewardedVideos.hasRewardedVideo(activity.getString(R.string.MopubRewardVideoId)));
        assertTrue(logs("UnityPlayer").containsAll(List.of("start", "resume")));
        assertTrue(logs("MoPub").containsAll(List.of("onCreate", "onStart", "onResume")));

        Intent request = new Intent("pick");
        // receiveResult routes the answer into onActivityResult; RESULT_OK is -1, which is why the
        // expected log reads "onResult 7 -1".
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(logs("AloneSdk").contains("onResult 7 -1"));
        activity.onBackPressed();
        assertTrue(logs("AloneSdk").contains("onBackPressed"));
        assertTrue(logs("MoPub").contains("onBackPressed"));

        // Each of the three SDK tags must see every one of the closing steps.
        controller.pause().stop().destroy();
        assertTrue(logs("UnityPlayer").containsAll(List.of("pause", "stop", "destroy")));
        assertTrue(logs("AloneSdk").containsAll(List.of("onPause", "onStop", "onDestroy")));
        assertTrue(logs("MoPub").containsAll(List.of("onPause", "onStop", "onDestroy")));
    }

    @Test
    public void loginSendsTheResultTheAccountAndTheCommonBiJson() throws Exception {
        activity.login("guest");
        // The login answer arrives through posted callbacks, so it is only recorded after the
        // looper is drained.
        idle();
        List<String> results = sent("LoginResult");
        assertEquals(1, results.size());
        // The argument has the form "code#json"; code 0 takes the two characters "0#", and
        // substring(2) leaves the JSON.
        assertTrue(results.get(0).startsWith("0#"));
        JSONObject result = new JSONObject(results.get(0).substring(2)).getJSONObject("result");
        String userId = result.getString("userId");
        assertEquals(userId, activity.userId);
        assertEquals(userId, TDGAAccount.current.accountId);
        assertEquals(TDGAAccount.AccountType.ANONYMOUS, TDGAAccount.current.accountType);
        List<String> common = sent("GetBiJsonCommon");
        assertEquals(1, common.size());
        JSONObject bi = new JSONObject(common.get(0));
        // The BI json carries the user id as a number, not as the string the login result holds.
        assertEquals(Integer.parseInt(userId), bi.getInt("user_id"));
        assertEquals(24, bi.getInt("cloud_id"));
        assertEquals("Google", bi.getJSONObject("event_params").getString("channel_name"));
    }

    @Test
    public void loginWithAnEmptyTypeFailsWithCodeOne() {
        // An empty type must fail with code 1 and its message, and must send no BI common json.
        activity.login("");
        idle();
        assertEquals(List.of("1#login type is empty"), sent("LoginResult"));
        assertTrue(sent("GetBiJsonCommon").isEmpty());
    }

    @Test
    public void infoForTheGame() {
        // Expected form is language, underscore, country, e.g. "en_US".
        assertEquals(Locale.getDefault().getLanguage() + "_"
                + activity.getResources().getConfiguration().locale.getCountry(), activity.getSystemLanguage());
        assertEquals("Google", activity.getChannelName());
        assertEquals(14, activity.getVersionCode());
        assertEquals("1.0.14", activity.getVersionName());
    }

    @Test
    public void tdEventSendsItsParamsAsStrings() {
        // Three calls give two events: the number 3 arrives as the string "3", empty params give a
        // null map, and the malformed "{level" is dropped entirely.
        activity.tdEvent("level_up", "{\"level\":3}");
        activity.tdEvent("opened", "");
        activity.tdEvent("broken", "{level");
        idle();
        assertEquals(2, TalkingDataGA.events.size());
        assertEquals("level_up", TalkingDataGA.events.get(0)[0]);
        assertEquals(Map.of("level", "3"), TalkingDataGA.events.get(0)[1]);
        // Each TalkingData event is read as {name, params map}.
        assertArrayEquals(new Object[]{"opened", null}, TalkingDataGA.events.get(1));
    }

    @Test
    public void facebookGetsLevelAndCustomEvents() {
        activity.thirdPartyLevelEvent("5");
        activity.logYF_Do_EventEvent("shop");
        idle();
        // Both events are recorded in call order.
        assertEquals(List.of("fb_mobile_level_achieved:fb_level=5", "YF_Do_Event:str=shop"), facebookEvents());
    }

    @Test
    public void rewardedVideoPlaysToTheEndAndFacebookSeesItsImpressionAndClick() {
        // Ad category 7 comes back unchanged in the result; resultId 1 is what a video played to
        // the end yields.
        activity.playRewardedVideo(7);
        idle();
        assertEquals(List.of(""), sent("CloseWaitingUi"));
        assertEquals(List.of("{\"adCategory\":7,\"resultId\":1}"), sent("PlayRewardedVideoResult"));
        activity.onEventAdClick("rewarded_video");
        // The impression was logged during the play, so it comes before the click.
        assertEquals(List.of("AdImpression:ad_type=rewarded_video", "AdClick:ad_type=rewarded_video"), facebookEvents());
        // Only the newest TalkingData event is checked.
        assertEquals("completeRewardedVideo", TalkingDataGA.events.get(TalkingDataGA.events.size() - 1)[0]);

        // The next play finds the ad that the close preloaded.
        activity.playRewardedVideo(8);
        idle();
        // Index 1, since the first play's result is still recorded.
        assertEquals("{\"adCategory\":8,\"resultId\":1}", sent("PlayRewardedVideoResult").get(1));
    }

    @Test
    public void onlyTheFirstLoadIsAnnounced() {
        MopubSdk ads = new MopubSdk(activity);
        // System.nanoTime makes this unit id differ from every id used earlier in this JVM, so no
        // ad is held for it yet.
        ads.SetIds("", "unit-" + System.nanoTime(), "");
        ads.Init();
        idle();
        ads.playRewardedVideo(1);
        idle();
        // A single empty argument: the load for the play is not announced again.
        assertEquals(List.of(""), sent("Load1stAdDone"));
    }

    @Test
    public void rewardedVideoWhoseLoadsKeepFailingEndsInFailure() {
        MopubSdk ads = new MopubSdk(activity);
        // Empty ids make every load fail.
        ads.SetIds("", "", "");
        ads.Init();
        idle();
        // Cleared after Init so that only the play's messages are counted.
        UnityPlayer.sent.clear();
        ads.playRewardedVideo(4);
        idle();
        // resultId 3 is what a play whose loads all failed yields, with category 4 echoed back.
        assertEquals(List.of("{\"adCategory\":4,\"resultId\":3}"), sent("PlayRewardedVideoResult"));
        assertTrue(sent("Load1stAdDone").isEmpty());
    }

    @Test
    public void bannerAndInterstitialAreOnlyLoggedOnThisBase() {
        activity.showBanner(true);
        activity.playInterstitialAd(2);
        idle();
        // On this activity, banner and interstitial calls only log under the tag "Unity"; no
        // result goes to the game.
        assertTrue(logs("Unity").containsAll(List.of("AdBase showBanner show = true", "AdBase playInterstitialAd adCategory = 2")));
        assertTrue(sent("PlayInterstitialAdResult").isEmpty());
    }

    @Test
    public void webViewShowsTheUrlStepsBackAndCloses() {
        activity.startWebView("https://example.com/a");
        // Robolectric records started activities instead of launching them, so the web view is
        // built by hand from the captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharedWebViewActivity.class.getName(), intent.getComponent().getClassName());
        SharedWebViewActivity web = Robolectric.buildActivity(SharedWebViewActivity.class, intent).setup().get();
        // The content view's first child is the layout: child 0 is the WebView, child 1 the close
        // button.
        ViewGroup layout = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) layout.getChildAt(0);
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());

        // The user follows a link inside the page.
        shadowOf(webView).pushEntryToHistory("https://example.com/a");
        // With two history entries the page can go back, so the back key steps back inside the
        // page (one goBack, key consumed) instead of closing the activity.
        shadowOf(webView).pushEntryToHistory("https://example.com/b");
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        Button close = (Button) layout.getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void exitDialogEndsTheGame() {
        activity.exit("Bye", "Leave the race?", "OK");
        idle();
        // The dialog most recently shown, which is the exit dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Leave the race?", shadowOf(dialog).getMessage());
        // Pressing the positive button is what finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memoryWarningsReachUnity() {
        activity.onLowMemory();
        assertEquals(List.of(""), sent("ReceivedMemoryWarning"));
        // 10 is TRIM_MEMORY_RUNNING_LOW and 15 TRIM_MEMORY_RUNNING_CRITICAL; the counts 1 then 2
        // show each level forwards once and onLowMemory itself logged no lowMemory.
        activity.onTrimMemory(10);
        assertEquals(1, logs("UnityPlayer").stream().filter("lowMemory"::equals).count());
        activity.onTrimMemory(15);
        assertEquals(2, logs("UnityPlayer").stream().filter("lowMemory"::equals).count());
    }

    @Test
    public void inputReachesTheUnityPlayer() {
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // This constructor builds an ACTION_MULTIPLE event carrying the characters "ab".
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 2, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 2, 0)));
        // Two key events and two motion events, each injected exactly once.
        assertEquals(4, logs("UnityPlayer").stream().filter(m -> m.startsWith("injectEvent")).count());
    }

    @Test
    public void pushIntentIsFedBackAndLanguageIsStored() throws Exception {
        // Feedbacks are not cleared in start, so earlier tests could leave entries here.
        TYPushManager.get().feedbacks.clear();
        Intent push = new Intent(activity, UnityPlayerActivity.class)
                .putExtra("alert", "New track!").putExtra("payload", "{}")
                .putExtra("typushid", "p-1").putExtra("olapId", "o-1");
        controller.newIntent(push);
        // A push intent with typushid and olapId yields one feedback of {push id, "602", JSON with
        // pushType and olapId}.
        assertEquals(1, TYPushManager.get().feedbacks.size());
        Object[] feedback = TYPushManager.get().feedbacks.get(0);
        assertEquals("p-1", feedback[0]);
        assertEquals("602", feedback[1]);
        assertEquals("firebasepush", ((JSONObject) feedback[2]).getString("pushType"));
        assertEquals("o-1", ((JSONObject) feedback[2]).getString("olapId"));

        controller.newIntent(new Intent().putExtra("payload", "{}"));
        // An intent without typushid adds no feedback.
        assertEquals(1, TYPushManager.get().feedbacks.size());

        FirebasePush.getInstance().command("cmd", "{\"action\":\"ACTION_GET_LANGUAGE\",\"localLanguage\":\"fr\"}");
        // The command's localLanguage is stored in the "gamesdk" preferences under
        // firebasepush_language.
        assertEquals("fr", activity.getSharedPreferences("gamesdk", Context.MODE_PRIVATE).getString("firebasepush_language", null));
    }

    @Test
    public void voiceIsEncodedAndWrittenWithTheAmrHeader() throws Exception {
        // The AMR encoder is the host's: this one takes each 320-byte PCM frame to its first 32 bytes.
        MediaFormat amr = new MediaFormat();
        amr.setString(MediaFormat.KEY_MIME, "audio/3gpp");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amr-encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(amr).setIsEncoder(true).build()).build());
        // The codec takes 320 input bytes per frame and gives 32 output bytes; the lambda copies
        // remaining/10 bytes, so 320/10 = 32.
        ShadowMediaCodec.addEncoder("amr-encoder", new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
            byte[] frame = new byte[in.remaining() / 10];
            in.get(frame);
            out.put(frame);
        }));
        File pcm = tmp.newFile("voice.pcm");
        // Three frames of 320 bytes, filled with (byte) i so that the frames differ.
        byte[] samples = new byte[320 * 3];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }
        Files.write(pcm.toPath(), samples);

        byte[] encoded = Pcm2Amr.pcm2AmrByte(pcm.getPath());
        assertNotNull(encoded);
        // 3 frames × 32 bytes = 96.
        assertEquals(96, encoded.length);
        File amrFile = new File(tmp.getRoot(), "voice.amr");
        Pcm2Amr.amrByteToFile(encoded, amrFile.getPath());
        byte[] written = Files.readAllBytes(amrFile.toPath());
        assertEquals("#!AMR\n", new String(written, 0, 6, "US-ASCII"));
        // The 6-byte "#!AMR\n" header plus the 96 encoded bytes gives 102.
        assertEquals(6 + 96, written.length);

        // A PCM file that does not exist gives null instead of throwing.
        assertNull(Pcm2Amr.pcm2AmrByte(new File(tmp.getRoot(), "missing.pcm").getPath()));
    }
}
