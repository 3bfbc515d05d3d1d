/*
 * Turns the extras of an intent delivered to the activity into a PushMessage and reports that push
 * through TYPushManager, and applies a language sent as a JSON command. init stores the activity
 * that later calls use for the package name and the language setting. If parsing runs before init,
 * the package name is simply left unset. One lazily created instance holds this state for all
 * callers.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.alonesdk.internal.notify.model.PushMessage;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebasePush {
    private static final String ACTION_GET_LANGUAGE = "ACTION_GET_LANGUAGE";
    private static FirebasePush ins;
    private Activity mActivity;

    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static FirebasePush getInstance() {
        if (ins == null) {
            ins = new FirebasePush();
        }

        return ins;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void init(Activity activity) {
        this.mActivity = activity;
    }

    public void onNewIntent(Intent intent) {
        SDKLog.i("----onNewIntent-");

        parsePushMsg(intent);
    }

    private void parsePushMsg(Intent intent) {
        Bundle bundledata = intent.getExtras();

        if (bundledata != null && bundledata.size() > 0) {//判断bundledata不为空且数据长度大于零
            // Logs every extra's key and value, including those of intents that are not pushes.
            for (String key : bundledata.keySet()) {
                SDKLog.i("===============>k:" + key + "，v:" + bundledata.get(key));
            }

            // Only intents carrying both "alert" and "payload" are treated as pushes; any other
            // intent is only logged.
            if(bundledata.containsKey("alert") && bundledata.containsKey("payload")){
                PushMessage pushMessage = new PushMessage();
                pushMessage.alert = bundledata.getString("alert");
                // "typushid" is not required, so it can be null here and in the report below.
                pushMessage.typushid = bundledata.getString("typushid");
                pushMessage.payload = bundledata.getString("payload");
                // Data extras arrive as strings, like the fields above; a missing "state" falls
                // back to 0.
                pushMessage.state = Integer.parseInt(bundledata.getString("state", "0"));
                if(mActivity != null){
                    pushMessage.packageName = Util.getPackageName(mActivity);
                }

                try {
                    // org.json drops a key whose value is null, so missing extras are left out of
                    // the report rather than stored as null.
                    JSONObject pushReport = new JSONObject();
                    pushReport.put("pushType", "firebasepush");
                    pushReport.put("olapId", bundledata.getString("olapId"));
                    pushReport.put("docmId", bundledata.getString("docmId"));
                    pushReport.put("typushid", pushMessage.typushid);
                    pushReport.put("pushTime", bundledata.getString("pushTime"));
                    // A failure while building or sending the report is printed and otherwise
                    // ignored.
                    TYPushManager.get().feedbackJson(pushMessage.typushid, "602", pushReport);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }

    }

    /**
     * The action argument is not used: the "action" field inside the JSON picks the command.
     * optString returns "" when that field is absent, so the comparison cannot throw. Any other
     * action does nothing, and malformed JSON is caught and printed.
     */
    public void command(String action, String parames) {
        try {
            JSONObject request = new JSONObject(parames);
            String sAction = request.optString("action");
            if(sAction.equals(ACTION_GET_LANGUAGE)){
                String language = request.optString("localLanguage");
                Util.setLanguage(mActivity,"firebasepush",language);
                SDKLog.i(" language is :" + language );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
