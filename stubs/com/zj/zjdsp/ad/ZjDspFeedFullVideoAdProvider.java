// Stand-in for the ZJ DSP ad SDK (not served): the feed full-screen video loader; loadAd(n) gives n ads or fails as
// com.zj.stub.StubAds describes; the setters only record the options.
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.stub.StubAds;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;

import java.util.ArrayList;
import java.util.List;

public class ZjDspFeedFullVideoAdProvider {
    public final Activity activity;
    public final String posId;
    public final FeedFullVideoAdProviderListener listener;
    public String appId;
    public ZjDspSize size;
    public boolean downloadConfirm;

    public interface FeedFullVideoAdProviderListener {
        void onFeedAdLoaded(List<ZjDspFeedFullVideoAd> ads);

        void onFeedAdLoadFailed(ZjDspAdError error);
    }

    public ZjDspFeedFullVideoAdProvider(Activity activity, String posId, FeedFullVideoAdProviderListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdSize(ZjDspSize size) {
        this.size = size;
    }

    public void isDownloadConfirm(boolean confirm) {
        downloadConfirm = confirm;
    }

    public void loadAd(final int count) {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                List<ZjDspFeedFullVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new ZjDspFeedFullVideoAd(activity));
                }
                listener.onFeedAdLoaded(ads);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoadFailed(new ZjDspAdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }
}
