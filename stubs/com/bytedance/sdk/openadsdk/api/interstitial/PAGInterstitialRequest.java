// Stand-in for the PAG (Pangle global) ad SDK (not served): the interstitial ad request.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
