package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.octopus.group.RewardedVideoAd;
import com.octopus.group.RewardedVideoAdListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Octopus 激励视频（RewardedVideoAd，reward_type 0）
 */
public class SourceTwentyOneRewardedAd extends BaseRewardAd implements RewardedVideoAdListener {

    public static final String TAG = "--228";

    public WeakReference<Activity> activityRef;
    public RewardedVideoAd rewardedVideoAd;
    public OctopusRewardShow showAd;

    public SourceTwentyOneRewardedAd(WeakReference<Activity> activityRef, LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
        this.activityRef = activityRef;
    }

    @Override
    public ZJRewardedAd getAd() {
        return new OctopusRewardShow(this);
    }

    @Override
    public boolean isValid() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        final Activity activity = activityRef == null ? null : activityRef.get();
        activityRef = null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            rewardedVideoAd = new RewardedVideoAd(activity, adSlot.placementId, this, 5000, 1);
            rewardedVideoAd.loadAd();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (loadCallback != null) {
            loadCallback.onError(this, 993001, String.valueOf(errorCode));
            AdReporter.report(adSlot, 4, errorCode, "");
            loadCallback = null;
        } else if (showAd != null) {
            showAd.reportShowError(errorCode, "");
            showAd.onAdShowError(errorCode, "");
            showAd = null;
        }
    }

    @Override
    public void onRewardedVideoAdShown() {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onRewardedVideoClick() {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onRewarded() {
        if (showAd != null) showAd.onReward();
    }

    @Override
    public void onRewardedVideoComplete() {
        if (showAd != null) showAd.dispatchVideoComplete();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (showAd != null) showAd.onAdClose();
        showAd = null;
    }

    public static class OctopusRewardShow extends AdEventListener {
        public RewardedVideoAd rewardedVideoAd;

        public OctopusRewardShow(SourceTwentyOneRewardedAd owner) {
            super(owner);
            rewardedVideoAd = owner.rewardedVideoAd;
            owner.rewardedVideoAd = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                rewardedVideoAd.showAd(activity);
            } catch (Throwable e) {
                Logger.error(TAG, "showAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            rewardedVideoAd = null;
        }
    }
}
