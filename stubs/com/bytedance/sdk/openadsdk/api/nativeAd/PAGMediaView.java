// Stand-in for the PAG (Pangle global) ad SDK (not served): the view that shows a native ad's image or video.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

public class PAGMediaView extends FrameLayout {
    public PAGMediaView(Context context) {
        super(context);
    }
}
