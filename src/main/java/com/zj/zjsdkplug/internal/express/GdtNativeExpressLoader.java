package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优量汇信息流模版广告
 */
public class GdtNativeExpressLoader extends BaseAdLoader implements AdLoader2<List<ZJNativeExpressAd>>, NativeExpressAD.NativeExpressADListener {

    public static final String TAG = "--502";

    public final int adCount;
    public final int width;
    public final int height;
    public final boolean muted;
    public final List<ZJNativeExpressAd> ads = new ArrayList<>();

    public GdtNativeExpressLoader(AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback, String posId, AdSlot2 adSlot,
                                  int adCount, int width, int height, boolean muted, boolean autoPlay) {
        super(callback, posId, adSlot, autoPlay);
        this.adCount = Math.min(3, Math.max(1, adCount));
        this.width = width;
        this.height = height;
        this.muted = muted;
    }

    /**
     * 优量汇竞价结果：胜出时给成交价与最高落败价，落败时给胜出价、原因与胜出方
     */
    public static HashMap<String, Object> bidInfo(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        HashMap<String, Object> info = new HashMap<>();
        if (win) {
            info.put("expectCostPrice", price);
            info.put("highestLossPrice", secondPrice);
        } else {
            info.put("winPrice", price);
            info.put("lossReason", AdPlatformMapper.toSourceType(lossReason));
            info.put("adnId", adnId == 2 ? "1" : "2");
        }
        return info;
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
            price = Math.max(price, ((GdtExpressAdWrapper) ad).ecpm);
        }
        return price;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            HashMap<String, Object> info = bidInfo(win, price, secondPrice, lossReason, adnId);
            for (ZJNativeExpressAd ad : ads) {
                NativeExpressADView adView = ((GdtExpressAdWrapper) ad).adView;
                if (adView == null) {
                    continue;
                }
                if (win) {
                    adView.sendWinNotification(info);
                } else {
                    adView.sendLossNotification(info);
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendWinNotification error", e);
        }
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            callback.onError(this, 992012, "Context为空");
            return;
        }
        try {
            ADSize size = new ADSize(width > 0 ? width : ADSize.FULL_WIDTH, height > 0 ? height : ADSize.AUTO_HEIGHT);
            NativeExpressAD expressAD = new NativeExpressAD(context, size, slot.posId, this);
            expressAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(muted).build());
            expressAD.loadAD(adCount);
        } catch (Throwable e) {
            Logger.error(TAG, "loadAD error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    public final GdtExpressAdWrapper find(NativeExpressADView adView) {
        for (ZJNativeExpressAd ad : ads) {
            if (((GdtExpressAdWrapper) ad).adView == adView) {
                return (GdtExpressAdWrapper) ad;
            }
        }
        return null;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (callback == null) {
            return;
        }
        if (list != null) {
            for (NativeExpressADView adView : list) {
                try {
                    ads.add(new GdtExpressAdWrapper(this, adView));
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

    @Override
    public void onNoAD(AdError adError) {
        if (callback != null) {
            callback.onError(this, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(slot, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
        callback = null;
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        GdtExpressAdWrapper wrapper = find(adView);
        if (wrapper != null) wrapper.onError(993006, "渲染失败");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        GdtExpressAdWrapper wrapper = find(adView);
        if (wrapper != null) wrapper.onViewRendered(adView);
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        GdtExpressAdWrapper wrapper = find(adView);
        if (wrapper != null) wrapper.onAdShow();
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        GdtExpressAdWrapper wrapper = find(adView);
        if (wrapper != null) wrapper.onAdClick();
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        GdtExpressAdWrapper wrapper = find(adView);
        if (wrapper != null) wrapper.onAdClose();
    }

    public static final class GdtExpressAdWrapper extends BaseAdWrapper {
        public NativeExpressADView adView;

        public GdtExpressAdWrapper(GdtNativeExpressLoader loader, NativeExpressADView adView) {
            super(loader);
            this.adView = adView;
            setEcpm(adView.getECPM());
        }

        @Override
        public void render(@NonNull Activity activity) {
            if (adView == null) {
                onError(993003, "广告过期，请重新请求");
            } else if (renderedView != null) {
                onViewRendered(renderedView);
            } else {
                adView.render();
            }
        }

        @Override
        public void destroy() {
            super.destroy();
            if (adView != null) {
                try {
                    adView.destroy();
                } catch (Throwable e) {
                    Logger.error(TAG, "destroy error", e);
                }
                adView = null;
            }
        }
    }
}
