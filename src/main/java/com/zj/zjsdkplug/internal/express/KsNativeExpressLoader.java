package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手信息流模版广告（默认模式与 banner 模式）
 */
public class KsNativeExpressLoader extends BaseAdLoader implements AdLoader2<List<ZJNativeExpressAd>>, KsLoadManager.FeedAdListener {

    public static final String TAG = "--501";

    public final int adCount;
    public final int expressWidth;
    public final boolean muted;
    public final List<ZJNativeExpressAd> ads = new ArrayList<>();

    public KsNativeExpressLoader(AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback, String posId, AdSlot2 adSlot,
                                 int adCount, int expressWidth, boolean muted, boolean autoPlay) {
        super(callback, posId, adSlot, autoPlay);
        this.adCount = Math.min(5, Math.max(1, adCount));
        this.expressWidth = expressWidth;
        this.muted = muted;
    }

    @Override
    public List<ZJNativeExpressAd> getAd() {
        return ads;
    }

    @Override
    public boolean isValid() {
        return !ads.isEmpty();
    }

    @Override
    public int getPrice() {
        int price = 0;
        for (ZJNativeExpressAd ad : ads) {
            price = Math.max(price, ((KsExpressAdWrapper) ad).ecpm);
        }
        return price;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        for (ZJNativeExpressAd ad : ads) {
            KsFeedAd feedAd = ((KsExpressAdWrapper) ad).feedAd;
            try {
                if (feedAd == null) {
                    continue;
                }
                if (win) {
                    feedAd.setBidEcpm(price, secondPrice);
                } else {
                    Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildKsExposureFailed(lossReason, adnId, price);
                    feedAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable e) {
                Logger.warn(TAG, "setBidEcpm error", e);
            }
        }
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager == null) {
            callback.onError(this, 992006, "渠道初始化未完成");
            return;
        }
        long adPosId;
        try {
            adPosId = Long.parseLong(slot.posId);
        } catch (NumberFormatException e) {
            callback.onError(this, 992007, "渠道配置错误");
            return;
        }
        try {
            KsScene.Builder builder = new KsScene.Builder(adPosId);
            if (expressWidth > 0) {
                builder.width(expressWidth);
            }
            KsScene scene = builder.build();
            scene.setAdNum(adCount);
            manager.loadConfigFeedAd(scene, this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadConfigFeedAd error", e);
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
    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
        if (callback == null) {
            return;
        }
        if (list != null) {
            for (KsFeedAd feedAd : list) {
                try {
                    ads.add(new KsExpressAdWrapper(this, feedAd));
                } catch (Throwable e) {
                    Logger.error(TAG, "unknown error", e);
                }
            }
        }
        if (ads.isEmpty()) {
            callback.onError(this, 992008, "渠道返回为空");
        } else {
            callback.onSuccess(this);
        }
        callback = null;
    }

    public static final class KsExpressAdWrapper extends BaseAdWrapper implements KsFeedAd.AdInteractionListener {
        public KsFeedAd feedAd;

        public KsExpressAdWrapper(KsNativeExpressLoader loader, KsFeedAd feedAd) {
            super(loader);
            this.feedAd = feedAd;
            feedAd.setVideoSoundEnable(!loader.muted);
            feedAd.setAdInteractionListener(this);
            setEcpm(feedAd.getECPM());
        }

        @Override
        public void render(@NonNull Activity activity) {
            if (feedAd == null) {
                onError(993003, "广告过期，请重新请求");
                return;
            }
            View adView = feedAd.getFeedView(activity);
            if (adView != null) {
                onViewRendered(adView);
            } else {
                onError(993006, "getFeedView return null");
            }
        }

        @Override
        public void destroy() {
            feedAd = null;
            super.destroy();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onDislikeClicked() {
            onAdClose();
        }

        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }
    }
}
