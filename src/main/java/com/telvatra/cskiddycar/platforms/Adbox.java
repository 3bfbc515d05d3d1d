/*
 * Connects the game to an ad SDK and sends ad outcomes back to Unity. init builds one SDK config
 * and listener and starts SDK init; each failure re-runs init on a 5 s timer until a success
 * cancels it. Success loads the banner, prepares the interstitial, and prepares and preloads the
 * rewarded video. The public show and play calls share load-state flags with the SDK callbacks: a
 * call made before an ad is ready records a pending request that the load callback honours.
 * Outcomes reach the Unity object "Global" as JSON strings holding the last requested category and
 * a result id.
 */
package com.telvatra.cskiddycar.platforms;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.tuyooads.TYAdSdk;
import com.ads.tuyooads.channel.banner.BannerView;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.channel.interstitial.InterstitialAd;
import com.ads.tuyooads.channel.reward.RewardedVideo;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.telvatra.cskiddycar.SharedUnityPlayerActivity;
import com.telvatra.common.utils.Debug;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Adbox {

    /**
     * Used as the host view and context for every SDK ad object and for the banner container.
     */
    private SharedUnityPlayerActivity _activity;

    private SdkConfig initConfig;
    private InitListener initListener;

    /**
     * Written by every showBanner call and read in onBannerLoaded, so a show request made during
     * loading takes effect once the banner arrives.
     */
    private boolean _needShowBanner = false;
    /**
     * Lets showBanner avoid starting a second banner load while one is still in flight.
     */
    private boolean _isBannerLoading = false;
    private boolean _isBannerLoaded = false;
    /**
     * The view handed over by the SDK on load, later placed inside frameLayout.
     */
    private View _bannerView;

    /**
     * Shared by the interstitial and rewarded-video failure handlers. It goes back to 0 once it
     * reaches MAX_LOAD_RETRY_COUNT, and when a load succeeds.
     */
    private int retryTimeWhenFail = 0;
    /**
     * With 2, a run allows three load attempts: failure one raises the counter to 1 and reloads,
     * failure two raises it to 2 and reloads, and failure three resets it to 0 and stops.
     */
    private final int MAX_LOAD_RETRY_COUNT = 2; // 数据加载失败最大的重试次数
    /**
     * 10000 ms, the one-shot delay before a pending rewarded play is reported as timed out.
     */
    private final int LOAD_OVERTIME_DELAY = 10000; // 加载广告的超时时间
    /**
     * Period of the init retry timer; its first run has no delay.
     */
    private final int INIT_SDK_TIMER_DELAY = 5000; // 初始化队列间隔时间

    /**
     * 广告播放结果
     */
    private final int AD_PLAY_RESULT_ID_COMPLETE = 1;     // 完整播放
    /**
     * These ids are sent as resultId; UNCOMPLETE covers both a close before the completion
     * callback and a playback error.
     */
    private final int AD_PLAY_RESULT_ID_UNCOMPLETE = 2;   // 未完整播放
    private final int AD_PLAY_RESULT_ID_FAIL = 3;         // 播放失败
    private final int AD_PLAY_RESULT_ID_OVERTIME = 4;     // 加载超时

    /**
     * 插屏广告
     */
    private InterstitialAd _interstitialAd;
    /**
     * Set only by the load callback and cleared only when a close result is sent, so each
     * interstitial is shown once before a reload is needed.
     */
    private boolean _isInterstitialAdLoaded = false;
    /**
     * Pending play request that onInterstitialLoaded turns into a show.
     */
    private boolean _want2PlayInterstitialAd = false;

    /**
     * 激励视频
     */
    private int _adCategory;
    /**
     * Set when a play request finds no loaded video; cleared when a load success plays it or when
     * any result is sent.
     */
    private boolean _willPlayRewardedVideo = false;
    private boolean _isRewardedVideoLoading = false;
    private boolean _isRewardedVideoLoaded = false;
    private RewardedVideo _rewardedVideo;
    /**
     * Reset by every new load and set by the completion callback, so on close it shows whether the
     * current video was watched to the end.
     */
    private boolean _isComplete;

    /**
     * 加载超时定时器
     */
    private Timer rewardedVideoOvertimeTimer;
    /**
     * True while a timeout is pending. The timer task checks it on the UI thread, so a reset made
     * after the timer fires but before that check still suppresses the timeout.
     */
    private boolean isCheckingRewardedVideoOvertime;

    /**
     * SDK初始化失败后，用定时器每隔一段时间重新初始化一次
     */
    private Timer initAdboxSdkFailTimer;
    /**
     * Created once, attached to the activity content once, and afterwards only shown or hidden.
     */
    private FrameLayout frameLayout;

    /**
     * Stores the activity only; no ad work starts until init.
     */
    public Adbox(SharedUnityPlayerActivity activity) {
        _activity = activity;
    }

    /**
     * The config and listener are kept in fields so every timed retry of SDK init reuses them.
     */
    public void init(String adid, String adboxServerUrl, String clientId, String cloudId, String biServerUrl) {

        Debug.logUnity(" Adbox init START");


        /*初始化配置*/
        initConfig = new SdkConfig.Builder()
                .withAdid(adid)
                .withAdboxServerUrl(adboxServerUrl)
                .withClientId(clientId)
                .withCloudId(cloudId)
                .withBiServerUrl(biServerUrl)
                .withDebug(true)
                .build();

        // The success callback cancels any retry timer before starting ad work. The failure
        // callback only asks for a timer, which is ignored while one already exists.
        initListener = new InitListener() {
            @Override
            public void onInitializationSuccess() {
                Debug.logUnity("========>>>> onInitializationSuccess");

                if (initAdboxSdkFailTimer != null) {
                    initAdboxSdkFailTimer.cancel();
                    // Nulling it lets a later init failure start a fresh timer, because
                    // initTYAdSdkWithTimer only creates one when the field is null.
                    initAdboxSdkFailTimer = null;
                }
                // The banner and rewarded video begin loading here. The interstitial only gets its
                // listener; its first load waits for a play request.
                loadBanner();
                initInterstitialAd();
                initRewardedVideo();
            }

            @Override
            public void onInitializationFailed() {
                Debug.logUnity("========>>>> onInitializationFailed");
                initTYAdSdkWithTimer();
            }
        };

        initTYAdSdk();
    }

    private void initTYAdSdk() {
        Debug.logUnity(" Adbox initTYAdSdk ");
        TYAdSdk.getInstance().init(_activity, initConfig, initListener);
    }

    private void initTYAdSdkWithTimer() {
        // The null check keeps one retry timer at a time, so the failure callbacks from its own
        // runs do not stack more timers.
        if (initAdboxSdkFailTimer == null) {
            Debug.logUnity(" --------------- initTYAdSdkWithTimer START----------------  ");
            initAdboxSdkFailTimer = new Timer();
            // Runs init at once and then every INIT_SDK_TIMER_DELAY ms on the Timer's own thread
            // until the success callback cancels the timer.
            initAdboxSdkFailTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Debug.logUnity("------------ initTYAdSdkWithTimer RUN -------------- ");

                    initTYAdSdk();
                }
            }, 0, INIT_SDK_TIMER_DELAY);
        }
    }

    /**
     * 加载banner
     */
    private void loadBanner() {
        Debug.logUnity("loadBanner 1111111111");
        // Once a banner is loaded, later calls keep the stored _bannerView and do not fetch
        // another.
        if (_isBannerLoaded) {
            Debug.logUnity("loadBanner Already loaded");
            return;
        }

        _isBannerLoading = true;
        BannerView bannerView = new BannerView(_activity);
        bannerView.setADListener(new BannerListener() {
            @Override
            public void onBannerLoaded(View bannerView) {
                Debug.logUnity("MainActivity  ================onBannerLoaded ============= ");
                _bannerView = bannerView;
                _isBannerLoading = false;
                _isBannerLoaded = true;

                // showBanner(true) sets _needShowBanner to true again, so the flag is cleared
                // after that call.
                if (_needShowBanner) {
                    showBanner(true);
                    _needShowBanner = false;
                }
            }


            // 如果广告加载失败重新加载广告
            @Override
            public void onBannerFailed(String msg, int code) {
                // Clearing the loading flag first matters, because loadBanner sets it again. This
                // handler does not use the retry counter and reloads on every failure without
                // delay.
                _isBannerLoading = false;
                Debug.logUnity("MainActivity  onBannerFailed msg = " + msg + ", code = " + code);
                loadBanner();
                Debug.logUnity("Reload Banner------------");
            }
        });
        AdConfig bannerAdConfig = new AdConfig
                .Builder()
                .withUnitId("banner:007")
                .withWidth(200)
                .withHight(600)
                .build();
        bannerView.loadAd(bannerAdConfig);
    }

    /**
     * If no banner is loaded yet, this records the request and starts a load unless one is
     * running, and onBannerLoaded shows the banner later. For example, showBanner(false) during a
     * load leaves _needShowBanner false, so nothing appears when the load finishes. Once loaded,
     * it builds the container lazily, attaches it, and toggles its visibility.
     */
    public void showBanner(boolean show) {
        Debug.logUnity("showBanner  show = " + show
                + ", _isBannerLoading = " + _isBannerLoading
                + ", _isBannerLoaded = " + _isBannerLoaded);
        _needShowBanner = show;

        if (!_isBannerLoaded) {
            if (!_isBannerLoading) {
                loadBanner();
            }
        } else {
            if (null == frameLayout) {
                frameLayout = new FrameLayout(_activity);
                Debug.logUnity(" 1111111showBanner  new FrameLayout  ");
            }

            // Adds the banner only while the container is empty, because adding a view that
            // already has a parent throws on Android.
            if (frameLayout.getChildCount() == 0) {
                frameLayout.addView(_bannerView);
                Debug.logUnity(" 1111111showBanner frameLayout.addView ");
            }

            // Attaches the container to the activity only on the first show. After that, hiding
            // uses GONE and the container stays in place.
            if (null == frameLayout.getParent()) {
                Debug.logUnity(" 1111111showBanner frameLayout.getParent() == null ");

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                _activity.addContentView(frameLayout, params);
            }

            if (show) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the interstitial object and its listener but does not load an ad. The first load
     * comes from playInterstitialAd.
     */
    private void initInterstitialAd() {
        _interstitialAd = new InterstitialAd(_activity);
        _interstitialAd.setADListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                Debug.logUnity("MainActivity  onInterstitialLoaded");
                _isInterstitialAdLoaded = true;
                // A success also resets the counter that the rewarded-video failures use.
                retryTimeWhenFail = 0;

                // The flag is cleared before replaying, and the replay shows the ad at once
                // because the loaded flag is now true.
                if (_want2PlayInterstitialAd) {
                    _want2PlayInterstitialAd = false;
                    playInterstitialAd(_adCategory);
                }
            }

            @Override
            public void onInterstitialFailed(String msg, int code) {
                Debug.logUnity("MainActivity  onInterstitialFailed. msg = " + msg + ", code = " + code + ", _adCategory = " + _adCategory);

                // Same count as in the worked example for MAX_LOAD_RETRY_COUNT. Once retries run
                // out, no result goes to Unity and the pending play flag stays set, so a later
                // successful load would still show the ad.
                if (retryTimeWhenFail >= MAX_LOAD_RETRY_COUNT) {
                    retryTimeWhenFail = 0;
                } else {
                    retryTimeWhenFail++;
                    loadInterstitialAd();
                }
            }

            @Override
            public void onInterstitialShown() {
                super.onInterstitialShown();
                Debug.logUnity("MainActivity  onInterstitialShown , _adCategory = " + _adCategory);
            }

            @Override
            public void onInterstitialClicked() {
                super.onInterstitialClicked();
                Debug.logUnity("MainActivity  onInterstitialClicked , _adCategory = " + _adCategory);
            }

            @Override
            public void onInterstitialClosed() {
                super.onInterstitialClosed();
                Debug.logUnity("MainActivity  onInterstitialClosed , _adCategory = " + _adCategory);
                // A close is always reported as COMPLETE. playInterstitialAdResult clears the
                // loaded flag, so the next play triggers a new load.
                playInterstitialAdResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_COMPLETE));
            }
        });
    }

    private void loadInterstitialAd() {
        try {
            Debug.logUnity("loadInterstitialAd 1111111");
            AdConfig interstitialAdConfig = new AdConfig
                    .Builder()
                    .withUnitId("interstitial:006")
                    .build();

            // Any exception from building the config or loading is only logged. No result reaches
            // Unity from this path.
            _interstitialAd.loadAd(interstitialAdConfig);
        } catch (Exception e) {
            Debug.logUnity(" ERROR loadInterstitialAd Exception e = " + e.toString());
        }
    }


    /**
     * _adCategory is shared with the rewarded video, so every result carries the category of the
     * most recent play request of either kind.
     */
    public void playInterstitialAd(int adCategory) {
        try {
            this._adCategory = adCategory;

            if (_isInterstitialAdLoaded) {
                _interstitialAd.showAd();
            } else {
                _want2PlayInterstitialAd = true;
                loadInterstitialAd();
            }
        } catch (Exception e) {
            Debug.logUnity(" ERROR playInterstitialAd Exception e = " + e.toString());
        }
    }

    /**
     * Registers the listener and starts the first load right away so a video can be ready before
     * the first play request.
     */
    private void initRewardedVideo() {
        Debug.logUnity("-------initRewardedVideo-----");
        _rewardedVideo = new RewardedVideo(_activity);
        _rewardedVideo.setADListener(new RewardedVideosListener() {

            /*视频取到之后会调用*/
            @Override
            public void onRewardedVideoLoadSuccess() {

                Debug.logUnity("MainActivity  onRewardedVideoLoadSuccess _willPlayRewardedVideo = " + _willPlayRewardedVideo);
                _isRewardedVideoLoaded = true;
                _isRewardedVideoLoading = false;
                retryTimeWhenFail = 0;

                // A waiting play request is served here: Unity's waiting UI is closed, the flag is
                // cleared, and playRewardedVideo shows the video because the loaded flag is now
                // set.
                if (_willPlayRewardedVideo) {
                    closeWaitingUi();
                    _willPlayRewardedVideo = false;
                    playRewardedVideo(_adCategory);
                }

                // Stops any pending timeout after a successful load, whether or not a play was
                // waiting.
                resetLoadRewardedVideoOvertimeTimer();
            }


            /**加载视频失败时调用*/
            @Override
            public void onRewardedVideoLoadFailure(String msg, int code) {
                Debug.logUnity("MainActivity  onRewardedVideoLoadFailure. msg = " + msg + ", _willPlayRewardedVideo = " + _willPlayRewardedVideo + ", retryTimeWhenFail = " + retryTimeWhenFail);

                _isRewardedVideoLoaded = false;
                _isRewardedVideoLoading = false;
                // Same attempt count as the interstitial. FAIL is sent only when a play request is
                // waiting, so a failed background preload stays silent.
                if (retryTimeWhenFail >= MAX_LOAD_RETRY_COUNT) {
                    retryTimeWhenFail = 0;
                    if (_willPlayRewardedVideo) {
                        playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_FAIL));
                    }
                } else {
                    retryTimeWhenFail++;
                    loadRewardedVideo();
                }

            }

            /*成功开始播放激励视频时调用*/
            @Override
            public void onRewardedVideoStarted() {
                super.onRewardedVideoStarted();
                Debug.logUnity("MainActivity  onRewardedVideoStarted _willPlayRewardedVideo = " + _willPlayRewardedVideo);

            }

            /**
             * 播放激励视频出错时调用
             */
            @Override
            public void onRewardedVideoPlaybackError() {
                super.onRewardedVideoPlaybackError();
                Debug.logUnity("MainActivity  onRewardedVideoPlaybackError");

                // A playback error is reported as UNCOMPLETE, not FAIL.
                playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_UNCOMPLETE));

            }

            /*广告点击后调用 */
            @Override
            public void onRewardedVideoClicked() {
                super.onRewardedVideoClicked();
                Debug.logUnity("MainActivity  onRewardedVideoClicked");
            }

            /*关闭激励视频时调用*/
            @Override
            public void onRewardedVideoClosed() {
                super.onRewardedVideoClosed();
                Debug.logUnity("MainActivity  onRewardedVideoClosed");

                // The shown video is used up, so both flags are cleared before the result is sent
                // and the next video is requested.
                _isRewardedVideoLoaded = false;
                _isRewardedVideoLoading = false;

                // _isComplete comes from onRewardedVideoCompleted, which fires before the close
                // when the video was watched to the end.
                if (_isComplete) {
                    playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_COMPLETE));
                } else {
                    playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_UNCOMPLETE));
                }

                // Preloads the next video. The loading guard does not block it because
                // playRewardedVideoResult has just cleared the loading flag.
                loadRewardedVideo();
            }

            @Override
            public void onRewardedVideoCompleted(String extra) {
                super.onRewardedVideoCompleted(extra);
                _isComplete = true;
                Debug.logUnity("MainActivity  onRewardedVideoCompleted _willPlayRewardedVideo = " + _willPlayRewardedVideo);
            }
        });

        loadRewardedVideo();
    }

    /**
     *
     * 加载广告
     */
    private void loadRewardedVideo() {

        // Starts a fetch of a fresh rewarded video and resets the completion state for it.
        try {
            Debug.logUnity("loadRewardedVideo Start");
            // While a load is in flight, a play request just waits for that load's callback
            // instead of starting a second one.
            if (_isRewardedVideoLoading) {
                Debug.logUnity("loadRewardedVideo ALREADY LOADING!! ");
                return;
            }

            _isComplete = false;
            _isRewardedVideoLoaded = false;
            _isRewardedVideoLoading = true;

            AdConfig rewardAdConfig = new AdConfig
                    .Builder()
                    .withUnitId("rewardedVideo:007")
                    .withExtra("String")
                    .build();

            _rewardedVideo.loadAd(rewardAdConfig);

        } catch (Exception e) {
            Debug.logUnity(" ERROR loadRewardedVideo Exception e = " + e.toString());
            // An exception here is sent to Unity as FAIL even when no play request is waiting.
            playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_FAIL));
        }
    }


    /**
     * Starts a one-shot timeout unless one is already pending. A new Timer is made each time
     * because a cancelled java.util.Timer cannot schedule again.
     */
    private void startLoadRewardVideoOvertimeTimer() {
        Debug.logUnity(" ==== startLoadRewardVideoOvertimeTimer isCheckingRewardedVideoOvertime = " + isCheckingRewardedVideoOvertime);
        if (!isCheckingRewardedVideoOvertime) {
            rewardedVideoOvertimeTimer = new Timer();
            isCheckingRewardedVideoOvertime = true;
            // Runs once on the Timer thread after LOAD_OVERTIME_DELAY ms, and gives its result on
            // the UI thread, where load results arrive, only if no load success has ended the
            // check. playRewardedVideoResult clears _willPlayRewardedVideo, so a later load
            // success does not auto-play.
            rewardedVideoOvertimeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Debug.logUnity("-------------Overtime Timer ---------------");
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isCheckingRewardedVideoOvertime) {
                                playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_OVERTIME));
                            }
                        }
                    });
                }
            }, LOAD_OVERTIME_DELAY);
        }
    }

    /**
     * Clears the flag before cancelling. This also stops a timeout whose task has already fired
     * and queued its UI-thread check.
     */
    private void resetLoadRewardedVideoOvertimeTimer() {
        isCheckingRewardedVideoOvertime = false;
        Debug.logUnity(" resetLoadRewardedVideoOvertimeTimer aaaaaaaa ");
        if (rewardedVideoOvertimeTimer != null) {
            rewardedVideoOvertimeTimer.cancel();
        }
    }

    /**
     * When the video is loaded it is shown at once. Otherwise the request is recorded, a 10 s
     * timeout starts, and a load begins. A load success within 10 s plays the video and cancels
     * the timeout. If the 10 s pass first, OVERTIME is sent, and a later success only preloads.
     */
    public final void playRewardedVideo(int adCategory) {
        try {
            Debug.logUnity(" playRewardedVideo _isRewardedVideoLoaded = " + _isRewardedVideoLoaded);
            this._adCategory = adCategory;

            if (_isRewardedVideoLoaded) {
                closeWaitingUi();
                Debug.logUnity(" playRewardedVideo 11111111111 ");
                _rewardedVideo.showAd();
            } else {
                Debug.logUnity(" playRewardedVideo 222222222 ");
                _willPlayRewardedVideo = true;
                // 尚未加载完成：先启动超时计时，再加载
                startLoadRewardVideoOvertimeTimer();
                loadRewardedVideo();
            }
        } catch (Exception e) {
            Debug.logUnity(" ERROR playRewardedVideo Exception e = " + e.toString());
        }
    }


    /**
     * Clearing the loaded flag forces a fresh load before the next interstitial can be shown.
     */
    private void playInterstitialAdResult(String msg) {
        _isInterstitialAdLoaded = false;
        _want2PlayInterstitialAd = false;
        UnityPlayer.UnitySendMessage("Global", "PlayInterstitialAdResult", msg);
    }


    /**
     * Every rewarded outcome ends here: the timeout is cancelled and the load and pending-play
     * flags are cleared before Unity is told.
     */
    private void playRewardedVideoResult(String msg) {
        Debug.logUnity(" playRewardedVideoResult ssssss");
        resetLoadRewardedVideoOvertimeTimer();
        _isRewardedVideoLoaded = false;
        _isRewardedVideoLoading = false;
        _willPlayRewardedVideo = false;
        UnityPlayer.UnitySendMessage("Global", "PlayRewardedVideoResult", msg);
    }

    private void closeWaitingUi() {
        UnityPlayer.UnitySendMessage("Global", "CloseWaitingUi", "");
    }


    /**
     * For category 3 that timed out, this returns a JSON object string with adCategory 3 and
     * resultId 4. If put throws, the object built so far is returned.
     */
    private String GenerateAdResult(int adCategory, int resultId) {
        JSONObject jsonResultObj = new JSONObject();

        try {
            jsonResultObj.put("adCategory", adCategory);
            jsonResultObj.put("resultId", resultId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonResultObj.toString();
    }


}
