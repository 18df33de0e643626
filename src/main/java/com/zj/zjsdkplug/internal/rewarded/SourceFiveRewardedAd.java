package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * MBridge 激励视频（MBRewardVideoHandler，reward_type 0）；奖励随关闭回调给出（看完视频）
 */
public class SourceFiveRewardedAd extends BaseRewardAd implements RewardVideoListener {

    public static final String TAG = "--206";

    public MBRewardVideoHandler handler;
    public MBridgeRewardVideoShow showAd;

    public SourceFiveRewardedAd(LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
    }

    @Override
    public ZJRewardedAd getAd() {
        return new MBridgeRewardVideoShow(this);
    }

    @Override
    public boolean isValid() {
        return handler != null && handler.isReady();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        try {
            handler = new MBRewardVideoHandler(context, adSlot.params.getString("placement_id"), adSlot.unitId);
            handler.setRewardVideoListener(this);
            handler.load();
        } catch (Throwable e) {
            Logger.error(TAG, "load error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds ids) {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onVideoLoadFail(MBridgeIds ids, String msg) {
        if (loadCallback != null) {
            loadCallback.onError(this, 12306, msg);
            AdReporter.report(adSlot, 4, 12306, msg);
        }
        loadCallback = null;
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onShowFail(MBridgeIds ids, String msg) {
        if (showAd != null) {
            showAd.reportShowError(12306, msg);
            showAd.onAdShowError(993006, msg);
        }
        showAd = null;
    }

    @Override
    public void onVideoAdClicked(MBridgeIds ids) {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo info) {
        if (showAd != null) {
            if (info != null && info.isCompleteView()) {
                showAd.onReward();
                showAd.dispatchVideoComplete();
            }
            showAd.onAdClose();
        }
        showAd = null;
    }

    public static class MBridgeRewardVideoShow extends AdEventListener {
        public MBRewardVideoHandler handler;

        public MBridgeRewardVideoShow(SourceFiveRewardedAd owner) {
            super(owner);
            handler = owner.handler;
            owner.handler = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return handler != null && handler.isReady();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                handler.show();
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            handler = null;
        }
    }
}
