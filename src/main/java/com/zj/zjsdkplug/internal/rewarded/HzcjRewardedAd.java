/*
 * Loads a rewarded ad through a network SDK's load manager. It builds a scene from the slot's ad
 * id, the user id and optional extra data, then adapts the SDK's callbacks. A load error is
 * reported and logged once, after which listener is cleared. A null ad from the SDK is reported as
 * an error. getAd moves the loaded ad into an impl, which registers itself as the interaction
 * listener, shows the ad once, and maps verify, show, click, error, close and complete to the
 * common events.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.hzcj.YmLoadManager;
import com.hzcj.YmRewardAd;
import com.hzcj.YmScene;
import com.hzcj.views.YmConfig;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;

public class HzcjRewardedAd extends BaseRewardAd implements YmLoadManager.RewardAdListener {

    public static final String LOG_TAG = "--224";
    public YmRewardAd hzcjRewardAd;

    public HzcjRewardedAd(AdLoader.LoadCallback<ZJRewardedAd> listener,
        String posId, AdSlot2 adSlot, AdParams adParams) {
        super(listener, posId, adSlot, adParams);
    }

    @Override
    public void loadAd() {
        if (listener == null) {
            return;
        }
        try {
            YmScene.Builder builder = new YmScene.Builder()
                .setPosId(adSlot.adId)
                .setThirdUserId(adParams.userId);
            // Extra data is attached only when extras are enabled and the level is above 1.
            if (adParams.extraEnabled && adParams.extraLevel > 1) {
                builder.setExtraData(adParams.extraData);
            }
            YmScene scene = builder.build();
            // The load completes asynchronously, through onRewardAdLoad or onError.
            YmConfig.getLoadManager().loadRewardAd(scene, this);
        } catch (Throwable e) {
            Logger.error(LOG_TAG, "loadRewardAd error", e);
            listener.onError(this, 992002, LOG_TAG + '_' + e.getClass().getSimpleName());
        }
    }

    @Override
    public boolean isValid() {
        // Valid only while an ad is held and the SDK still reports it as enabled.
        return hzcjRewardAd != null && hzcjRewardAd.isAdEnable();
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(this, code, message);
            AdReporter.report(adSlot, 4, code, message);
            // Clearing the listener means later callbacks and any further loadAd call are ignored.
            listener = null;
        }
    }

    @Override
    public void onRewardAdLoad(YmRewardAd ymRewardAd) {
        if (listener != null) {
            // A null ad is reported as an error, but unlike onError the listener stays set.
            if (ymRewardAd == null) {
                listener.onError(this, 992008, "渠道返回为空");
                AdReporter.report(adSlot, 4, 992008, "渠道返回为空");
            } else {
                hzcjRewardAd = ymRewardAd;
                listener.onSuccess(this);
            }
        }
    }

    @Override
    public ZJRewardedAd getAd() {
        return new HzcjRewardedAdImpl(this);
    }

    public static class HzcjRewardedAdImpl extends BaseRewardAd.AdEventListener
        implements YmRewardAd.RewardAdInteractionListener {

        public YmRewardAd hzcjRewardAd;

        public HzcjRewardedAdImpl(HzcjRewardedAd owner) {
            super(owner);
            hzcjRewardAd = owner.hzcjRewardAd;
            // The ad moves into the impl and the owner becomes invalid.
            owner.hzcjRewardAd = null;
        }

        @Override
        public boolean isValid() {
            return hzcjRewardAd != null && hzcjRewardAd.isAdEnable();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The listener is set before showing so that show callbacks reach this impl.
                hzcjRewardAd.setRewardAdInteractionListener(this);
                hzcjRewardAd.showRewardAd(activity);
            } catch (Throwable e) {
                Logger.error(LOG_TAG, "showRewardAd error", e);
                onAdShowError(993002, LOG_TAG + '_' + e.getClass().getSimpleName());
            }
            // Cleared after any attempt, so the impl reports invalid and cannot be shown twice.
            hzcjRewardAd = null;
        }

        @Override
        public void onAdSkipped() {
            // nothing
        }

        @Override
        public void onRewardVerify() {
            // The reward is granted only on verification, not on completion or close.
            onReward();
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdClick() {
            super.onAdClick();
        }

        @Override
        public void onAdError() {
            // The SDK gives no code here, so a fixed code and message are both reported and
            // forwarded as a show error.
            reportShowError(993006, "onAdError");
            onAdShowError(993006, "onAdError");
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
        }

        @Override
        public void onAdComplete() {
            dispatchVideoComplete();
        }
    }

}
