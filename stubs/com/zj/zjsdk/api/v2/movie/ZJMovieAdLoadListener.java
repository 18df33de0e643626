// Stand-in for the host SDK's v2 movie ad load listener.
package com.zj.zjsdk.api.v2.movie;

public interface ZJMovieAdLoadListener {
    void onAdLoaded(ZJMovieAd ad);

    void onError(int code, String msg);
}
