package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * PAG 激励广告（PAGRewardedAd，reward_type 0）；PAG 没有播完回调，得到奖励即视频播完
 */
public class SourceTwentyRewardedAd extends BaseRewardAd implements PAGRewardedAdLoadListener {

    public static final String TAG = "--225";

    public PAGRewardedAd rewardedAd;

    public SourceTwentyRewardedAd(LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
    }

    @Override
    public ZJRewardedAd getAd() {
        return new PagRewardedShow(this);
    }

    @Override
    public boolean isValid() {
        return rewardedAd != null;
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        try {
            PAGRewardedAd.loadAd(slot.codeId, new PAGRewardedRequest(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "PAGRewardedAd.loadAd error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(this, code, message);
            AdReporter.report(slot, 4, code, message);
        }
        callback = null;
    }

    @Override
    public void onAdLoaded(PAGRewardedAd ad) {
        if (callback != null) {
            if (ad != null) {
                rewardedAd = ad;
                callback.onSuccess(this);
            } else {
                callback.onError(this, 992008, "渠道返回为空");
            }
        }
        callback = null;
    }

    public static class PagRewardedShow extends AdEventListener implements PAGRewardedAdInteractionListener {
        public PAGRewardedAd rewardedAd;

        public PagRewardedShow(SourceTwentyRewardedAd owner) {
            super(owner);
            rewardedAd = owner.rewardedAd;
            owner.rewardedAd = null;
        }

        @Override
        public boolean isValid() {
            return rewardedAd != null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                rewardedAd.setAdInteractionListener(this);
                rewardedAd.show(activity);
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            rewardedAd = null;
        }

        @Override
        public void onAdShowed() {
            onAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onAdDismissed() {
            onAdClose();
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem item) {
            onReward();
            dispatchVideoComplete();
        }

        @Override
        public void onUserEarnedRewardFail(int code, String message) {
            Logger.warn(TAG, "onUserEarnedRewardFail " + code + " " + message);
        }
    }
}
