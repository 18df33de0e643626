// Stand-in for the Ym (hzcj) ad SDK (not served): the view a feed video ad plays in.
package com.hzcj.views;

import android.content.Context;
import android.widget.FrameLayout;

public class YmMediaAdView extends FrameLayout {
    public YmMediaAdView(Context context) {
        super(context);
    }
}
