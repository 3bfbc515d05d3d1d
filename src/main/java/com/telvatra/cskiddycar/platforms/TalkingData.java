/*
 * Wraps the TalkingData analytics SDK. init starts the SDK and sets up an anonymous account whose
 * id and name are both the activity's device id. onEvent turns an optional JSON object string into
 * a flat map of event parameters. init must run before the account helpers, because they all use
 * the account object that setAccount stores.
 */
package com.telvatra.cskiddycar.platforms;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.telvatra.cskiddycar.SharedUnityPlayerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TalkingData {

    public static TalkingData Instance;

    private SharedUnityPlayerActivity _activity;

    private TDGAAccount tdgaAccount;

    public TalkingData(SharedUnityPlayerActivity activity) {
        this._activity = activity;
    }

    public void init(Context context, String talkingDataAppId, String talkingDataChannelId){
        TalkingDataGA.init(context, talkingDataAppId, talkingDataChannelId);
        // setAccount has to come first, since the next two calls use the tdgaAccount it stores.
        setAccount();
        setAccountType();
        setAccountName(_activity.deviceId);
    }

    private void setAccount() {
        tdgaAccount = TDGAAccount.setAccount(_activity.deviceId);
    }

    private void setAccountType() {
        tdgaAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
    }

    private void setAccountName(String deviceId) {
        tdgaAccount.setAccountName(deviceId);
    }



    /**
     * A null or empty data string sends the event with no parameters. Otherwise each top-level
     * value is read with getString, so non-string values arrive in their string form. If data is
     * not a valid JSON object, the exception is printed and no event is sent.
     */
    public final void onEvent(String eventName, String data) {
        try
        {
            if (null != data && !data.isEmpty()) {
                Map<String, Object> kvs = new HashMap<String, Object>();
                JSONObject json = new JSONObject(data);
                Iterator<String> iterator = json.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    String value = json.getString(key);
                    kvs.put(key, value);
                }

                TalkingDataGA.onEvent(eventName, kvs);
            } else {
                TalkingDataGA.onEvent(eventName);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }
}
