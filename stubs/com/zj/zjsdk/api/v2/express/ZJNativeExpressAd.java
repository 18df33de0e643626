// Stand-in for the host SDK's v2 feed express / banner ad: the plug-in's wrapper extends it; the app renders it
// (the rendered view comes back through the interaction listener) or shows it into a container, and hears
// show/click/close/render-fail through the listener.
package com.zj.zjsdk.api.v2.express;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class ZJNativeExpressAd {

    public InteractionListener interactionListener;

    public abstract void render(Activity activity);

    public abstract void showAd(Activity activity, ViewGroup container, ViewGroup.LayoutParams params);

    public abstract boolean isValid();

    public void destroy() {
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onRenderSuccess(View adView);

        void onRenderFail(int code, String msg);
    }
}
