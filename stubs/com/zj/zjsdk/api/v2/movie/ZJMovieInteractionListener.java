// Stand-in for the host SDK's v2 movie ad interaction listener (the app implements it; getSkipTime gives the
// seconds before the skip button, for an ad of the given duration).
package com.zj.zjsdk.api.v2.movie;

public interface ZJMovieInteractionListener {
    void onMovieAdShow();

    void onMovieAdClick();

    void onMovieAdCompleted();

    void onMovieAdClose();

    void onMovieAdRenderFailed(int code, String msg);

    int getSkipTime(int duration);
}
