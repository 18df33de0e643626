// Stand-in for the WindMill (ToBid) ad SDK (not served): the native ad loader; a load behaves as com.zj.stub.StubAds
// describes and leaves one template (express) WMNativeAdData in getNativeADDataList().
package com.velrilio.sdk.natives;

import android.content.Context;

import com.velrilio.sdk.WindMillError;
import com.zj.stub.StubAds;

import java.util.ArrayList;
import java.util.List;

public class WMNativeAd {
    public final Context context;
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
                ads.add(new WMNativeAdData(context));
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
}
