// Stand-in for the host SDK's v2 native ad video listener.
package com.zj.zjsdk.api.v2.nativead;

public interface ZJNativeAdVideoListener {
    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoComplete();

    void onVideoError(int code, String msg, String detail);
}
