// Stand-in for the PAG (Pangle global) ad SDK (not served): the banner request (its size).
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {
    public final PAGBannerSize size;

    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }
}
