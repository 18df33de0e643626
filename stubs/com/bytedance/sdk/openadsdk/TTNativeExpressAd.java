// Stand-in for the CSJ (Pangle China) ad SDK (not served): a loaded template (feed, banner or draw feed video) ad; render() answers
// success with the com.zj.stub.StubAds ad view (exposure once on screen, click, its close child is the dislike choice).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zj.stub.StubAds;

public class TTNativeExpressAd {
    public final View view;
    public ExpressAdInteractionListener listener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    public ExpressVideoAdListener videoAdListener;
    public boolean canInterruptVideoPlay, destroyed;

    TTNativeExpressAd(Context context) {
        view = StubAds.adView(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, 1);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(view, 1);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (dislikeCallback != null) dislikeCallback.onSelected(0, "close", false);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(view, 0, 0);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setCanInterruptVideoPlay(boolean can) {
        canInterruptVideoPlay = can;
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
