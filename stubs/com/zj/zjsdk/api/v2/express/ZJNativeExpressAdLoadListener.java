// Stand-in for the host SDK's v2 feed express / banner load listener.
package com.zj.zjsdk.api.v2.express;

import java.util.List;

public interface ZJNativeExpressAdLoadListener {
    void onAdLoaded(List<ZJNativeExpressAd> ads);

    void onError(int code, String msg);
}
