// Stand-in for the ZJ DSP ad SDK (not served): the listener of its reward and full-screen video ads.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspRewardVideoAdListener {
    void onRewardVideoAdLoaded(String adType);

    void onRewardVideoAdVideoCached();

    void onRewardVideoAdShow();

    void onRewardVideoAdClick();

    void onRewardVideoAdReward(String orderId);

    void onRewardVideoAdVideoComplete();

    void onRewardVideoAdClose();

    void onRewardVideoAdError(ZjDspAdError error);

    void onRewardVideoAdShowError(ZjDspAdError error);
}
