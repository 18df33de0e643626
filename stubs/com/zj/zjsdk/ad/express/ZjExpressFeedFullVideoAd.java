// Stand-in for the host SDK's v1 feed full-screen video ad com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd: the ad the
// plug-in hands over (rendered into a container or as a view), with its render/show/click and video-play listeners.
package com.zj.zjsdk.ad.express;

import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;

public interface ZjExpressFeedFullVideoAd {

    void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener);

    View getExpressAdView();

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setVideoSoundEnable(boolean enable);

    void render();

    void render(ViewGroup container);

    void onZjVideoPlayListener(FeedVideoPlayListener listener);

    void onResume();

    void onDestroy();

    interface FeedFullVideoAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, ZjAdError error);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    interface FeedVideoPlayListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(ZjAdError error);
    }
}
