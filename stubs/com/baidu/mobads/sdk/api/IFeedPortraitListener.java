// Stand-in for the Baidu ad SDK (not served): the feed video player's events.
package com.baidu.mobads.sdk.api;

public interface IFeedPortraitListener {
    void playRenderingStart();

    void playPause();

    void playResume();

    void playCompletion();

    void playError();

    void pauseBtnClick();

}
