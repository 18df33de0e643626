package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * WindMill 激励视频（WMRewardAd，reward_type 0）
 */
public class SourceSixteenRewardedAd extends BaseRewardAd implements WMRewardAdListener {

    public static final String TAG = "--223";

    public WeakReference<Activity> activityRef;
    public WMRewardAd rewardAd;
    public WindMillRewardShow showAd;

    public SourceSixteenRewardedAd(WeakReference<Activity> activityRef, LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
        this.activityRef = activityRef;
    }

    @Override
    public ZJRewardedAd getAd() {
        return new WindMillRewardShow(this);
    }

    @Override
    public boolean isValid() {
        return rewardAd != null && rewardAd.isReady();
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
            rewardAd = new WMRewardAd(activity, new WMRewardAdRequest(adSlot.placementId, params.userId, null));
            rewardAd.setRewardedAdListener(this);
            rewardAd.loadAd();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onVideoAdLoadError(WindMillError error, String placementId) {
        if (loadCallback != null) {
            loadCallback.onError(this, error.getErrorCode(), error.getMessage());
            AdReporter.report(adSlot, 4, error.getErrorCode(), error.getMessage());
        }
        loadCallback = null;
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        if (showAd != null) showAd.dispatchVideoComplete();
    }

    @Override
    public void onVideoAdPlayError(WindMillError error, String placementId) {
        if (showAd != null) {
            showAd.reportShowError(error.getErrorCode(), error.getMessage());
            showAd.onAdShowError(error.getErrorCode(), error.getMessage());
        }
        showAd = null;
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
        if (showAd != null && rewardInfo != null && rewardInfo.isReward()) showAd.onReward();
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        if (showAd != null) showAd.onAdClose();
        showAd = null;
    }

    public static class WindMillRewardShow extends AdEventListener {
        public WMRewardAd rewardAd;

        public WindMillRewardShow(SourceSixteenRewardedAd owner) {
            super(owner);
            rewardAd = owner.rewardAd;
            owner.rewardAd = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return rewardAd != null && rewardAd.isReady();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                if (rewardAd.isReady()) {
                    rewardAd.show(activity, null);
                } else {
                    onAdShowError(993003, "广告过期，请重新请求");
                }
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            rewardAd = null;
        }
    }
}
