// Stand-in for the host SDK's v2 mini-program load listener: onAdLoaded() once the mini program is launched.
package com.zj.zjsdk.api.v2.mini;

public interface ZJMiniProgramAdLoadListener {
    void onAdLoaded();

    void onError(int code, String msg);
}
