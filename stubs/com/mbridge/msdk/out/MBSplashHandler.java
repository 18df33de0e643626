// Stand-in for the MBridge (Mintegral) ad SDK (not served): the splash handler; preLoad and show behave as com.zj.stub.StubAds describes
// (the unit id is the code id).
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.stub.StubAds;

public class MBSplashHandler {
    public final Activity activity;
    public final MBridgeIds ids;
    public MBSplashLoadListener loadListener;
    public MBSplashShowListener showListener;
    public boolean loaded;

    public MBSplashHandler(Activity activity, String placementId, String unitId, boolean canSkip, int countDownS) {
        this.activity = activity;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public MBSplashHandler(String placementId, String unitId, boolean canSkip, int countDownS) {
        this(null, placementId, unitId, canSkip, countDownS);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    public void preLoad() {
        StubAds.load(ids.unitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                loadListener.onLoadSuccessed(ids, 1);
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadListener.onLoadFailed(ids, StubAds.NO_AD_MSG, 1);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(ViewGroup container) {
        container.addView(StubAds.adView(container.getContext(), new Runnable() {
            @Override
            public void run() {
                showListener.onAdClicked(ids);
            }
        }, new Runnable() {
            @Override
            public void run() {
                showListener.onDismiss(ids, 1);
            }
        }));
        showListener.onShowSuccessed(ids);
    }
}
