// Stand-in for the PAG (Pangle global) ad SDK (not served): a native ad; loadAd (static) gives one ad or fails as
// com.zj.stub.StubAds describes; registering makes the click views click through and reports the exposure.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.zj.stub.StubAds;

import java.util.ArrayList;
import java.util.List;

public class PAGNativeAd {
    public final String placementId;
    public PAGNativeAdInteractionListener listener;

    PAGNativeAd(String placementId) {
        this.placementId = placementId;
    }

    public static void loadAd(final String placementId, PAGNativeRequest request, final PAGNativeAdLoadListener listener) {
        StubAds.load(placementId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new PAGNativeAd(placementId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return new PAGNativeAdData(placementId, PAGSdk.context);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final PAGNativeAdInteractionListener listener) {
        this.listener = listener;
        List<View> views = new ArrayList<>();
        if (clickViews != null) views.addAll(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
        }
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShowed();
            }
        });
    }
}
