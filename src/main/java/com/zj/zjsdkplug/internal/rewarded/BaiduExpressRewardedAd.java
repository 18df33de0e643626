/*
 * Adapts a Baidu express interstitial ad so it can serve as a rewarded ad. loadAd builds the SDK
 * ad with a BaiduExpressListener, and that listener reports the load result to loadCallback. While
 * the loader still holds the ad, getPrice and sendBidResult work on it. getAd then moves the ad
 * into a BaiduExpressWrapper and points the same listener at that wrapper, so exposure, click and
 * close events reach the wrapper instead of the loader. After getAd, the loader holds no ad:
 * getPrice returns 0 and isValid is false.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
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

public class BaiduExpressRewardedAd extends BaseRewardAd implements AdLoader2<ZJRewardedAd> {

  public static final String TAG = "--209";

  public ExpressInterstitialAd ad;
  public BaiduExpressListener listener;

  public BaiduExpressRewardedAd(AdLoader.LoadCallback<ZJRewardedAd> loadCallback, String posId,
      AdSlot2 adSlot, AdParams adParams) {
    super(loadCallback, posId, adSlot, adParams);
  }

  /**
   * Parses the SDK's eCPM level string as an integer. It returns 0 when no ad is held (before
   * loadAd or after getAd) or when parsing throws, for example on a non-numeric string; that error
   * is logged.
   */
  @Override
  public int getPrice() {
    try {
      final ExpressInterstitialAd ad = this.ad;
      if (ad != null) {
        return Integer.parseInt(ad.getECPMLevel());
      }
    } catch (Throwable t) {
      Logger.error(TAG, "hECPM error", t);
    }
    return 0;
  }

  /**
   * On a win, the SDK is told the second price as a string. On a loss, AdPlatformMapper turns the
   * reason, the winning network and the price into a (reason, extra) pair. This only works while
   * the loader still holds the ad; otherwise the call throws and is only logged.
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
        // When an extra map is present, the two-argument biddingFail is tried first. If it throws,
        // the code falls back to the one-argument form; the return skips that fallback after a
        // success, so the loss is reported once.
        if (info.second != null) {
          try {
            ad.biddingFail(String.valueOf(info.first), (HashMap) info.second);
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
    // With no callback there is nobody to report to, so nothing is loaded.
    if (null != loadCallback) {
      Context context = AppContext.getInstance().getContext();
      if (null == context) {
        loadCallback.onError(this, 992012, "Activity为空或Finished");
        return;
      }
      try {
        ad = new ExpressInterstitialAd(context, adConfig.placementId);
        final String appId = adConfig.appSettings.getString("app_id");
        // The app id is set only when it is non-empty.
        if (StringUtils.isNotEmpty(appId)) {
          ad.setAppSid(appId);
        }
        if (adConfig.appSettings.isDialogFrame()) {
          // A failing setDialogFrame is ignored so that the load still goes ahead.
          try {
            ad.setDialogFrame(true);
          } catch (Throwable ignored) {
          }
        }
        // The listener is kept in a field so getAd can later hand the wrapper to it.
        listener = new BaiduExpressListener(this);
        ad.setLoadListener(listener);
        ad.load();
      } catch (Throwable t) {
        Logger.error(TAG, "load error", t);
        // The message is TAG plus the exception's simple name, e.g. "--209_NullPointerException".
        loadCallback.onError(this, 992002, TAG + "_" + t.getClass().getSimpleName());
      }

    }
  }

  @Override
  public ZJRewardedAd getAd() {
    // Each call builds a new wrapper that takes the loaded ad away from this loader.
    return new BaiduExpressWrapper(this);
  }

  @Override
  public boolean isValid() {
    return ad != null && ad.isReady();
  }

  /**
   * Sends load results to the owning loader until attachWrapper swaps it for a wrapper; after
   * that, display events go to the wrapper. Load-failure callbacks are ignored once owner is null;
   * display events are ignored while wrapper is null.
   */
  public static class BaiduExpressListener implements ExpressInterstitialListener {

    public BaiduExpressRewardedAd owner;

    public BaiduExpressWrapper wrapper;

    public BaiduExpressListener(BaiduExpressRewardedAd owner) {
      this.owner = owner;
    }

    public static void attach(BaiduExpressListener listener, BaiduExpressWrapper wrapper) {
      listener.attachWrapper(wrapper);
    }

    /**
     * Clearing owner here stops a late load failure from reaching a loader whose ad has already
     * been handed out.
     */
    public final void attachWrapper(BaiduExpressWrapper wrapper) {
      this.wrapper = wrapper;
      this.owner = null;
    }

    @Override
    public void onADLoaded() {
      // Only report success here when the SDK has no onAdCacheSuccess callback
      try {
        // Reflection decides where success is reported. If the listener interface declares
        // onAdCacheSuccess, success waits for that callback; if not, getMethod throws and success
        // is reported here.
        ExpressInterstitialListener.class.getMethod("onAdCacheSuccess");
      } catch (Throwable t) {
        owner.loadCallback.onSuccess(owner);
        owner = null;
      }
    }

    @Override
    public void onAdCacheSuccess() {
      owner.loadCallback.onSuccess(owner);
      owner = null;
    }

    @Override
    public void onAdFailed(int errorCode, String message) {
      if (owner != null) {
        owner.loadCallback.onError(owner, errorCode, message);
        // The failure is also passed to AdReporter with event type 4. Afterwards both links are
        // cut so that a later onNoAd or cache failure is not reported again.
        AdReporter.report(owner.adConfig, 4, errorCode, message);
        owner.listener = null;
        owner = null;
      }
    }

    @Override
    public void onNoAd(int errorCode, String message) {
      onAdFailed(errorCode, message);
    }

    @Override
    public void onAdClick() {
      if (wrapper != null) {
        BaiduExpressWrapper.dispatchClick(wrapper);
      }
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onAdCacheFailed() {
      // A cache failure counts as a load failure with a fixed code.
      onAdFailed(12306, "onAdCacheFailed");
    }

    @Override
    public void onADExposed() {
      if (wrapper != null) {
        BaiduExpressWrapper.dispatchShow(wrapper);
      }
    }

    @Override
    public void onADExposureFailed() {
      if (wrapper != null) {
        BaiduExpressWrapper.dispatchExposureFailed(wrapper);
      }
    }

    @Override
    public void onAdClose() {
      if (wrapper != null) {
        // On close, the reward, video completion and close are dispatched in that order. Clearing
        // wrapper makes a repeated close dispatch nothing.
        BaiduExpressWrapper.dispatchFinish(wrapper);
        BaiduExpressWrapper.dispatchVideoComplete(wrapper);
        BaiduExpressWrapper.dispatchClose(wrapper);
      }
      wrapper = null;
    }
  }

  /**
   * Owns the ad once getAd hands it over. The static dispatch methods let the listener forward
   * events to the base-class handlers through the notify methods.
   */
  public static class BaiduExpressWrapper extends BaseRewardAd.AdEventListener {

    public ExpressInterstitialAd ad;

    public BaiduExpressWrapper(BaiduExpressRewardedAd owner) {
      super(owner);
      ad = owner.ad;
      // Nulling the loader's reference leaves one owner of the ad and makes the loader's isValid
      // false.
      owner.ad = null;
      BaiduExpressListener.attach(owner.listener, this);
    }

    public static void dispatchShow(BaiduExpressWrapper wrapper) {
      wrapper.notifyShow();
    }

    public static void dispatchClick(BaiduExpressWrapper wrapper) {
      wrapper.notifyClick();
    }

    public static void dispatchFinish(BaiduExpressWrapper wrapper) {
      wrapper.notifyFinish();
    }

    public static void dispatchVideoComplete(BaiduExpressWrapper wrapper) {
      wrapper.onVideoComplete();
    }

    public static void dispatchClose(BaiduExpressWrapper wrapper) {
      wrapper.notifyClose();
    }

    public static void dispatchExposureFailed(BaiduExpressWrapper wrapper) {
      wrapper.notifyExposureFailed();
    }

    @Override
    public void show(@NonNull Activity activity) {
      try {
        ad.show();
      } catch (Throwable t) {
        Logger.error(TAG, "show error", t);
        onAdShowError(993002, TAG + "_" + t.getClass().getSimpleName());
      }
      // The ad is dropped even if show throws, so isValid turns false and a wrapper shows at most
      // once.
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

    public final void notifyExposureFailed() {
      // An exposure failure is both reported and passed on to the app as a show error.
      reportShowError(12306, "onADExposureFailed");
      onAdShowError(993006, "onADExposureFailed");
    }

    public final void notifyFinish() {
      onReward();
    }

    public final void onVideoComplete() {
      dispatchVideoComplete();
    }
  }
}
