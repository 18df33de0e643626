/*
 * Loads template native ads, in feed or banner form, for one placement and reports the single
 * outcome to a ZJNativeExpressAdLoadListener. loadAd starts an AdLoader thread with this object as
 * requester; create then picks a loader class from the slot's type and a banner_type value read
 * from the slot's extras, which defaults to banner mode when autoPlay is set. Results pass through
 * resultCallback into handler messages (what 0 for ads, what 1 for errors), and onMessage notifies
 * the listener once before release() clears the handler, listener and callbacks. reporter records
 * per-slot request events apart from that path.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdkplug.internal.loader.AdCallback;
import com.zj.zjsdkplug.internal.loader.AdEventAdapter;
import com.zj.zjsdkplug.internal.loader.AdFactory;
import com.zj.zjsdkplug.internal.loader.AdListener2;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.express.AdmobBannerLoader;
import com.zj.zjsdkplug.internal.express.BaiduBannerLoader;
import com.zj.zjsdkplug.internal.express.DspBannerAdLoader;
import com.zj.zjsdkplug.internal.express.DspNativeExpressAdLoader;
import com.zj.zjsdkplug.internal.express.GdtBannerLoader;
import com.zj.zjsdkplug.internal.express.KsNativeExpressLoader;
import com.zj.zjsdkplug.internal.express.GdtNativeExpressLoader;
import com.zj.zjsdkplug.internal.express.OctopusNativeExpressLoader;
import com.zj.zjsdkplug.internal.express.PagBannerLoader;
import com.zj.zjsdkplug.internal.express.TtBannerExpressLoader;
import com.zj.zjsdkplug.internal.express.TtNativeExpressLoader;
import com.zj.zjsdkplug.internal.express.BaiduNativeExpressLoader;
import com.zj.zjsdkplug.internal.express.WindMillBannerLoader;
import com.zj.zjsdkplug.internal.express.WindMillNativeExpressLoader;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.util.List;

/**
 * 信息流模版
 */
public class NativeExpressAdLoader extends BaseAdLoader implements
        AdFactory<List<ZJNativeExpressAd>> {

    public ZJNativeExpressAdLoadListener listener;
    /**
     * Decides the 4 or 5 passed to BaseAdLoader and the default banner_type in create, and is
     * handed to every loader that create builds.
     */
    public final boolean autoPlay;
    /**
     * Raised to at least 1 (0 becomes 1); only KsNativeExpressLoader, GdtNativeExpressLoader,
     * TtNativeExpressLoader, DspNativeExpressAdLoader and WindMillNativeExpressLoader receive it.
     */
    public final int maxAdCount;
    /**
     * Stored as given, with no clamping; BaiduNativeExpressLoader and both Dsp loaders are built
     * without it.
     */
    public final int width;
    /**
     * Only GdtNativeExpressLoader, TtBannerExpressLoader, PagBannerLoader and
     * OctopusNativeExpressLoader receive it.
     */
    public final int height;
    /**
     * Only KsNativeExpressLoader and GdtNativeExpressLoader receive it.
     */
    public final boolean muted;
    public AdHandler handler;
    public AdListener2<List<ZJNativeExpressAd>> resultCallback;
    public AdCallback reporter;

    public NativeExpressAdLoader(Activity activity, String posId, int maxAdcount,
                                 int width, int targetHeight, boolean muted, boolean autoPlay,
                                 ZJNativeExpressAdLoadListener listener) {
        // Passes 4 when autoPlay is true and 5 otherwise, together with the activity, which create
        // later gives to the loaders that take one.
        super(posId, autoPlay ? 4 : 5, activity);
        this.autoPlay = autoPlay;
        this.maxAdCount = Math.max(1, maxAdcount);
        this.width = width;
        this.height = targetHeight;
        this.muted = muted;
        this.listener = listener;
        this.handler = new AdHandler(new AdHandler.AdHandlerCallback() {
            @Override
            public void onMessage(int what, Object obj) {
                // A local copy keeps one reference for the whole message even if release() nulls
                // the field during the callback.
                ZJNativeExpressAdLoadListener listener = NativeExpressAdLoader.this.listener;
                if (listener != null) {
                    switch (what) {
                        case 0: {
                            if (obj instanceof List) {
                                // If the app's onAdLoaded throws, the same listener gets error
                                // 992003 and release() still follows.
                                try {
                                    listener.onAdLoaded((List<ZJNativeExpressAd>) obj);
                                } catch (Throwable e) {
                                    listener.onError(992003, "未匹配到合适广告，请稍后重试");
                                }
                            } else {
                                // A payload that is not a List is reported as 992003 rather than
                                // passed to onAdLoaded.
                                listener.onError(992003, "未匹配到合适广告，请稍后重试");
                            }
                        }
                        break;
                        case 1: {
                            // Defaults kept unless the payload supplies its own: a String replaces
                            // only the message, and a ZjAdError replaces both code and message.
                            String err = "未知错误";
                            int code = 990001;
                            if (obj instanceof String) {
                                err = (String) obj;
                            } else if (obj instanceof ZjAdError) {
                                // A getter that throws leaves the values read so far in place and
                                // the remainder at their defaults.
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
                            // Any other message code is ignored without releasing, so a later what
                            // 0 or 1 can still be delivered.
                            return;
                    }
                    // Runs after either outcome, so the listener hears at most one result.
                    release();
                }
            }
        });
        resultCallback = new AdListener2<List<ZJNativeExpressAd>>() {
            @Override
            public void onSuccess(List<ZJNativeExpressAd> nativeExpressAds) {
                // A null or empty list becomes error 992010 instead of a success.
                if (nativeExpressAds != null && !nativeExpressAds.isEmpty()) {
                    sendMessage(handler, 0, nativeExpressAds);
                } else {
                    AdErrorDispatcher.dispatch(992010, "回调类型异常", handler, 1);
                }
            }

            @Override
            public void onFailure(String err) {
                // Every failure message is tagged with code 992003.
                AdErrorDispatcher.dispatch(992003, err, handler, 1);
            }

            @Override
            public void onException() {
                // Posts a plain String, so onMessage reports it with the default code 990001.
                sendMessage(handler, 1, "onUncaughtException");
            }
        };
        this.reporter = new AdEventAdapter() {

            @Override
            public void onRequestFailed(AdSlot2 slot, int errorCode) {
                // A failure is logged with its code and counted as result 1 in AdReporter; a
                // success at 322 counts as 0.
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
                // Logged only through AdReportUtil; AdReporter gets no entry for errors.
                AdReportUtil.reportError(context, slot, errorCode, errorMessage);
            }

            @Override
            public void onRequestAbandoned(AdSlot2 slot) {
                // Counts as result 1 in AdReporter, with no AdReportUtil event.
                AdReporter.report(slot, 1);
            }
        };
    }

    @Override
    public void onLoadFailed(int errCode, String errMessage) {
        // Load failures take the same what 1 route as request failures, ending in onMessage and
        // release().
        AdErrorDispatcher.dispatch(errCode, errMessage, handler, 1);
    }

    @Override
    public void loadAd(AdResponse config) {
        AdLoader.AdLoaderBuilder<List<ZJNativeExpressAd>> builder = new AdLoader.AdLoaderBuilder<>();
        builder.timeoutMillis = timeoutMillis;
        builder.posId = posId;
        builder.config = config;
        // This object's create supplies the per-slot requests to the loader.
        builder.requester = this;
        builder.listener = resultCallback;
        builder.callback = reporter;
        AdLoader<List<ZJNativeExpressAd>> adLoader = new AdLoader<>(builder);
        // Loading continues on the AdLoader's own thread; this method returns at once.
        adLoader.thread.start();
    }

    @Override
    public void release() {
        if (handler != null) {
            // Clears queued messages so a result posted before release is not delivered.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
        resultCallback = null;
        reporter = null;
    }

    @Override
    public AdRequest<List<ZJNativeExpressAd>> create(AdSlot2 slot, AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback) {
        // Runs before slot.extras and slot.type are read.
        checkSlot(slot);
        // When the extra is absent, autoPlay decides the mode: autoPlay true gives 1 (banner),
        // false gives 0 (feed). E.g. a type 2 slot without the extra and autoPlay true builds a
        // GdtBannerLoader.
        int bannerType = slot.extras.getInt("banner_type", autoPlay ? 1 : 0);
        switch (slot.type) {
            case 1: {
                // One loader serves both modes; any other banner_type falls through to break and
                // ends with null.
                if (bannerType == 0 || bannerType == 1) {
                    //信息流模版：默认模式与banner模式
                    return new KsNativeExpressLoader(callback, posId, slot, maxAdCount, width, muted, autoPlay);
                }
            }
            break;
            case 2: {
                //信息流模版：默认模式
                if (bannerType == 0) {
                    // Unlike the banner branch, this loader receives maxAdCount, height and muted.
                    return new GdtNativeExpressLoader(callback, posId, slot, maxAdCount, width, height, muted, autoPlay);
                }
                //信息流模版：banner模式
                else if (bannerType == 1) {
                    return new GdtBannerLoader(activity, callback, posId, slot, width, autoPlay);
                }
            }
            break;
            case 3: {
                //信息流模版：默认模式
                if (bannerType == 0) {
                    // Takes maxAdCount and width but, unlike GdtNativeExpressLoader, not height or
                    // muted.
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
                    // Receives neither width nor maxAdCount.
                    return new BaiduNativeExpressLoader(callback, posId, slot, autoPlay);
                }
                //信息流模版：banner模式
                else if (bannerType == 1) {
                    return new BaiduBannerLoader(activity, callback, posId, slot, width, autoPlay);
                }
            }
            break;
            case 10: {
                //信息流模版：默认模式
                if (bannerType == 0) {
                    // Neither Dsp loader takes width; only this feed loader takes maxAdCount.
                    return new DspNativeExpressAdLoader(callback, posId, slot, maxAdCount, autoPlay);
                }
                //信息流模版：banner模式
                else if (bannerType == 1) {
                    return new DspBannerAdLoader(callback, posId, slot, autoPlay);
                }
            }
            break;
            case 14: {
                // Type 14 has only a banner loader; with banner_type 0, e.g. autoPlay false and no
                // extra, it ends with null.
                if (bannerType == 1) {//banner
                    return new AdmobBannerLoader(activity, callback, posId, slot, width, autoPlay);
                }
            }
            break;
            case 16: {
                if (bannerType == 0) {//信息流模版
                    return new WindMillNativeExpressLoader(activity, callback, posId, slot, maxAdCount, width, autoPlay);
                }
                if (bannerType == 1) {//banner
                    return new WindMillBannerLoader(activity, callback, posId, slot, width, autoPlay);
                }
            }
            break;
            case 20: {
                // Type 20 is banner only, and its loader is built without the activity.
                if (bannerType == 1) {//banner
                    return new PagBannerLoader(callback, posId, slot, width, height, autoPlay);
                }
            }
            break;
            case 21: {
                // Type 21 has only a feed loader; banner_type 1 ends with null.
                if (bannerType == 0) {//信息流模版
                    return new OctopusNativeExpressLoader(activity, callback, posId, slot, width, height, autoPlay);
                }
            }
            break;
            default:
                break;
        }
        // Reached for unknown types and for any banner_type the chosen case does not handle, e.g.
        // type 2 with banner_type 2.
        return null;
    }

}
