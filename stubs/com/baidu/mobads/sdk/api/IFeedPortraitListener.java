// Stand-in for the Baidu ad SDK (not served): a native video view's playback events.
package com.baidu.mobads.sdk.api;

public interface IFeedPortraitListener {
    void playRenderingStart();

    void playPause();

    void playResume();

    void playCompletion();

    void playError();

    void pauseBtnClick();
}
