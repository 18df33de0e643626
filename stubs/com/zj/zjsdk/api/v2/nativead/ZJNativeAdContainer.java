// Stand-in for the host SDK's v2 native ad container: a FrameLayout the plug-in fills with the ad's views;
// getContainer() is the GDT NativeAdContainer it holds when the GDT SDK is in the app (else itself).
package com.zj.zjsdk.api.v2.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ZJNativeAdContainer extends FrameLayout {
    private View container = this;

    public ZJNativeAdContainer(Context context) {
        super(context);
        try {
            container = (View) Class.forName("com.qq.e.ads.nativ.widget.NativeAdContainer")
                    .getConstructor(Context.class).newInstance(context);
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (Throwable ignored) {
        }
    }

    public View getContainer() {
        return container;
    }
}
