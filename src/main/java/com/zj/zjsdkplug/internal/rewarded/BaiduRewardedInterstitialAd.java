package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.HashMap;

/**
 * 百度激励视频（RewardVideoAd，reward_type 2）
 */
public class BaiduRewardedInterstitialAd extends BaseRewardAd
    implements AdLoader2<ZJRewardedAd> {

  public static final String TAG = "--210";

  public RewardVideoAd ad;

  public BaiduRewardVideoListener rewardListener;

  public BaiduRewardedInterstitialAd(AdLoader.LoadCallback<ZJRewardedAd> loadCallback, String posId,
      AdSlot2 adSlot, AdParams adParams) {
    super(loadCallback, posId, adSlot, adParams);
  }

  @Override
  public int getPrice() {
    try {
      if (ad != null) {
        return Integer.parseInt(ad.getECPMLevel());
      }
    } catch (Throwable t) {
      Logger.error(TAG, "hECPM error", t);
    }
    return 0;
  }

  @Override
  public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
    try {
      if (win) {
        ad.biddingSuccess(String.valueOf(secondPrice));
      } else {
        Pair<Integer, HashMap<String, Object>> info = AdPlatformMapper.buildBiddingFailInfo(lossReason, adnId, price);
        if (info.second != null) {
          ad.biddingFail(String.valueOf(info.first), info.second);
        } else {
          ad.biddingFail(String.valueOf(info.first));
        }
      }
    } catch (Throwable t) {
      Logger.warn(TAG, "biddingSuccess error", t);
    }
  }

  @Override
  public void loadAd() {
    if (null == loadCallback) {
      return;
    }
    if (null == context) {
      loadCallback.onError(this, 992012, "Activity为空或Finished");
      return;
    }
    try {
      ad = new RewardVideoAd(context, adConfig.placementId,
          rewardListener = new BaiduRewardVideoListener(this), false);
      final String appId = adConfig.appSettings.getString("app_id");
      if (StringUtils.isNotEmpty(appId)) {
        ad.setAppSid(appId);
      }
      ad.load();
    } catch (Throwable t) {
      Logger.error(TAG, "load error", t);
      loadCallback.onError(this, 992002, TAG + "_" + t.getClass().getSimpleName());
    }
  }

  @Override
  public ZJRewardedAd getAd() {
    return new BaiduRewardVideoShow(this);
  }

  @Override
  public boolean isValid() {
    return ad != null && ad.isReady();
  }

  public static class BaiduRewardVideoListener implements RewardVideoAd.RewardVideoAdListener {

    public BaiduRewardedInterstitialAd owner;

    public BaiduRewardVideoShow show;

    public BaiduRewardVideoListener(BaiduRewardedInterstitialAd owner) {
      this.owner = owner;
    }

    @Override
    public void onAdShow() {
      if (show != null) {
        show.onAdShow();
      }
    }

    @Override
    public void onAdClick() {
      if (show != null) {
        show.onAdClick();
      }
    }

    @Override
    public void onAdClose(float playScale) {
      if (show != null) {
        show.onAdClose();
      }
      show = null;
    }

    @Override
    public void onAdFailed(String reason) {
      if (owner != null) {
        owner.loadCallback.onError(owner, 12306, reason);
        AdReporter.report(owner.adConfig, 4, 12306, reason);
        owner.rewardListener = null;
        owner = null;
      }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onVideoDownloadSuccess() {
      if (owner != null) {
        owner.loadCallback.onSuccess(owner);
      }
      owner = null;
    }

    @Override
    public void onVideoDownloadFailed() {
      onAdFailed("onVideoDownloadFailed");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify) {
      if (show != null && rewardVerify) {
        show.onReward();
      }
    }

    @Override
    public void playCompletion() {
      if (show != null) {
        show.dispatchVideoComplete();
      }
    }

    @Override
    public void onAdSkip(float playScale) {
    }
  }

  public static class BaiduRewardVideoShow extends BaseRewardAd.AdEventListener {

    public RewardVideoAd ad;

    public BaiduRewardVideoShow(BaiduRewardedInterstitialAd owner) {
      super(owner);
      ad = owner.ad;
      owner.ad = null;
      owner.rewardListener.show = this;
      owner.rewardListener.owner = null;
    }

    @Override
    public void show(@NonNull Activity activity) {
      try {
        ad.show();
      } catch (Throwable t) {
        Logger.error(TAG, "show error", t);
        onAdShowError(993002, TAG + "_" + t.getClass().getSimpleName());
      }
      ad = null;
    }

    @Override
    public boolean isValid() {
      return ad != null && ad.isReady();
    }
  }
}
