/*
 * Wraps TalkingData Game Analytics: the constructor keeps the activity and app id, and init starts
 * the library with the activity's channel name and registers the logged-in user as an anonymous
 * account. onEvent reports named events, optionally with parameters given as a JSON string.
 */
package com.telvatra.common.platforms;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.telvatra.common.SharedUnityPlayerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TalkingData {
    public static TalkingData Instance;
    public static final String EVENT_ID_PLAY_REWARDED_VIDEO = "playRewardedVideo";
    public static final String EVENT_ID_CLICK_REWARDED_VIDEO = "clickRewardedVideo";
    public static final String EVENT_ID_COMPLETE_REWARDED_VIDEO = "completeRewardedVideo";

    private SharedUnityPlayerActivity _activity;
    private String _appId;
    private TDGAAccount tdgaAccount;

    public TalkingData (SharedUnityPlayerActivity activity, String appId) {
        _activity = activity;
        _appId = appId;
    }

    /**
     * Order matters: setAccount creates tdgaAccount, which setAccountType and setAccountName then
     * use; calling either of those first would throw NullPointerException.
     */
    public void init(String userId, String userName) {
        TalkingDataGA.init(_activity, _appId, _activity.channelName);
        setAccount(userId);
        setAccountType();
        setAccountName(userName);
    }

    private void setAccount(String userId) {
        tdgaAccount = TDGAAccount.setAccount(userId);
    }

    private void setAccountType() {
        tdgaAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
    }

    private void setAccountName(String userName) {
        tdgaAccount.setAccountName(userName);
    }

    /**
     * Flattens a JSON object into a parameter map, e.g. {"ad":"banner"} becomes {ad=banner}; null
     * or empty text sends the event with no parameters.
     */
    public final void onEvent(String eventId, String eventParams){
        try{
            if(eventParams != null && !eventParams.isEmpty()) {
                Map<String, Object> params = new HashMap<>();
                JSONObject json = new JSONObject(eventParams);
                Iterator<String> itor = json.keys();
                while(itor.hasNext()){
                    String key = itor.next();
                    String value = json.getString(key);
                    params.put(key, value);
                }
                TalkingDataGA.onEvent(eventId, params);
            } else {
                TalkingDataGA.onEvent(eventId);
            }
        } catch(Exception e){
            // Malformed JSON or a failing report only prints the exception, so the event is
            // dropped without notice to the caller.
            System.out.println(e.toString());
        }
    }

    public void onEvent(String eventId) {
        TalkingDataGA.onEvent(eventId);
    }
}
