// Stand-in for the Baidu ad SDK (not served): the feed ad manager; a template (express) load behaves as
// com.zj.stub.StubAds describes and gives one ExpressResponse.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.zj.stub.StubAds;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public final Context context;
    public final String adPlaceId;
    public String appSid;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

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
