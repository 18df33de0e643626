// Stand-in for the host SDK's v1 load listener of feed full-screen video ads (the loaded ads, or the error).
package com.zj.zjsdk.ad.express;

import com.zj.zjsdk.ad.ZjAdError;

import java.util.List;

public interface ZjExpressFeedFullVideoListener {
    void onZjAdLoaded(List<ZjExpressFeedFullVideoAd> ads);

    void onZjAdError(ZjAdError error);
}
