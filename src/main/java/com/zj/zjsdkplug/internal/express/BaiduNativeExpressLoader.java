package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 百度信息流模版广告
 */
public class BaiduNativeExpressLoader extends BaseAdLoader implements AdLoader2<List<ZJNativeExpressAd>>, BaiduNativeManager.ExpressAdListener {

    public static final String TAG = "--504";

    public final List<ZJNativeExpressAd> ads = new ArrayList<>();

    public BaiduNativeExpressLoader(AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback, String posId, AdSlot2 adSlot, boolean autoPlay) {
        super(callback, posId, adSlot, autoPlay);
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
            price = Math.max(price, ((BaiduExpressAdWrapper) ad).ecpm);
        }
        return price;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        for (ZJNativeExpressAd ad : ads) {
            ExpressResponse response = ((BaiduExpressAdWrapper) ad).response;
            try {
                if (response == null) {
                    continue;
                }
                if (win) {
                    response.biddingSuccess(String.valueOf(secondPrice));
                } else {
                    Pair<Integer, HashMap<String, Object>> info = AdPlatformMapper.buildBiddingFailInfo(lossReason, adnId, price);
                    if (info.second != null) {
                        response.biddingFail(String.valueOf(info.first), info.second);
                    } else {
                        response.biddingFail(String.valueOf(info.first));
                    }
                }
            } catch (Throwable e) {
                Logger.warn(TAG, "biddingSuccess error", e);
            }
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
            BaiduNativeManager manager = new BaiduNativeManager(context, slot.placementId);
            if (StringUtils.isNotEmpty(slot.appId)) {
                manager.setAppSid(slot.appId);
            }
            manager.loadExpressAd(new RequestParameters.Builder().build(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadExpressAd error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> list) {
        if (callback == null) {
            return;
        }
        if (list != null) {
            for (ExpressResponse response : list) {
                try {
                    ads.add(new BaiduExpressAdWrapper(this, response));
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
    public void onNativeFail(int code, String message, ExpressResponse response) {
        onNoAd(code, message, response);
    }

    @Override
    public void onNoAd(int code, String message, ExpressResponse response) {
        if (callback != null) {
            callback.onError(this, code, message);
            AdReporter.report(slot, 4, code, message);
        }
        callback = null;
    }

    public static final class BaiduExpressAdWrapper extends BaseAdWrapper implements ExpressResponse.ExpressInteractionListener, ExpressResponse.ExpressDislikeListener {
        public ExpressResponse response;

        public BaiduExpressAdWrapper(BaiduNativeExpressLoader loader, ExpressResponse response) {
            super(loader);
            this.response = response;
            response.setInteractionListener(this);
            response.setAdDislikeListener(this);
            try {
                setEcpm(Integer.parseInt(response.getECPMLevel()));
            } catch (Throwable e) {
                Logger.error(TAG, "hECPM error", e);
            }
        }

        @Override
        public void render(@NonNull Activity activity) {
            if (response == null) {
                onError(993003, "广告过期，请重新请求");
            } else if (renderedView != null) {
                onViewRendered(renderedView);
            } else {
                response.render();
            }
        }

        @Override
        public void destroy() {
            super.destroy();
            response = null;
        }

        @Override
        public void onAdExposed() {
            onAdShow();
        }

        @Override
        public void onAdRenderFail(View view, String message, int code) {
            onError(code, message);
        }

        @Override
        public void onAdRenderSuccess(View view, float width, float height) {
            onViewRendered(view);
        }

        @Override
        public void onDislikeItemClick(String reason) {
            onAdClose();
        }
    }
}
