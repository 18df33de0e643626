// Stand-in for the Baidu ad SDK (not served): a banner, itself the ad view of com.zj.stub.StubAds (exposure once on
// screen, click, close child); it starts loading when made, as StubAds describes, and answers onAdReady.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zj.stub.StubAds;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    public final String adPlaceId;
    public AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        StubAds.adView(this, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(new JSONObject());
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick(new JSONObject());
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(new JSONObject());
            }
        });
        StubAds.load(adPlaceId, new Runnable() {
            @Override
            public void run() {
                listener.onAdReady(AdView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(StubAds.NO_AD_MSG);
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }
}
