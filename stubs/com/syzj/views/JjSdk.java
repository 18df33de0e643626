// Stand-in for the syzj (JjSdk) SDK (not served): its version and the incentive ad request (loads as
// com.zj.stub.StubAds describes).
package com.syzj.views;

import com.syzj.open.AdManager;
import com.syzj.open.IncentiveAd;
import com.zj.stub.StubAds;

public class JjSdk {
    public static String getJjSdkVer() {
        return "1.0.0";
    }

    public static void requestIncentiveAd(String adId, AdManager.IncentiveAdListener listener) {
        requestIncentiveAd(adId, null, listener);
    }

    public static void requestIncentiveAd(final String adId, final String extra, final AdManager.IncentiveAdListener listener) {
        StubAds.load(adId, new Runnable() {
            @Override
            public void run() {
                listener.onLoaded(new IncentiveAd(adId, extra));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }
}
