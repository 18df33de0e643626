/*
 * Requests a rewarded ad from a network SDK for the slot's ad id, optionally passing extra data,
 * and adapts the SDK's callbacks. A load error is reported and logged once, after which listener
 * is cleared. A null ad from the SDK is reported as an error. getAd moves the loaded ad into an
 * impl that shows it. Unlike the other rewarded loaders, the impl keeps the ad after show and
 * destroys it only on close.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.syzj.open.AdManager;
import com.syzj.open.IncentiveAd;
import com.syzj.views.JjSdk;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;

public class IncentiveRewardedAd extends BaseRewardAd implements AdManager.IncentiveAdListener {

    public static final String LOG_TAG = "--227";
    public IncentiveAd incentiveAd;

    public IncentiveRewardedAd(AdLoader.LoadCallback<ZJRewardedAd> listener,
        String posId, AdSlot2 adSlot, AdParams adParams) {
        super(listener, posId, adSlot, adParams);
    }

    @Override
    public void loadAd() {
        if (listener == null) {
            return;
        }
        try {
            // The overload with extra data is used only when extras are enabled and the level is
            // above 1.
            if (adParams.extraEnabled && adParams.extraLevel > 1) {
                JjSdk.requestIncentiveAd(adSlot.adId, adParams.extraData, this);
            } else {
                JjSdk.requestIncentiveAd(adSlot.adId, this);
            }
        } catch (Throwable e) {
            Logger.error(LOG_TAG, "loadRewardAd error", e);
            listener.onError(this, 992002, LOG_TAG + '_' + e.getClass().getSimpleName());
        }
    }

    @Override
    public boolean isValid() {
        // Valid only while an ad is held and the SDK still reports it as enabled.
        return incentiveAd != null && incentiveAd.isAdEnable();
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(this, code, message);
            AdReporter.report(adSlot, 4, code, message);
            // Clearing the listener makes later callbacks and any further loadAd call do nothing.
            listener = null;
        }
    }

    @Override
    public void onLoaded(IncentiveAd incentiveAd) {
        if (listener != null) {
            // A null ad becomes an error, but here the listener is not cleared.
            if (incentiveAd == null) {
                listener.onError(this, 992008, "渠道返回为空");
                AdReporter.report(adSlot, 4, 992008, "渠道返回为空");
            } else {
                this.incentiveAd = incentiveAd;
                listener.onSuccess(this);
            }
        }
    }

    @Override
    public ZJRewardedAd getAd() {
        return new IncentiveRewardedAdImpl(this);
    }

    public static class IncentiveRewardedAdImpl extends BaseRewardAd.AdEventListener
        implements IncentiveAd.InteractionListener {

        public IncentiveAd incentiveAd;

        public IncentiveRewardedAdImpl(IncentiveRewardedAd owner) {
            super(owner);
            incentiveAd = owner.incentiveAd;
            // The ad moves into the impl, leaving the owner invalid.
            owner.incentiveAd = null;
        }

        @Override
        public boolean isValid() {
            return incentiveAd != null && incentiveAd.isAdEnable();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The ad is not cleared after showing, so isValid keeps following the SDK's
                // enabled flag until onAdClose destroys it.
                incentiveAd.setInteractionListener(this);
                incentiveAd.showAd(activity);
            } catch (Throwable e) {
                Logger.error(LOG_TAG, "show error", e);
                onAdShowError(993002, LOG_TAG + '_' + e.getClass().getSimpleName());
            }
        }

        @Override
        public void onAdSkipped() {
            // nothing
        }

        @Override
        public void onAdVerify() {
            // The reward is granted only on verification.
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
            // A fixed code and message stand in for the missing error details, and are both
            // reported and forwarded.
            reportShowError(993006, "onAdError");
            onAdShowError(993006, "onAdError");
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
            // Destroy failures are ignored. Nulling the field afterwards makes the impl invalid
            // and stops destroy from running twice.
            if (incentiveAd != null) {
                try {
                    incentiveAd.destroy();
                } catch (Throwable ignored) {

                }
                incentiveAd = null;
            }
        }

        @Override
        public void onAdComplete() {
            dispatchVideoComplete();
        }
    }

}
