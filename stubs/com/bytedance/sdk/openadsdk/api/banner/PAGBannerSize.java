// Stand-in for the PAG (Pangle global) ad SDK (not served): a banner size.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerSize {
    public final int width, height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
