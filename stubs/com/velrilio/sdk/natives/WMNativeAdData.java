// Stand-in for the WindMill (ToBid) ad SDK (not served): a loaded template (express) native ad; render() answers
// success with the com.zj.stub.StubAds ad view (exposure once on screen, click, its close child is the dislike choice).
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.zj.stub.StubAds;

public class WMNativeAdData {
    public final AdInfo adInfo = new AdInfo();
    public final View view;
    public NativeAdInteractionListener listener;
    public DislikeInteractionCallback dislikeCallback;

    WMNativeAdData(Context context) {
        view = StubAds.adView(context, new Runnable() {
            @Override
            public void run() {
                listener.onADExposed(adInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked(adInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                dislikeCallback.onSelected(0, "close", false);
            }
        });
    }

    public boolean isExpressAd() {
        return true;
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADRenderSuccess(adInfo, view, 0, 0);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
    }

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
