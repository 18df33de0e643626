/*
 * Adapts a Baidu full-screen video ad so it can serve as a rewarded ad. loadAd builds the SDK ad
 * with a BaiduFullScreenListener. The load counts as successful only when the video download
 * succeeds; a failed download or onAdFailed reports an error. getAd moves the ad into a
 * BaiduFullScreenWrapper and retargets the listener at it, so playback events reach the wrapper.
 * getPrice and sendBidResult must run before getAd, while the loader still holds the ad.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.HashMap;

public class BaiduFullScreenRewardedAd extends BaseRewardAd
    implements AdLoader2<ZJRewardedAd> {

  public static final String TAG = "--208";

  public FullScreenVideoAd ad;

  public BaiduFullScreenListener listener;

  public BaiduFullScreenRewardedAd(AdLoader.LoadCallback<ZJRewardedAd> loadCallback, String posId,
      AdSlot2 adSlot, AdParams adParams) {
    super(loadCallback, posId, adSlot, adParams);
  }

  /**
   * Parses the SDK's eCPM level string as an integer. It returns 0 when no ad is held or when
   * parsing throws; the error is logged.
   */
  @Override
  public int getPrice() {
    try {
      final FullScreenVideoAd ad = this.ad;
      if (ad != null) {
        return Integer.parseInt(ad.getECPMLevel());
      }
    } catch (Throwable t) {
      Logger.error(TAG, "hECPM error", t);
    }
    return 0;
  }

  /**
   * A win reports the second price. A loss sends the mapped reason, with the extra map when one
   * exists; if the map form throws, the reason-only form is used instead. This only works while
   * the loader still holds the ad.
   */
  @Override
  public void sendBidResult(boolean win, int price, int secondPrice,
      int lossReason, int adnId) {
    try {
      if (win) {
        this.ad.biddingSuccess(String.valueOf(secondPrice));
      } else {
        Pair info = AdPlatformMapper
            .buildBiddingFailInfo(lossReason, adnId, price);
        if (info.second != null) {
          try {
            ad.biddingFail(String.valueOf(info.first), (HashMap) info.second);
            // The return skips the reason-only fallback, so the loss is reported once.
            return;
          } catch (Throwable ignored) {
          }
        }
        ad.biddingFail(String.valueOf(info.first));
      }
    } catch (Throwable t) {
      Logger.warn(TAG, "biddingSuccess error", t);
    }
  }

  @Override
  public void loadAd() {
    if (null != loadCallback) {
      Context context = AppContext.getInstance().getContext();
      if (null == context) {
        loadCallback.onError(this, 992012, "Activity为空或Finished");
        return;
      }
      try {
        // The listener is created inline and stored in the field so getAd can attach the wrapper
        // to it later.
        ad = new FullScreenVideoAd(context, adConfig.placementId,
            listener = new BaiduFullScreenListener(this), false);
        final String appId = adConfig.appSettings.getString("app_id");
        if (StringUtils.isNotEmpty(appId)) {
          ad.setAppSid(appId);
        }
        ad.load();
      } catch (Throwable t) {
        Logger.error(TAG, "load error", t);
        // The message is TAG plus the exception's simple name.
        loadCallback.onError(this, 992002, TAG + "_" + t.getClass().getSimpleName());
      }

    }
  }

  @Override
  public ZJRewardedAd getAd() {
    // Each call builds a new wrapper that takes the loaded ad away from this loader.
    return new BaiduFullScreenWrapper(this);
  }

  @Override
  public boolean isValid() {
    return ad != null && ad.isReady();
  }

  /**
   * Sends load results to the owner until attachWrapper swaps it for a wrapper. After that, show,
   * click, completion and close events go to the wrapper; they are ignored while wrapper is null.
   */
  public static class BaiduFullScreenListener implements FullScreenVideoAd.FullScreenVideoAdListener {

    public BaiduFullScreenRewardedAd owner;

    public BaiduFullScreenWrapper wrapper;

    public BaiduFullScreenListener(BaiduFullScreenRewardedAd owner) {
      this.owner = owner;
    }

    public static void attach(BaiduFullScreenListener listener, BaiduFullScreenWrapper wrapper) {
      listener.attachWrapper(wrapper);
    }

    /**
     * Clearing owner stops a late load failure from reaching a loader whose ad has been handed
     * out.
     */
    public final void attachWrapper(BaiduFullScreenWrapper wrapper) {
      this.wrapper = wrapper;
      this.owner = null;
    }

    @Override
    public void onAdShow() {
      if (wrapper != null) {
        BaiduFullScreenWrapper.dispatchShow(wrapper);
      }
    }

    @Override
    public void onAdClick() {
      if (wrapper != null) {
        BaiduFullScreenWrapper.dispatchClick(wrapper);
      }
    }

    @Override
    public void onAdClose(float playScale) {
      if (wrapper != null) {
        // The reward is granted at close no matter how much was played; playScale is not read.
        // Clearing wrapper stops a second close from dispatching again.
        BaiduFullScreenWrapper.dispatchFinish(wrapper);
        BaiduFullScreenWrapper.dispatchClose(wrapper);
      }
      wrapper = null;
    }

    @Override
    public void onAdFailed(String reason) {
      if (owner != null) {
        // The SDK provides only a reason string here, so a fixed code is used for both the
        // callback and the type-4 report.
        owner.loadCallback.onError(owner, 12306, reason);
        AdReporter.report(owner.adConfig, 4, 12306, reason);
        owner.listener = null;
        owner = null;
      }
    }

    @Override
    public void onAdLoaded() {
      // Do nothing
    }

    @Override
    public void onVideoDownloadSuccess() {
      // Success is reported only after the video has downloaded, not at onAdLoaded.
      owner.loadCallback.onSuccess(owner);
      owner = null;
    }

    @Override
    public void onVideoDownloadFailed() {
      onAdFailed("onVideoDownloadFailed");
    }

    @Override
    public void playCompletion() {
      // Video completion comes from this callback, separate from the close.
      if (wrapper != null) {
        BaiduFullScreenWrapper.dispatchVideoComplete(wrapper);
      }
    }

    @Override
    public void onAdSkip(float playScale) {
    }
  }

  public static class BaiduFullScreenWrapper extends BaseRewardAd.AdEventListener {

    public FullScreenVideoAd ad;

    public BaiduFullScreenWrapper(BaiduFullScreenRewardedAd owner) {
      // Nulling the loader's reference leaves the wrapper as the ad's only holder and makes the
      // loader's isValid false.
      super(owner);
      ad = owner.ad;
      owner.ad = null;
      BaiduFullScreenListener.attach(owner.listener, this);
    }

    public static void dispatchShow(BaiduFullScreenWrapper wrapper) {
      wrapper.notifyShow();
    }

    public static void dispatchClick(BaiduFullScreenWrapper wrapper) {
      wrapper.notifyClick();
    }

    public static void dispatchVideoComplete(BaiduFullScreenWrapper wrapper) {
      wrapper.onVideoComplete();
    }

    public static void dispatchFinish(BaiduFullScreenWrapper wrapper) {
      wrapper.notifyFinish();
    }

    public static void dispatchClose(BaiduFullScreenWrapper wrapper) {
      wrapper.notifyClose();
    }

    @Override
    public void show(@NonNull Activity activity) {
      try {
        ad.show();
      } catch (Throwable t) {
        Logger.error(TAG, "show error", t);
        onAdShowError(993002, TAG + "_" + t.getClass().getSimpleName());
      }
      // The ad is dropped even if show throws, so isValid turns false and the wrapper shows at
      // most once.
      ad = null;
    }

    @Override
    public boolean isValid() {
      return ad != null && ad.isReady();
    }

    public final void notifyShow() {
      onAdShow();
    }

    public final void notifyClick() {
      onAdClick();
    }

    public final void notifyClose() {
      onAdClose();
    }

    public final void notifyFinish() {
      onReward();
    }

    public final void onVideoComplete() {
      dispatchVideoComplete();
    }
  }
}
