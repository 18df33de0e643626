// Stand-in for the Ym (hzcj) ad SDK (not served): one loaded feed (native) ad, an image ad whose material is made
// from the code id; bindView makes the given views click through, reports the exposure and returns the ad's own
// view (a tap on it is a click too).
package com.hzcj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hzcj.views.YmMediaAdView;
import com.zj.stub.StubAds;

import java.util.List;

public class YmFeedListNativeAd {
    public final String posId;
    public final int index;
    public Activity activity;
    public boolean destroyed;

    public YmFeedListNativeAd(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "Ym " + posId + " #" + index;
    }

    public String getDesc() {
        return "Ym feed ad " + index;
    }

    public String getIconUrl() {
        return "https://ad.invalid/ym/icon.png";
    }

    public String getImageUrl() {
        return "https://ad.invalid/ym/" + index + ".jpg";
    }

    /** 2 = single image. */
    public int getAdPatternType() {
        return 2;
    }

    public boolean isVideoAd() {
        return false;
    }

    public boolean isAppAd() {
        return false;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public View bindView(ViewGroup container, List<View> clickViews, final FeedListNativeAdInteractionListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        FrameLayout adView = new FrameLayout(container.getContext());
        adView.setOnClickListener(click);
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        return adView;
    }

    public void bindMediaView(YmMediaAdView view) {
    }

    public void destroy() {
        destroyed = true;
    }

    public interface FeedListNativeAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdError();
    }
}
