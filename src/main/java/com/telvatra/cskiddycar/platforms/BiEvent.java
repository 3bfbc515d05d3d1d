/*
 * Builds the JSON text of an analytics event. The caller's key and value arrays, plus the channel
 * name, become event_params. This sits inside a record with numeric ids read from string
 * resources, the device id, phone and network details, the current time, the event id and an IP.
 * init must set the activity first, and any failure on the way yields an empty string.
 */
package com.telvatra.cskiddycar.platforms;

import com.telvatra.cskiddycar.R;
import com.telvatra.cskiddycar.SharedUnityPlayerActivity;
import com.telvatra.cskiddycar.utils.AndroidHelper;

import org.json.JSONObject;

public class BiEvent {
    public static BiEvent Instance;

    private SharedUnityPlayerActivity _activity;

    public void init(SharedUnityPlayerActivity activity) {
        this._activity = activity;
    }


    public void biReport(int eventId, String data) {
    }

    /**
     * Keys and values are paired by index over keys.length. A pair is skipped if either side is
     * empty, and both arrays being non-null is required for any pairs to be added. A null element
     * or a shorter values array throws, which is caught and gives "".
     */
    public String getBiJson(int eventId, String[] keys, String[] values) {
        String bi_json = "";
        try {
            JSONObject params = new JSONObject();
            params.put("channel_name", _activity.channelName);
            if (keys != null && values != null) {
                for (int i = 0; i < keys.length; i++) {
                    //key和value都不为空
                    if (!keys[i].isEmpty() && !values[i].isEmpty()) {
                        params.put(keys[i], values[i]);
                    }
                }
            }

            JSONObject json = new JSONObject();
            // Integer.valueOf fails on a non-numeric resource string, and the catch then returns
            // "".
            json.put("cloud_id", Integer.valueOf(_activity.getString(R.string.ty_cloudId)));
            json.put("client_id", _activity.getString(R.string.ty_clientId));
            json.put("user_id", 0);
            json.put("game_id", Integer.valueOf(_activity.getString(R.string.ty_gameId)));
            json.put("device_id", _activity.deviceId);
            json.put("phone_maker", AndroidHelper.getPhoneBrand());
            json.put("phone_model", AndroidHelper.getPhoneModel());
            json.put("phone_carrier", AndroidHelper.getPhoneCarrier(_activity));

            json.put("network_type", AndroidHelper.getNetworkType(_activity));
            json.put("event_time", System.currentTimeMillis());
            json.put("event_id", eventId);

            json.put("event_params", params);

            json.put("ip", AndroidHelper.GetNetIp());

            bi_json = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bi_json;
    }
}
