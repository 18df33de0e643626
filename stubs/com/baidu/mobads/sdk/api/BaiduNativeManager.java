// Stand-in for the Baidu ad SDK (not served): native feed loads behaving as com.zj.stub.StubAds describes
// (onNativeFail on an empty ad place id); an ad is an image NativeResponse; a template (express) load gives one
// ExpressResponse.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.zj.stub.StubAds;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public final String adPlaceId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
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

    public final Context context;
    public String appSid;

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadExpressAd(RequestParameters parameters, final ExpressAdListener listener) {
        StubAds.load(adPlaceId, new Runnable() {
            @Override
            public void run() {
                listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, adPlaceId)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAd(StubAds.NO_AD, StubAds.NO_AD_MSG, null);
            }
        });
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);
    }

}
