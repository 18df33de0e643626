/*
 * Loads a full-screen rewarded ad from one of two sources. When the slot config holds a video URL,
 * it uses a locally cached video. Otherwise it asks a network SDK's load manager. The loader
 * reports success or error through listener, exposes the network ad's eCPM as its price and
 * forwards bidding results. getAd moves whichever ad was loaded into a fresh impl and clears the
 * loader's fields, so a loaded ad is handed out once. The impl shows the source it holds, maps the
 * interaction callbacks to show, click, reward, completion and close events, and drops both
 * references after the show attempt.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspFullScreenAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspFullScreenAdRequest;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.cache.CacheChecker;

public class DspRewardedAd extends BaseRewardAd implements AdLoader2<ZJRewardedAd>, DspLoadManager.FullScreenAdListener {

    public static final String LOG_TAG = "--217";
    /**
     * Set by onFullScreenAdLoad; stays null on the cached-video path and is cleared by getAd.
     */
    public DspFullScreenAd dspAd;
    /**
     * Set only on the cached-video path in loadAd; cleared by getAd.
     */
    public CachedVideoLoader loadedAd;

    public DspRewardedAd(AdLoader.LoadCallback<ZJRewardedAd> listener,
        String posId, AdSlot2 adSlot, AdParams adParams) {
        super(listener, posId, adSlot, adParams);
    }

    @Override
    public int getPrice() {
        // Returns 0 when no network ad is held, for example on the cached path or after getAd, and
        // also when reading the eCPM throws.
        try {
            if (dspAd != null) {
                return dspAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger.error(LOG_TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean isWin, int price, int secondPrice,
        int lossReason,
        int adnId) {
        // On a win the second price goes to the network ad. On a loss our price is sent with the
        // loss reason mapped to the SDK's bid type. Nothing is sent when no network ad is held.
        try {
            if (dspAd != null) {
                if (isWin) {
                    dspAd.biddingSuccess(secondPrice);
                } else {
                    dspAd.biddingFail(price, AdPlatformMapper.getBidType(lossReason));
                }
            }
        } catch (Throwable e) {
            Logger.warn(LOG_TAG, "sendLossNotification error", e);
        }
    }

    @Override
    public void loadAd() {
        if (listener == null) {
            return;
        }
        // lv_url_fix takes precedence, and lv_url is read only when it is empty.
        String lv_url = adSlot.config.getString("lv_url_fix");
        if (TextUtils.isEmpty(lv_url)) {
            lv_url = adSlot.config.getString("lv_url");
        }
        // A non-empty URL selects the cached-video path and skips network loading entirely.
        if (StringUtils.isNotEmpty(lv_url)) {
            try {
                // When the check passes, its string result becomes the third argument of
                // CachedVideoLoader. A failed check and a thrown exception both produce the same
                // error.
                Pair<Boolean, String> r = CacheChecker.check(0);
                if (r.first) {
                    String lv_sd = adSlot.config.getString("lv_sd");
                    loadedAd = new CachedVideoLoader(posId, 0, r.second, lv_url, lv_sd);
                    // On this path success is reported synchronously, while the network path
                    // reports it later from onFullScreenAdLoad.
                    listener.onSuccess(this);
                } else {
                    listener.onError(this, 992014, "文件校验失败");
                }
            } catch (Throwable e) {
                Logger.error(LOG_TAG, "load ad error", e);
                listener.onError(this, 992014, "文件校验失败");
            }
        } else {
            try {
                DspLoadManager loadManager = Dsp.getLoadManager();
                // A null load manager means the SDK is not ready, so the error is reported and no
                // request is made.
                if (loadManager == null) {
                    if (listener != null) {
                        listener.onError(this, 992006, "渠道初始化未完成");
                    }
                    return;
                }
                DspFullScreenAdRequest request = new DspFullScreenAdRequest(adSlot.adId);
                if (StringUtils.isNotEmpty(adParams.userId)) {
                    request.setUserId(adParams.userId);
                }
                // app_id is applied only when init_switch equals 1 and the value is non-empty.
                if (adSlot.config.getInt("init_switch") == 1) {
                    String app_id = adSlot.config.getString("app_id");
                    if (StringUtils.isNotEmpty(app_id)) {
                        request.setAppId(app_id);
                    }
                }
                // Optional request tuning. Any exception here is swallowed, so the request still
                // goes out with whatever settings were applied before it.
                try {
                    // Shake power defaults to 15. A value of 0 disables shaking; any other value
                    // enables it and is passed on as the required force.
                    final int shakePower = adSlot.config.getInt("shake_power", 15);
                    request.isShakeable(shakePower != 0);
                    request.setShakeRequireForce(shakePower);
                    // falling defaults to 1, which keeps the falling view, and 0 disables it.
                    // enable_slide defaults to 0, which turns the slide view on. download_confirm
                    // enables confirmation only when it equals 1.
                    request.isDisableFallingView(adSlot.config.getInt("falling", 1) == 0);
                    request.isEnableSlideView(adSlot.config.getInt("enable_slide", 0) == 0);
                    request.isDownloadConfirm(adSlot.config.getInt("download_confirm", 0) == 1);
                } catch (Throwable e) {
                    // ignore
                }
                // The result arrives asynchronously, through onFullScreenAdLoad or onLoadError.
                loadManager.loadFullScreenAd(request, this);
            } catch (Throwable e) {
                Logger.error(LOG_TAG, "loadFullScreenAd error", e);
                listener.onError(this, 992002, LOG_TAG + '_' + e.getClass().getSimpleName());
            }
        }
    }

    @Override
    public boolean isValid() {
        // True when either source is held; getAd empties both.
        return loadedAd != null || dspAd != null;
    }

    @Override
    public void onFullScreenAdLoad(@NonNull DspFullScreenAd ad) {
        // Ignored once listener has been cleared by onLoadError.
        if (listener != null) {
            dspAd = ad;
            listener.onSuccess(this);
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        if (listener != null) {
            listener.onError(this, code, message);
            AdReporter.report(adSlot, 4, code, message);
            // Clearing the listener makes later SDK callbacks and any further loadAd call do
            // nothing, so the error is reported only once.
            listener = null;
        }
    }

    @Override
    public ZJRewardedAd getAd() {
        return new DspRewardedAdImpl(this);
    }

    public static class DspRewardedAdImpl extends BaseRewardAd.AdEventListener
        implements DspFullScreenAd.InteractionListener, CachedVideoLoader.CachedVideoListener {

        public CachedVideoLoader loadedAd;
        public DspFullScreenAd dspAd;

        /**
         * Ownership moves from the loader into this impl. The owner is left invalid, and a second
         * getAd would produce an impl holding nothing.
         */
        public DspRewardedAdImpl(DspRewardedAd owner) {
            super(owner);
            loadedAd = owner.loadedAd;
            dspAd = owner.dspAd;
            owner.loadedAd = null;
            owner.dspAd = null;
        }

        @Override
        public boolean isValid() {
            return loadedAd != null || dspAd != null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The cached video takes priority. Otherwise dspAd is used; if it is null, the
                // exception is caught and reported through onAdShowError.
                if (loadedAd != null) {
                    loadedAd.setVolumeOn(adParams.volumeOn);
                    loadedAd.setListener(this);
                    loadedAd.show(activity);
                } else {
                    dspAd.setVolumeOn(adParams.volumeOn);
                    dspAd.setInteractionListener(this);
                    dspAd.showFullScreenAd(activity);
                }
            } catch (Throwable e) {
                Logger.error(LOG_TAG, "showRewardAd error", e);
                onAdShowError(993002, LOG_TAG + '_' + e.getClass().getSimpleName());
            }
            // Both references are cleared whatever the outcome, so the impl is invalid after one
            // show attempt.
            loadedAd = null;
            dspAd = null;
        }

        @Override
        public void onVideoError(int code, String message) {
            // Errors from the cached video player are handled the same way as network ad errors:
            // reported, then forwarded as show errors.
            reportShowError(code, message);
            onAdShowError(code, message);
        }

        @Override
        public void onFullScreenAdShow() {
            onAdShow();
        }

        @Override
        public void onFullScreenAdClose() {
            // On the full-screen close path, the reward is granted just before the close event.
            onReward();
            onAdClose();
        }

        @Override
        public void onFullScreenAdComplete() {
            dispatchVideoComplete();
        }

        @Override
        public void onFullScreenAdClick() {
            onAdClick();
        }

        @Override
        public void onFullScreenAdError(int code, String message) {
            reportShowError(code, message);
            onAdShowError(code, message);
        }

        /**
         * The reward-video callbacks map to the same common events as the full-screen ones.
         */
        @Override
        public void onRewardVideoAdReward(String id) {
            onReward();
        }

        @Override
        public void onRewardVideoAdShow() {
            onAdShow();
        }

        @Override
        public void onRewardVideoAdClick() {
            onAdClick();
        }

        @Override
        public void onRewardVideoAdClose() {
            onAdClose();
        }
    }
}
