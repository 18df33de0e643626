// Stand-in for Google Mobile Ads (not served): the reward granted (the plug-in reads nothing of it).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
