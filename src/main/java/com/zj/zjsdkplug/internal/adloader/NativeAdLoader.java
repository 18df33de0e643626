package com.zj.zjsdkplug.internal.adloader;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.callback.AdEventAdapter;
import com.zj.zjsdkplug.internal.callback.AdFactory;
import com.zj.zjsdkplug.internal.callback.AdListener;
import com.zj.zjsdkplug.internal.callback.AdTask;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.model.AdSlot;
import com.zj.zjsdkplug.internal.nativead.BaiduFeedAd;
import com.zj.zjsdkplug.internal.nativead.DspFeedAdLoader;
import com.zj.zjsdkplug.internal.nativead.DspNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead.GdtNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead.PagFeedAdLoader;
import com.zj.zjsdkplug.internal.nativead.TtFeedAdLoader;
import com.zj.zjsdkplug.internal.nativead.YmFeedAdLoader;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.tracker.AdReporter;

import java.util.List;

/**
 * 信息流
 */
public class NativeAdLoader extends BaseAdLoader implements
        AdFactory<List<ZJNativeAd>> {
    public ZJNativeAdLoadListener listener;
    public final int adCount;
    public AdHandler handler;
    public AdListener<List<ZJNativeAd>> resultCallback;
    public AdCallback reporter;

    public NativeAdLoader(String posId, int adCount,
                          ZJNativeAdLoadListener listener) {
        super(posId, 7);
        this.adCount = Math.max(1, adCount);
        this.listener = listener;
        this.handler = new AdHandler(new AdHandler.AdHandlerCallback() {
            @Override
            public void handleMessage(int what, Object obj) {
                ZJNativeAdLoadListener listener = NativeAdLoader.this.listener;
                if (listener != null) {
                    switch (what) {
                        case 0: {
                            if (obj instanceof List) {
                                try {
                                    listener.onAdLoaded((List<ZJNativeAd>) obj);
                                } catch (Throwable e) {
                                    listener.onError(992003, "未匹配到合适广告，请稍后重试");
                                }
                            } else {
                                listener.onError(992003, "未匹配到合适广告，请稍后重试");
                            }
                        }
                        break;
                        case 1: {
                            String err = "未知错误";
                            int code = 990001;
                            if (obj instanceof String) {
                                err = (String) obj;
                            } else if (obj instanceof ZjAdError) {
                                try {
                                    code = ((ZjAdError) obj).getErrorCode();
                                    err = ((ZjAdError) obj).getErrorMsg();
                                } catch (Throwable ignored) {
                                }
                            }
                            listener.onError(code, err);
                        }
                        break;
                        default:
                            return;
                    }
                    release();
                }
            }
        });
        resultCallback = new AdListener<List<ZJNativeAd>>() {

            @Override
            public void onSuccess(List<ZJNativeAd> nativeAds) {
                if (nativeAds != null && !nativeAds.isEmpty()) {
                    sendMessage(handler, 0, nativeAds);
                } else {
                    AdDispatcher.dispatchError(992010, "回调类型异常", handler, 1);
                }
            }

            @Override
            public void onError(String err) {
                AdDispatcher.dispatchError(992003, err, handler, 1);
            }

            @Override
            public void onUncaughtException() {
                sendMessage(handler, 1, "onUncaughtException");
            }
        };
        this.reporter = new AdEventAdapter() {

            @Override
            public void onExposed(AdSlot slot, int source) {
                AdReportUtil.reportExpose(context, slot, 1, source);
                AdReporter.report(slot, 1);
            }

            @Override
            public void onClicked(AdSlot slot) {
                AdReportUtil.reportClick(context, slot);
                AdReporter.report(slot, 0);
            }

            @Override
            public void onFailed(AdSlot slot, int errorCode, String errorMessage) {
                AdReportUtil.reportError(context, slot, errorCode, errorMessage);
            }

            @Override
            public void onClosed(AdSlot slot) {
                AdReporter.report(slot, 1);
            }
        };
    }

    @Override
    public void onError(int errCode, String errMessage) {
        AdDispatcher.dispatchError(errCode, errMessage, handler, 1);
    }

    @Override
    public void startLoad(AdResponse configResponse) {
        AdLoader.AdLoaderBuilder<List<ZJNativeAd>> builder = new AdLoader.AdLoaderBuilder<>();
        builder.globalTimeout = timeoutMillis;
        builder.posId = posId;
        builder.config = configResponse;
        builder.requester = this;
        builder.listener = resultCallback;
        builder.callback = reporter;
        AdLoader<List<ZJNativeAd>> adLoader = new AdLoader<>(builder);
        adLoader.loadThread.start();
    }

    @Override
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
        resultCallback = null;
        reporter = null;
    }

    @Override
    public AdTask<List<ZJNativeAd>> createTask(AdSlot slot, AdLoader.LoadCallback<List<ZJNativeAd>> callback) {
        BaseAdLoader.checkSlot(slot);
        switch (slot.type) {
            case 1: {
                return new GdtNativeAdLoader(callback, posId, slot, adCount);
            }
            case 2: {
                return new BaiduFeedAd(callback, posId, slot, adCount);
            }
            case 4: {
                return new TtFeedAdLoader(callback, posId, slot);
            }
            case 8: {
                return new YmFeedAdLoader(callback, posId, slot, adCount);
            }
            case 10: {
                return new DspNativeAdLoader(callback, posId, slot, adCount);
            }
            case 16: {
                return new DspFeedAdLoader(callback, posId, slot, adCount);
            }
            case 20: {
                return new PagFeedAdLoader(callback, posId, slot);
            }
            default:
                return null;
        }
    }
}
