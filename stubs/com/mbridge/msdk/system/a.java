// Stand-in for the MBridge (Mintegral) ad SDK (not served): the SDK object; init records the app id/key map, the privacy setters are accepted.
package com.mbridge.msdk.system;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a {
    public static String appId;
    public static String appKey;
    public static Map<String, String> initConfig;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setConsentStatus(Context context, int status) {
    }

    public void setUserPrivateInfoType(Context context, String key, int value) {
    }

    public void init(Map<String, String> config, Context context) {
        initConfig = config;
        appId = config.get("appId");
        appKey = config.get("appKey");
    }

    public void setDoNotTrackStatus(boolean status) {
    }
}
