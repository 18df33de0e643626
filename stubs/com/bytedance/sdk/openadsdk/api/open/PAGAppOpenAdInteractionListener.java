// Stand-in for the PAG (Pangle global) ad SDK (not served): the app-open show/click/dismiss callbacks.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
