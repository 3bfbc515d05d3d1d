/*
 * Collects the common BI reporting fields into one JSON object and hands it to Unity's Global
 * object through UnitySendMessage. The fields come from the activity, the device configuration and
 * the ids given to the constructor. The constructor fixes the cloud, client and game ids, so
 * getBiJsonCommon needs only the user id. SDK_Alritra calls it through the static Instance after a
 * successful login.
 */
package com.telvatra.common.platforms;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.gamesdk.util.Util;
import com.telvatra.common.SharedUnityPlayerActivity;
import com.telvatra.common.utils.Debug;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class BiEvent {
    public static BiEvent Instance;

    private SharedUnityPlayerActivity _activity;
    private int _cloudId;
    private int _gameId;
    private String _clientId;

    /**
     * cloudId and gameId are parsed once here; a value such as "12a" throws NumberFormatException
     * out of the constructor, since nothing catches it.
     */
    public BiEvent(SharedUnityPlayerActivity activity, String cloudId, String clientId, String gameId) {
        _activity = activity;
        _cloudId = Integer.valueOf(cloudId);
        _clientId = clientId;
        _gameId = Integer.valueOf(gameId);
    }

    public void biReport(int userId, String eventName) {

    }

    /**
     * Builds the common BI fields and sends them to the Unity object Global as GetBiJsonCommon.
     * userId must parse as an integer; otherwise the exception is caught and an empty string is
     * sent instead.
     */
    public void getBiJsonCommon(String userId) {
        try {
            //event_params字段。各族业务自定义字段。
            JSONObject event_params = new JSONObject();
            event_params.put("channel_name", _activity.channelName);
            event_params.put("version", _activity.getVersionName());

            JSONObject json = new JSONObject();
            json.put("cloud_id", _cloudId);
            json.put("client_id", _clientId);
            json.put("user_id", Integer.valueOf(userId));
            json.put("game_id", _gameId);
            json.put("device_id", _activity.deviceId);
            json.put("phone_maker", Configs.device().getPhoneMaker());
            json.put("phone_model", Configs.device().getDeviceName());
            json.put("phone_carrier", Configs.device().getPhoneType());
            // The network type from Util is stored as a string, while cloud_id, user_id and
            // game_id stay numeric, e.g. user_id "1024" becomes the number 1024.
            json.put("network_type", String.valueOf(Util.getNetworkType4BiLog(_activity)));
            json.put("ip", "#IP");
            json.put("event_params", event_params);

            String jsonStr = json.toString();
            Debug.logUnity(" getBiJsonCommon json = " + jsonStr);
            UnityPlayer.UnitySendMessage("Global", "GetBiJsonCommon", jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("Global", "GetBiJsonCommon", "");
        }
    }
}
