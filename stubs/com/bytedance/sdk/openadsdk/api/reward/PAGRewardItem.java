// Stand-in for the PAG (Pangle global) ad SDK (not served): the reward the user earned (its amount and name go unread).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
}
