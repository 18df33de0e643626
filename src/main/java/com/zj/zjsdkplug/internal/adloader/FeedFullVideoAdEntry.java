package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdkplug.internal.callback.AdCallbackImpl;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.feedvideo.DspFeedFullVideoLoader;
import com.zj.zjsdkplug.internal.feedvideo.ExpressFeedFullVideoLoader;
import com.zj.zjsdkplug.internal.feedvideo.FeedFullVideoAdLoader;
import com.zj.zjsdkplug.internal.feedvideo.FeedFullVideoLoader;
import com.zj.zjsdkplug.internal.feedvideo.KsDrawFeedFullVideoLoader;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.request.AdRequestHandler;
import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.List;

/**
 * 信息流全屏视频（宿主 v1 入口）：取广告位配置后由第二条管线 AdRequestHandler 加载（头部竞价 + 瀑布流），
 * 按代码位的平台建 feedvideo 适配器，把 List&lt;ZjExpressFeedFullVideoAd&gt; 或错误交给宿主监听
 */
public class FeedFullVideoAdEntry extends BaseAdLoader implements AdLoader.ResponseFactory {

    public static final String TAG = "-600";

    public final AdConfig adConfig = new AdConfig();
    public ZjExpressFeedFullVideoListener listener;
    public AdHandler handler;

    public FeedFullVideoAdEntry(Activity activity, String posId, ZjSize size, int count, ZjExpressFeedFullVideoListener listener) {
        super(posId, 6, activity);
        this.adConfig.setSize(size);
        this.adConfig.setCount(Math.max(1, count));
        this.listener = listener;
        this.handler = new AdHandler(new AdHandler.AdHandlerCallback() {
            @Override
            public void onMessage(int what, Object obj) {
                ZjExpressFeedFullVideoListener listener = FeedFullVideoAdEntry.this.listener;
                if (listener != null) {
                    if (what == 0) {
                        listener.onZjAdLoaded((List<ZjExpressFeedFullVideoAd>) obj);
                    } else {
                        listener.onZjAdError((ZjAdError) obj);
                    }
                    release();
                }
            }
        });
    }

    @Override
    public void loadAd(AdResponse response) {
        new AdRequestHandler(TAG + posId, this, new AdCallbackImpl() {
            @Override
            public void onAdLoaded(AdSlot2 slot, AdLoadCallback<?> result) {
                Object ads = result.getAds();
                if (ads instanceof List && !((List<?>) ads).isEmpty()) {
                    sendMessage(handler, 0, ads);
                } else {
                    AdErrorDispatcher.dispatch(992010, "回调类型异常", handler, 1);
                }
            }

            @Override
            public void onError(AdSlot2 slot, int code, String msg, boolean report) {
                if (report) {
                    AdReportUtil.reportError(context, slot, code, msg);
                }
                AdErrorDispatcher.dispatch(code, msg, handler, 1);
            }
        }).startLoadingLists(response.slots, response.fallbackItems);
    }

    @Override
    public void onLoadFailed(int code, String message) {
        AdErrorDispatcher.dispatch(code, message, handler, 1);
    }

    @Override
    public AdResult createResult(AdSlot2 slot, AdLoader loader) {
        checkSlot(slot);
        switch (slot.type) {
            case 1:
                return new KsDrawFeedFullVideoLoader(loader, activity.get(), posId, slot, adConfig);
            case 2:
                return new FeedFullVideoAdLoader(loader, activity.get(), posId, slot, adConfig);
            case 3:
                return new ExpressFeedFullVideoLoader(loader, activity.get(), posId, slot, adConfig);
            case 10:
                if (SdkVersionDetector.getInstance().isDspReady()) {
                    return new DspFeedFullVideoLoader(loader, posId, slot);
                }
                return new FeedFullVideoLoader(loader, activity.get(), posId, slot, adConfig);
            default:
                return null;
        }
    }

    @Override
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
    }
}
