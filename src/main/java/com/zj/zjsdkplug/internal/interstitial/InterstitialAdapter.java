/*
 * Wraps a UnifiedInterstitialAD so it can be loaded and shown through the ZJInterstitialAd loader
 * contract. loadAd builds the SDK ad with an InterstitialListener and requests it in regular or
 * full-screen form according to adMode. The listener reports the load outcome to loadCallback
 * once, through onNoAD, onRenderSuccess or onRenderFail. getAd then moves the ad into an
 * InterstitialAdWrapper and makes that wrapper the listener's callback, so open, click and close
 * events reach it. getPrice, sendBidResult and isValid read the adapter's own ad reference, so
 * they only see the ad between load and getAd.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.adsupport.AdValidityChecker;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class InterstitialAdapter extends BaseAd implements AdLoader2<ZJInterstitialAd> {
    /**
     * Used as the log tag and as the prefix of error messages, for example
     * "--301_NullPointerException".
     */
    private static final String TAG = "--301";
    /**
     * Cleared at the end of loadAd, so the adapter holds the activity only while the request is
     * being built.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set by loadAd and cleared when getAd hands it to the wrapper; after that getPrice returns 0
     * and sendBidResult does nothing.
     */
    private UnifiedInterstitialAD interstitialAd;
    private InterstitialListener listener;
    /**
     * 0 selects loadAD/show and any other value selects the full-screen calls; 2 also switches
     * completion reporting from close to reward.
     */
    private final int adMode;

    @NonNull
    @Override
    public ZJInterstitialAd getAd() {
        // Each call moves the adapter's current ad into a new wrapper. It relies on the listener
        // that loadAd created and that no load failure has cleared.
        return new InterstitialAdWrapper(this);
    }

    public InterstitialAdapter(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJInterstitialAd> loadCallback, @NonNull String posId, @NonNull AdSlot2 adSlot, @NonNull AdConfig adConfig, boolean isExpressMode, int adMode) {
        super(loadCallback, posId, adSlot, adConfig, isExpressMode);
        this.activityRef = activityRef;
        this.adMode = adMode;
    }

    @Override
    public void loadAd() {
        if (null == loadCallback) return;
        boolean isValid = true;
        if (null == activityRef) isValid = false;
        Activity activity = null;
        // The activity is fetched only when the reference exists; a reference whose activity is
        // gone and a finishing activity both fail with 992012.
        if (isValid && (null == (activity = activityRef.get()) || activity.isFinishing()))
            isValid = false;
        if (!isValid) {
            loadCallback.onError(InterstitialAdapter.this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            listener = new InterstitialListener(this);
            interstitialAd = new UnifiedInterstitialAD(activity, adSlot.posId, listener);
            // Autoplay is muted exactly when the configured volume is off, while the detail page
            // is never muted.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(!adConfig.volumeOn)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false)
                    .build();
            interstitialAd.setVideoOption(videoOption);
            interstitialAd.setMaxVideoDuration(60);
            // The load call chosen here must match the show call in the wrapper, which branches on
            // the same adMode test.
            if (adMode == 0) {
                interstitialAd.loadAD();
            } else {
                interstitialAd.loadFullScreenAD();
            }
        } catch (Throwable t) {
            Logger.error(TAG, "loadFullScreenAD error", t);
            // A throw while building or requesting the ad becomes 992002, with a message such as
            // "--301_IllegalStateException".
            loadCallback.onError(InterstitialAdapter.this, 992002, TAG + "_" + t.getClass().getSimpleName());
        }
        // Runs after both the success and the failure path; results arrive later through the
        // listener, which does not need the activity.
        activityRef = null;
    }

    /**
     * Owned by the caller after getAd. It also implements the media listener, so video errors
     * reach it for ads where show registers it.
     */
    private static class InterstitialAdWrapper extends AdCallback implements UnifiedInterstitialMediaListener {
        private UnifiedInterstitialAD interstitialAd;
        private final int adMode;

        private InterstitialAdWrapper(InterstitialAdapter adapter) {
            super(adapter);
            interstitialAd = adapter.interstitialAd;
            adMode = adapter.adMode;
            // Clearing the adapter's reference hands ownership to the wrapper, and setCallback
            // routes later listener events here.
            adapter.interstitialAd = null;
            adapter.listener.setCallback(this);
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // A failure to attach the download confirmation listener is ignored so the ad is
                // still shown.
                if (isDownloadConfirmEnabled()) {
                    try {
                        interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
                    } catch (Throwable ignore) {
                    }
                }
                // In mode 2, completion is reported when the reward is granted, and onADClosed
                // skips it, so completion is reported only once.
                if (adMode == 2) {
                    interstitialAd.setRewardListener(new ADRewardListener() {
                        @Override
                        public void onReward(Map<String, Object> map) {
                            // 激励模式下在获得奖励时上报，关闭时不再上报
                            onAdComplete();
                        }
                    });
                }

                // Only ads of pattern type 2 get this wrapper as media listener, so onVideoError
                // can fire only for them.
                if (interstitialAd.getAdPatternType() == 2) {
                    interstitialAd.setMediaListener(this);
                }

                if (adMode == 0) {
                    interstitialAd.show(activity);
                } else {
                    interstitialAd.showFullScreenAD(activity);
                }
            } catch (Throwable t) {
                Logger.error(TAG, "show error", t);
                onAdShowError(993002, TAG + "_" + t.getClass().getSimpleName());
            }
            // The ad is dropped after one show attempt, whether it succeeded or not. A second show
            // throws inside the try and reports 993002.
            interstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return AdValidityChecker.isInterstitialValid(interstitialAd);
        }

        @Override
        public void onVideoInit() {

        }

        @Override
        public void onVideoLoading() {

        }

        @Override
        public void onVideoReady(long l) {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError(AdError adError) {
            // The SDK's own code and message are recorded first, then the caller sees 993006 with
            // the described error.
            reportShowError(adError.getErrorCode(), adError.getErrorMsg());
            onAdShowError(993006, AdValidityChecker.describeError(adError));
        }

        @Override
        public void onVideoPageOpen() {

        }

        @Override
        public void onVideoPageClose() {

        }
    }

    /**
     * owner stays set until the load outcome has been reported once; callback is set from getAd
     * until the ad closes.
     */
    private static class InterstitialListener implements UnifiedInterstitialADListener {
        private InterstitialAdapter owner;
        private InterstitialAdWrapper callback;

        private InterstitialListener(InterstitialAdapter owner) {
            this.owner = owner;
        }

        private void setCallback(InterstitialAdWrapper callback) {
            this.callback = callback;
        }

        @Override
        public void onADReceive() {

        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            // The owner check makes the load result one-shot: after success or failure, later
            // failure events are ignored.
            if (null != owner) {
                AdReporter.report(
                        owner.adSlot, 4,
                        adError.getErrorCode(), adError.getErrorMsg()
                );
                owner.loadCallback.onError(owner, adError.getErrorCode(), adError.getErrorMsg());
                // Dropping the adapter's listener and the owner leaves no path for further load
                // callbacks.
                owner.listener = null;
                owner = null;
            }
        }

        @Override
        public void onADOpened() {
            if (null != callback) callback.onAdShow();
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClicked() {
            if (null != callback) callback.onAdClick();
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            if (null != callback) {
                // Non-reward modes report completion on close, before onAdClose. Mode 2 already
                // reported it in the reward listener.
                if (callback.adMode != 2)
                    callback.onAdComplete();
                callback.onAdClose();
                // Clearing the callback makes a repeated close and any later click or open a
                // no-op.
                callback = null;
            }
        }

        /**
         * Load success is reported here, after rendering, not in onADReceive, which does nothing.
         */
        public void onRenderSuccess() {
            if (null != owner) {
                owner.loadCallback.onSuccess(owner);
                owner = null;
            }
        }

        public void onRenderFail() {
            if (null != owner) {
                // Render failure carries code 6000 with an empty message, both to the caller and
                // to the reporter.
                owner.loadCallback.onError(owner, 6000, "");
                AdReporter.report(
                        owner.adSlot, 4,
                        6000, ""
                );
                owner.listener = null;
                owner = null;
            }
        }
    }

    @Override
    public int getPrice() {
        try {
            // The bid price comes from the SDK's eCPM while the adapter still holds the ad; no ad
            // or a throw gives 0.
            return null == interstitialAd ? 0 : interstitialAd.getECPM();
        } catch (Throwable t) {
            Logger.error(TAG, "", t);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean isSelfWin, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (null != interstitialAd) {
                if (isSelfWin) {
                    // The map form is tried first; if it throws, only the price is sent. For
                    // example, price 500 and secondPrice 300 give expectCostPrice 500 and
                    // highestLossPrice 300.
                    try {
                        HashMap<String, Object> winInfo = new HashMap<>();
                        winInfo.put("expectCostPrice", price);
                        winInfo.put("highestLossPrice", secondPrice);
                        interstitialAd.sendWinNotification(winInfo);
                    } catch (Throwable t) {
                        interstitialAd.sendWinNotification(price);
                    }
                } else {
                    // On a loss, the price and the mapped loss reason are passed to the SDK.
                    interstitialAd.sendLossNotification(price, AdPlatformMapper.toSourceType(lossReason), "2");
                }
            }
        } catch (Throwable t) {
            Logger.warn(TAG, "sendLossNotification error", t);
        }
    }

    @Override
    public boolean isValid() {
        return AdValidityChecker.isInterstitialValid(interstitialAd);
    }
}
