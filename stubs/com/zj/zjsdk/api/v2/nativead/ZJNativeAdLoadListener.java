// Stand-in for the host SDK's v2 native ad load listener.
package com.zj.zjsdk.api.v2.nativead;

import java.util.List;

public interface ZJNativeAdLoadListener {
    void onAdLoaded(List<ZJNativeAd> ads);

    void onError(int code, String msg);
}
