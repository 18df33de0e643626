// Stand-in for the host SDK's v1 native (feed template) ad com.zj.zjsdk.ad.ZjNativeAd: what the plug-in's cached feed
// ads extend; the app renders one into a container and hears render/show/click/close through its express listener.
package com.zj.zjsdk.ad;

import android.view.View;
import android.view.ViewGroup;

public abstract class ZjNativeAd {

    public abstract void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener);

    public abstract void render(ViewGroup container);

    public interface FeedFullVideoAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, ZjAdError error);

        void onAdShow(View view, int interactionType);

        void onAdClicked(View view, int interactionType);

        void onZjAdClose();
    }
}
