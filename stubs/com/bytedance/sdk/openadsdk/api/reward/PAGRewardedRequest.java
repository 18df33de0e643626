// Stand-in for the PAG (Pangle global) ad SDK (not served): the rewarded ad request.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
