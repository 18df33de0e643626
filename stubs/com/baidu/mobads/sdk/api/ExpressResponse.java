// Stand-in for the Baidu ad SDK (not served): a loaded template (express) ad; render() answers success with the
// com.zj.stub.StubAds ad view (exposure once on screen, click, its close child is the dislike choice);
// bid calls recorded in bidResult.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import com.zj.stub.StubAds;

import java.util.HashMap;

public class ExpressResponse {
    public final String adPlaceId;
    public final View view;
    public ExpressInteractionListener listener;
    public ExpressDislikeListener dislikeListener;
    public String bidResult;

    ExpressResponse(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
        view = StubAds.adView(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdExposed();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                dislikeListener.onDislikeItemClick("close");
            }
        });
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        dislikeListener = listener;
    }

    public void render() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdRenderSuccess(view, 0, 0);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public String getECPMLevel() {
        return String.valueOf(StubAds.price(adPlaceId));
    }

    public void biddingSuccess(String secondPrice) {
        bidResult = StubAds.bid(true, secondPrice);
    }

    public void biddingFail(String reason) {
        bidResult = StubAds.bid(false, reason);
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
        bidResult = StubAds.bid(false, reason, info.get("ecpm"), info.get("adn"));
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String msg, int code);

        void onAdRenderSuccess(View view, float width, float height);
    }

    public interface ExpressDislikeListener {
        void onDislikeItemClick(String reason);
    }
}
