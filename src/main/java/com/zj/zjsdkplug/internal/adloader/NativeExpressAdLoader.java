package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.callback.AdEventAdapter;
import com.zj.zjsdkplug.internal.callback.AdFactory;
import com.zj.zjsdkplug.internal.callback.AdListener;
import com.zj.zjsdkplug.internal.callback.AdTask;
import com.zj.zjsdkplug.internal.express.AdmobBannerLoader;
import com.zj.zjsdkplug.internal.express.BaiduBannerLoader;
import com.zj.zjsdkplug.internal.express.DspBannerAdLoader;
import com.zj.zjsdkplug.internal.express.DspNativeExpressAdLoader;
import com.zj.zjsdkplug.internal.express.GdtBannerLoader;
import com.zj.zjsdkplug.internal.express.GdtExpressLoader;
import com.zj.zjsdkplug.internal.express.GdtNativeExpressLoader;
import com.zj.zjsdkplug.internal.express.KsBannerLoader;
import com.zj.zjsdkplug.internal.express.PagBannerExpressLoader;
import com.zj.zjsdkplug.internal.express.PagBannerLoader;
import com.zj.zjsdkplug.internal.express.TtBannerExpressLoader;
import com.zj.zjsdkplug.internal.express.TtNativeExpressLoader;
import com.zj.zjsdkplug.internal.express.YmBannerLoader;
import com.zj.zjsdkplug.internal.express.YmNativeExpressLoader;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.model.AdSlot;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.tracker.AdReporter;

import java.util.List;

/**
 * 信息流模版
 */
public class NativeExpressAdLoader extends BaseAdLoader implements
        AdFactory<List<ZJNativeExpressAd>> {

    public ZJNativeExpressAdLoadListener listener;
    public final boolean autoPlay;
    public final int maxAdCount;
    public final int width;
    public final int height;
    public final boolean muted;
    public AdHandler handler;
    public AdListener<List<ZJNativeExpressAd>> resultCallback;
    public AdCallback reporter;

    public NativeExpressAdLoader(Activity activity, String posId, int maxAdcount,
                                 int width, int targetHeight, boolean muted, boolean autoPlay,
                                 ZJNativeExpressAdLoadListener listener) {
        super(posId, autoPlay ? 4 : 5, activity);
        this.autoPlay = autoPlay;
        this.maxAdCount = Math.max(1, maxAdcount);
        this.width = width;
        this.height = targetHeight;
        this.muted = muted;
        this.listener = listener;
        this.handler = new AdHandler(new AdHandler.AdHandlerCallback() {
            @Override
            public void handleMessage(int what, Object obj) {
                ZJNativeExpressAdLoadListener listener = NativeExpressAdLoader.this.listener;
                if (listener != null) {
                    switch (what) {
                        case 0: {
                            if (obj instanceof List) {
                                try {
                                    listener.onAdLoaded((List<ZJNativeExpressAd>) obj);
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
        resultCallback = new AdListener<List<ZJNativeExpressAd>>() {
            @Override
            public void onSuccess(List<ZJNativeExpressAd> nativeExpressAds) {
                if (nativeExpressAds != null && !nativeExpressAds.isEmpty()) {
                    sendMessage(handler, 0, nativeExpressAds);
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
    public void startLoad(AdResponse config) {
        AdLoader.AdLoaderBuilder<List<ZJNativeExpressAd>> builder = new AdLoader.AdLoaderBuilder<>();
        builder.globalTimeout = timeoutMillis;
        builder.posId = posId;
        builder.config = config;
        builder.requester = this;
        builder.listener = resultCallback;
        builder.callback = reporter;
        AdLoader<List<ZJNativeExpressAd>> adLoader = new AdLoader<>(builder);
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
    public AdTask<List<ZJNativeExpressAd>> createTask(AdSlot slot, AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback) {
        BaseAdLoader.checkSlot(slot);
        int bannerType = slot.extras.getInt("banner_type", autoPlay ? 1 : 0);
        switch (slot.type) {
            case 1: {
                if (bannerType == 0 || bannerType == 1) {
                    //信息流模版：默认模式与banner模式
                    return new GdtExpressLoader(callback, posId, slot, maxAdCount, width, muted, autoPlay);
                }
            }
            break;
            case 2: {
                //信息流模版：默认模式
                if (bannerType == 0) {
                    return new GdtBannerLoader(callback, posId, slot, maxAdCount, width, height, muted, autoPlay);
                }
                //信息流模版：banner模式
                else if (bannerType == 1) {
                    return new BaiduBannerLoader(activity, callback, posId, slot, width, autoPlay);
                }
            }
            break;
            case 3: {
                //信息流模版：默认模式
                if (bannerType == 0) {
                    return new TtNativeExpressLoader(activity, callback, posId, slot, maxAdCount, width, autoPlay);
                }
                //信息流模版：banner模式
                else if (bannerType == 1) {
                    return new TtBannerExpressLoader(activity, callback, posId, slot, width, height, autoPlay);
                }
            }
            break;
            case 4: {
                //信息流模版：默认模式
                if (bannerType == 0) {
                    return new YmBannerLoader(callback, posId, slot, autoPlay);
                }
                //信息流模版：banner模式
                else if (bannerType == 1) {
                    return new YmNativeExpressLoader(activity, callback, posId, slot, width, autoPlay);
                }
            }
            break;
            case 10: {
                //信息流模版：默认模式
                if (bannerType == 0) {
                    return new DspNativeExpressAdLoader(callback, posId, slot, maxAdCount, autoPlay);
                }
                //信息流模版：banner模式
                else if (bannerType == 1) {
                    return new DspBannerAdLoader(callback, posId, slot, autoPlay);
                }
            }
            break;
            case 14: {
                if (bannerType == 1) {//banner
                    return new KsBannerLoader(activity, callback, posId, slot, width, autoPlay);
                }
            }
            break;
            case 16: {
                if (bannerType == 0) {//信息流模版
                    return new GdtNativeExpressLoader(activity, callback, posId, slot, maxAdCount, width, autoPlay);
                }
                if (bannerType == 1) {//banner
                    return new AdmobBannerLoader(activity, callback, posId, slot, width, autoPlay);
                }
            }
            break;
            case 20: {
                if (bannerType == 1) {//banner
                    return new PagBannerLoader(callback, posId, slot, width, height, autoPlay);
                }
            }
            break;
            case 21: {
                if (bannerType == 0) {//信息流模版
                    return new PagBannerExpressLoader(activity, callback, posId, slot, width, height, autoPlay);
                }
            }
            break;
            default:
                break;
        }
        return null;
    }

}
