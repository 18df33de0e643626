// Stand-in for the Octopus ad SDK (not served): the feed (template) ad callbacks; a load hands over the rendered view.
package com.octopus.group;

import android.view.View;

public interface NativeAdListener {
    void onAdLoaded(View view);

    void onAdFailed(int errorCode);

    void onAdShown();

    void onAdClosed(View view);

    void onAdClick();
}
