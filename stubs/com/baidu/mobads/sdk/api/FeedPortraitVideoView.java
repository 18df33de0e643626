// Stand-in for the Baidu ad SDK (not served): the view a native video ad plays in (the stand-in plays nothing).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedPortraitVideoView extends FrameLayout {
    public IFeedPortraitListener listener;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse response) {
    }

    public void setVideoMute(boolean mute) {
        videoMute = mute;
    }

    public void setCanClickVideo(boolean canClick) {
    }

    public void showFeedVideoCover(NativeResponse response) {
    }

    public void setUseDownloadFrame(boolean use) {
    }

    public void setFeedPortraitListener(IFeedPortraitListener listener) {
        this.listener = listener;
    }

    public void play() {
    }

    public NativeResponse adData;
    public boolean videoMute;
}
