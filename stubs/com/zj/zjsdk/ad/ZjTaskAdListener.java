// Stand-in for the host SDK's v1 task-wall listener com.zj.zjsdk.ad.ZjTaskAdListener (the pages are ready, or the error).
package com.zj.zjsdk.ad;

public interface ZjTaskAdListener {
    void onZjAdLoaded();

    void onZjAdError(ZjAdError error);
}
