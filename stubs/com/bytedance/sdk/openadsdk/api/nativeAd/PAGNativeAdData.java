// Stand-in for the PAG (Pangle global) ad SDK (not served): a native ad's material, made from the code id; the main
// image or video is only shown through the media view, PAG gives no url for it.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;

public class PAGNativeAdData {
    public final String placementId;
    public final Context context;

    PAGNativeAdData(String placementId, Context context) {
        this.placementId = placementId;
        this.context = context;
    }

    public String getTitle() {
        return "PAG " + placementId;
    }

    public String getDescription() {
        return "PAG native ad";
    }

    public String getButtonText() {
        return "Install";
    }

    public PAGImageItem getIcon() {
        return new PAGImageItem(100, 100, "https://ad.invalid/pag/icon.png");
    }

    public PAGMediaView getMediaView() {
        return new PAGMediaView(context);
    }
}
