// Stand-in for the host SDK's v1 Yw task listener com.zj.zjsdk.ad.ZjYwTaskListener (only the error reaches it).
package com.zj.zjsdk.ad;

public interface ZjYwTaskListener {
    void onZjAdError(ZjAdError error);
}
