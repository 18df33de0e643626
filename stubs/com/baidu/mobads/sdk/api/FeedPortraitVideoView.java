// Stand-in for the Baidu ad SDK (not served): the view a native video ad plays in; it plays nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedPortraitVideoView extends FrameLayout {
    public NativeResponse adData;
    public boolean videoMute;
    public IFeedPortraitListener listener;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse adData) {
        this.adData = adData;
    }

    public void setVideoMute(boolean mute) {
        videoMute = mute;
    }

    public void setFeedPortraitListener(IFeedPortraitListener listener) {
        this.listener = listener;
    }

    public void play() {
    }
}
