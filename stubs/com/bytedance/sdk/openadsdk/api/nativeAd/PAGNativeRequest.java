// Stand-in for the PAG (Pangle global) ad SDK (not served): the native ad request.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}
