/*
 * Loads native feed ads for one placement and reports the single outcome to a
 * ZJNativeAdLoadListener. loadAd starts an AdLoader thread with this object as requester, and
 * create builds one AdRequest per slot, choosing the class by the slot's type. Outcomes come back
 * through resultCallback, which turns them into handler messages: what 0 carries a non-empty ad
 * list and what 1 carries an error. onMessage notifies the listener and then calls release(),
 * after which any later message finds no listener and does nothing. reporter logs per-slot request
 * events on a separate path that never touches the listener.
 */
package com.zj.zjsdkplug.internal.adloader;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdkplug.internal.loader.AdCallback;
import com.zj.zjsdkplug.internal.loader.AdEventAdapter;
import com.zj.zjsdkplug.internal.loader.AdFactory;
import com.zj.zjsdkplug.internal.loader.AdListener2;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.nativead.BaiduFeedAd;
import com.zj.zjsdkplug.internal.nativead.DspFeedAdLoader;
import com.zj.zjsdkplug.internal.nativead.DspNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead.GdtNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead.PagFeedAdLoader;
import com.zj.zjsdkplug.internal.nativead.YmFeedAdLoader;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.util.List;

/**
 * 信息流
 */
public class NativeAdLoader extends BaseAdLoader implements
        AdFactory<List<ZJNativeAd>> {
    /**
     * Set to null by release(), which is what makes every message after the first outcome a no-op
     * in onMessage.
     */
    public ZJNativeAdLoadListener listener;
    /**
     * Raised to at least 1 by the constructor (0 or -3 becomes 1); BaiduFeedAd and PagFeedAdLoader
     * are created without it.
     */
    public final int adCount;
    /**
     * Null after release(); resultCallback reads this field each time it posts, not a copy taken
     * at construction.
     */
    public AdHandler handler;
    public AdListener2<List<ZJNativeAd>> resultCallback;
    /**
     * Given to AdLoader as builder.callback; it only records per-slot events and never notifies
     * the listener.
     */
    public AdCallback reporter;

    public NativeAdLoader(String posId, int adCount,
                          ZJNativeAdLoadListener listener) {
        // The 7 is passed to BaseAdLoader as is; posId is read back later in loadAd and create.
        super(posId, 7);
        this.adCount = Math.max(1, adCount);
        this.listener = listener;
        this.handler = new AdHandler(new AdHandler.AdHandlerCallback() {
            @Override
            public void onMessage(int what, Object obj) {
                // Copied into a local so this message uses one listener reference even if
                // release() clears the field while it runs.
                ZJNativeAdLoadListener listener = NativeAdLoader.this.listener;
                if (listener != null) {
                    switch (what) {
                        case 0: {
                            if (obj instanceof List) {
                                // An exception thrown by the app's onAdLoaded is reported as error
                                // 992003 on the same listener, and release() still runs
                                // afterwards.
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
                            // With a String payload the code stays 990001 and only the message
                            // changes, e.g. onException's post arrives as (990001,
                            // "onUncaughtException"); any other payload type keeps both defaults.
                            String err = "未知错误";
                            int code = 990001;
                            if (obj instanceof String) {
                                err = (String) obj;
                            } else if (obj instanceof ZjAdError) {
                                // If a getter throws, values read before it are kept and the rest
                                // stay at their defaults.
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
                            // Unknown message codes return early, so they neither notify the
                            // listener nor release.
                            return;
                    }
                    // Reached only after a what 0 or what 1 message, so the first outcome is
                    // final.
                    release();
                }
            }
        });
        resultCallback = new AdListener2<List<ZJNativeAd>>() {

            @Override
            public void onSuccess(List<ZJNativeAd> nativeAds) {
                // A null or empty list is not treated as success; it becomes error 992010 instead.
                if (nativeAds != null && !nativeAds.isEmpty()) {
                    sendMessage(handler, 0, nativeAds);
                } else {
                    AdErrorDispatcher.dispatch(992010, "回调类型异常", handler, 1);
                }
            }

            @Override
            public void onFailure(String err) {
                // Failures carry only a message, so all of them are sent under code 992003.
                AdErrorDispatcher.dispatch(992003, err, handler, 1);
            }

            @Override
            public void onException() {
                sendMessage(handler, 1, "onUncaughtException");
            }
        };
        this.reporter = new AdEventAdapter() {

            @Override
            public void onRequestFailed(AdSlot2 slot, int errorCode) {
                // A failed slot is logged with its error code and recorded as result 1 in
                // AdReporter; success is recorded as 0.
                AdReportUtil.reportResult(context, slot, 1, errorCode);
                AdReporter.report(slot, 1);
            }

            @Override
            public void onRequestSucceeded(AdSlot2 slot) {
                AdReportUtil.reportLoaded(context, slot);
                AdReporter.report(slot, 0);
            }

            @Override
            public void onRequestError(AdSlot2 slot, int errorCode, String errorMessage) {
                // Errors are logged only through AdReportUtil, with no AdReporter entry.
                AdReportUtil.reportError(context, slot, errorCode, errorMessage);
            }

            @Override
            public void onRequestAbandoned(AdSlot2 slot) {
                AdReporter.report(slot, 1);
            }
        };
    }

    @Override
    public void onLoadFailed(int errCode, String errMessage) {
        // Takes the same what 1 route as request failures, so the listener sees it through
        // onMessage.
        AdErrorDispatcher.dispatch(errCode, errMessage, handler, 1);
    }

    @Override
    public void loadAd(AdResponse configResponse) {
        AdLoader.AdLoaderBuilder<List<ZJNativeAd>> builder = new AdLoader.AdLoaderBuilder<>();
        builder.timeoutMillis = timeoutMillis;
        builder.posId = posId;
        builder.config = configResponse;
        // Passes this object, whose create builds the per-slot requests, as the requester.
        builder.requester = this;
        builder.listener = resultCallback;
        builder.callback = reporter;
        AdLoader<List<ZJNativeAd>> adLoader = new AdLoader<>(builder);
        // Loading runs on the AdLoader's own thread; loadAd returns at once and results arrive
        // later through resultCallback.
        adLoader.thread.start();
    }

    @Override
    public void release() {
        if (handler != null) {
            // Drops any outcome already queued so it is not delivered after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
        resultCallback = null;
        reporter = null;
    }

    @Override
    public AdRequest<List<ZJNativeAd>> create(AdSlot2 slot, AdLoader.LoadCallback<List<ZJNativeAd>> callback) {
        // Runs before slot.type is read.
        checkSlot(slot);
        switch (slot.type) {
            case 1: {
                // Fully qualified because this class has the same simple name.
                return new com.zj.zjsdkplug.internal.nativead.NativeAdLoader(callback, posId, slot, adCount);
            }
            case 2: {
                return new GdtNativeAdLoader(callback, posId, slot, adCount);
            }
            case 4: {
                return new BaiduFeedAd(callback, posId, slot);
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
                // Any slot type not listed, e.g. 3 or 14, yields null.
                return null;
        }
    }
}
