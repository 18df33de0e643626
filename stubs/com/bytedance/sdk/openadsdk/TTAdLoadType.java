// Stand-in for the CSJ (Pangle China) ad SDK (not served): how an ad is meant to be loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD, LOAD
}
