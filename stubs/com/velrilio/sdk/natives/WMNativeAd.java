// Stand-in for the WindMill (ToBid) ad SDK (not served): the native (self-rendered) ad loader; loadAd gives the
// request's count of ads (getNativeADDataList) or fails as com.zj.stub.StubAds describes.
package com.velrilio.sdk.natives;

import android.content.Context;

import com.velrilio.sdk.WindMillError;
import com.zj.stub.StubAds;

import java.util.ArrayList;
import java.util.List;

public class WMNativeAd {
    public final WMNativeAdRequest request;
    public final List<WMNativeAdData> ads = new ArrayList<>();

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.context = context;
        this.request = request;
    }

    public void loadAd(final NativeAdLoadListener listener) {
        final String id = request.placementId;
        StubAds.load(id, new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= Math.max(1, request.adCount); i++) {
                    ads.add(new WMNativeAdData(context, id, i));
                }
                listener.onFeedAdLoad(id);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(new WindMillError(StubAds.NO_AD, StubAds.NO_AD_MSG), id);
            }
        });
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return ads;
    }

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    public final Context context;
}
