/*
 * Drives MoPub rewarded videos for Unity. Init starts the SDK, and its completion callback
 * registers the listener and begins the first load. playRewardedVideo either shows a cached ad or
 * marks a pending play, starts a 10-second overtime timer and loads. The listener retries failed
 * loads and plays the pending ad once a load succeeds. Every outcome goes through
 * playRewardedVideoResult, which stops the timer, clears the flags and sends a JSON result to the
 * Unity object "Global".
 */
package com.telvatra.cskiddycar.platforms;

import android.support.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.telvatra.common.SharedUnityPlayerActivity;
import com.telvatra.common.platforms.AdBase;
import com.telvatra.common.platforms.TalkingData;
import com.telvatra.common.utils.Debug;
import com.unity3d.player.UnityPlayer;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MopubSdk extends AdBase {
    /**
     * Only the first successful load sends Load1stAdDone to Unity.
     */
    private boolean load1stAd = true;
    /**
     * Until the SDK's init callback sets this, loadRewardedVideo ignores every request.
     */
    private boolean initDone;
    /**
     * True while an overtime timer is pending; a success or any result clears it.
     */
    private boolean isCheckingRewardedVideoOvertime;
    private int retryTimeWhenFail = 0;
    /**
     * With the first attempt included, a load that keeps failing is tried three times before
     * giving up.
     */
    private final int MAX_LOAD_RETRY_COUNT = 2;
    private final int LOAD_OVERTIME_DELAY = 10000;
    private final int INIT_SDK_TIMER_DELAY = 5000;
    /**
     * Result ids sent to Unity: 1 complete, 2 uncomplete, 3 fail, 4 overtime.
     */
    private final int AD_PLAY_RESULT_ID_COMPLETE = 1;
    private final int AD_PLAY_RESULT_ID_UNCOMPLETE = 2;
    private final int AD_PLAY_RESULT_ID_FAIL = 3;
    private final int AD_PLAY_RESULT_ID_OVERTIME = 4;

    private SharedUnityPlayerActivity _activity;
    /**
     * Category of the latest play request, echoed in every result sent to Unity.
     */
    private int _adCategory;
    /**
     * Cleared when a load starts, set by the completion callback, and read when the ad closes.
     */
    private boolean _isComplete;
    private boolean _willPlayRewardedVideo = false;
    private boolean _isRewardedVideoLoading = false;
    private Timer rewardedVideoOvertimeTimer;

    public MopubSdk(SharedUnityPlayerActivity activity) {
        this._activity = activity;
    }

    @Override
    public void Init() {
        super.Init();
        Debug.logUnity("-------MopubSdk Init----- _rewardedVideoId = " + _rewardedVideoId);

        // init SDK and all configure options
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(_rewardedVideoId);
        builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        SdkInitializationListener listener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Debug.logUnity("Mopub SDK initialized");
                initDone = true;
                initRewardedVideo();
            }
        };
        // Initialization is asynchronous; loading begins only from the listener's callback.
        MoPub.initializeSdk(_activity, builder.build(), listener);
    }

    private void initRewardedVideo() {
        Debug.logUnity("-------initRewardedVideo-----");
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                if (load1stAd) {
                    load1stAd = false;
                    load1stAdDone();
                }

                Debug.logUnity("MainActivity  onRewardedVideoLoadSuccess adUnitId = " + adUnitId + ", _willPlayRewardedVideo = " + _willPlayRewardedVideo);
                _isRewardedVideoLoading = false;
                // A later failing load gets its retries again.
                retryTimeWhenFail = 0;
                // The flag is cleared before playRewardedVideo runs, so that call can set it again
                // if the ad is not available after all.
                if (_willPlayRewardedVideo) {
                    closeWaitingUi();//start play, hide loading ui
                    _willPlayRewardedVideo = false;
                    playRewardedVideo(_adCategory);
                }
                // The ad has arrived, so the pending overtime check is ended.
                resetLoadRewardedVideoOvertimeTimer();
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                Debug.logUnity("MainActivity  onRewardedVideoLoadFailure. adUnitId = " + adUnitId + ", errorCode = " + errorCode + ", _willPlayRewardedVideo = " + _willPlayRewardedVideo + ", retryTimeWhenFail = " + retryTimeWhenFail);
                // Cleared before the retry below so that loadRewardedVideo does not skip it as
                // already loading.
                _isRewardedVideoLoading = false;
                // Trace: the first failure raises the count from 0 to 1 and retries, the second
                // from 1 to 2, and the third finds 2 >= 2, resets the count and reports FAIL only
                // if a play is pending.
                if (retryTimeWhenFail >= MAX_LOAD_RETRY_COUNT) {//超过次数
                    retryTimeWhenFail = 0;
                    if (_willPlayRewardedVideo) {
                        playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_FAIL));
                    }
                } else {
                    retryTimeWhenFail++;
                    loadRewardedVideo();
                }
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
                _activity.onEventAdShow("rewarded_video");
                Debug.logUnity("MainActivity  onRewardedVideoStarted _willPlayRewardedVideo = " + _willPlayRewardedVideo);
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                Debug.logUnity("MainActivity  onRewardedVideoPlaybackError  errorCode = " + errorCode);
                // A playback error is reported as uncomplete, not as a load failure.
                playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_UNCOMPLETE));
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                Debug.logUnity("MainActivity  onRewardedVideoClicked");
                TalkingData.Instance.onEvent(TalkingData.EVENT_ID_CLICK_REWARDED_VIDEO);
                _activity.onEventAdClick("rewarded_video");
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                Debug.logUnity("MainActivity  onRewardedVideoClosed");
                // The result depends on whether the completion callback fired; the next ad is then
                // preloaded, and the cleared flags let that load proceed.
                _isRewardedVideoLoading = false;
                if (_isComplete) {
                    playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_COMPLETE));
                } else {
                    playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_UNCOMPLETE));
                }
                loadRewardedVideo();
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                // Only records completion; the result is sent when the ad closes.
                _isComplete = true;
                TalkingData.Instance.onEvent(TalkingData.EVENT_ID_COMPLETE_REWARDED_VIDEO);
                Debug.logUnity("MainActivity  onRewardedVideoCompleted adUnitIds = " + adUnitIds.toString() +
                        ", reward.isSuccessful() = " + reward.isSuccessful() + ", reward.getAmount = " + reward.getAmount() +
                        ", reward.getLabel = " + reward.getLabel());
            }
        });

        loadRewardedVideo();
    }

    /**
     * Nothing starts while a load is in flight or an ad is already cached, so repeated calls cause
     * no duplicate requests.
     */
    private void loadRewardedVideo() {
        if (!initDone) {
            Debug.logUnity("loadRewardedVideo but init not success. Ignore it");
            return;
        }
        try {
            Debug.logUnity("loadRewardedVideo Start _rewardedVideoId = " + _rewardedVideoId);
            if (_isRewardedVideoLoading ||
                    MoPubRewardedVideos.hasRewardedVideo(_rewardedVideoId)) {//加载中或者已加载
                Debug.logUnity("loadRewardedVideo ALREADY loading or loaded!! _isRewardedVideoLoading = " + _isRewardedVideoLoading);
                return;
            }

            // Reset here so that the previous ad's completion cannot mark the next ad as complete.
            _isComplete = false;
            _isRewardedVideoLoading = true;
            MoPubRewardedVideos.loadRewardedVideo(_rewardedVideoId);

        } catch (Exception e) {
            Debug.logUnity(" ERROR loadRewardedVideo Exception e = " + e.toString());
            // A thrown exception is reported as FAIL even when no play is pending.
            playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_FAIL));
        }
    }

    private void startLoadRewardVideoOvertimeTimer() {
        Debug.logUnity(" ==== startLoadRewardVideoOvertimeTimer isCheckingRewardedVideoOvertime = " + isCheckingRewardedVideoOvertime);
        // A running check is kept as it is, so repeated play requests do not push back the
        // 10-second deadline.
        if (isCheckingRewardedVideoOvertime)
            return;
        rewardedVideoOvertimeTimer = new Timer();

        isCheckingRewardedVideoOvertime = true;
        rewardedVideoOvertimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Debug.logUnity("-------------Overtime Timer ---------------");
                // If the ad loads after this fires, _willPlayRewardedVideo is already false, so
                // the ad stays cached and is not shown. The result is given on the UI thread,
                // where load results arrive, and only if no load success has ended the check.
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because a load success or an earlier
                        // result may have ended the check after the timer fired.
                        if (isCheckingRewardedVideoOvertime) {
                            playRewardedVideoResult(GenerateAdResult(_adCategory, AD_PLAY_RESULT_ID_OVERTIME));
                        }
                    }
                });
            }
        }, LOAD_OVERTIME_DELAY);
    }

    private void resetLoadRewardedVideoOvertimeTimer() {
        // Called for every result and every load success; cancel only stops tasks that have not
        // yet run.
        isCheckingRewardedVideoOvertime = false;
        Debug.logUnity(" resetLoadRewardedVideoOvertimeTimer aaaaaaaa ");
        if (null != rewardedVideoOvertimeTimer) {
            rewardedVideoOvertimeTimer.cancel();
        }
    }

    @Override
    public final void playRewardedVideo(final int adCategory) {
        super.playRewardedVideo(adCategory);

        try {
            // Stored first so that any later result, whichever path sends it, carries this
            // category.
            _adCategory = adCategory;
            // A cached ad is shown at once; its result comes later through the close or playback
            // error callback.
            if (MoPubRewardedVideos.hasRewardedVideo(_rewardedVideoId)) {
                closeWaitingUi();
                Debug.logUnity(" playRewardedVideo hasRewardedVideo ");
                TalkingData.Instance.onEvent(TalkingData.EVENT_ID_PLAY_REWARDED_VIDEO);
                MoPubRewardedVideos.showRewardedVideo(_rewardedVideoId);
            } else {
                Debug.logUnity(" playRewardedVideo hasRewardedVideo NOT ");
                // Without a cached ad the play is marked pending. If init has not finished, the
                // load is ignored and the overtime timer sends result 4 after 10 seconds.
                _willPlayRewardedVideo = true;
                startLoadRewardVideoOvertimeTimer();
                loadRewardedVideo();
            }
        } catch (Exception e) {
            Debug.logUnity(" ERROR playRewardedVideo Exception e = " + e.toString());
        }

    }

    private void playRewardedVideoResult(String adResult) {
        // The timer is stopped and the flags cleared before sending, so an overtime result cannot
        // follow this one for the same request.
        resetLoadRewardedVideoOvertimeTimer();

        //safe guard code
        _isRewardedVideoLoading = false;
        _willPlayRewardedVideo = false;

        UnityPlayer.UnitySendMessage("Global", "PlayRewardedVideoResult", adResult);
    }

    private void load1stAdDone() {
        UnityPlayer.UnitySendMessage("Global", "Load1stAdDone", "");
    }

    private void closeWaitingUi() {
        UnityPlayer.UnitySendMessage("Global", "CloseWaitingUi", "");
    }

    /**
     * Example: category 3 with AD_PLAY_RESULT_ID_FAIL gives {"adCategory":3,"resultId":3}. If put
     * throws, whatever was stored so far is still returned.
     */
    private String GenerateAdResult(int adCategory, int adResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adCategory", adCategory);
            jsonObject.put("resultId", adResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
