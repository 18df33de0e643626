// Stand-in for the Baidu ad SDK (not served): the banner callbacks.
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdClose(JSONObject info);
}
