// Stand-in for the host SDK's v2 native ad container: the app puts its ad views into it and hands it to
// registerViewForInteraction; GDT binds into its own NativeAdContainer, which getContainer() adds as a child.
package com.zj.zjsdk.api.v2.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import android.view.View;

public class ZJNativeAdContainer extends FrameLayout {
    private NativeAdContainer gdtContainer;

    public ZJNativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer getContainer() {
        if (gdtContainer == null) {
            gdtContainer = new NativeAdContainer(getContext());
            addView(gdtContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return gdtContainer;
    }

    private View container = this;
}
