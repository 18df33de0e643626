// Stand-in for the PAG (Pangle global) ad SDK (not served): an image of a native ad (its icon).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGImageItem {
    public final int height, width;
    public final String imageUrl;

    public PAGImageItem(int height, int width, String imageUrl) {
        this.height = height;
        this.width = width;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
