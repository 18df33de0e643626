// Stand-in for the Baidu ad SDK (not served): the native feed loader; a load gives one ad or fails
// (onNativeFail) as com.zj.stub.StubAds describes.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.zj.stub.StubAds;

import java.util.Collections;

public class BaiduNativeManager {
    public final String adPlaceId;
    public String appSid;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        StubAds.load(adPlaceId, new Runnable() {
            @Override
            public void run() {
                listener.onNativeLoad(Collections.singletonList(new NativeResponse(adPlaceId)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(java.util.List<NativeResponse> ads);

        void onNoAd(int code, String message);

        void onNativeFail(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
