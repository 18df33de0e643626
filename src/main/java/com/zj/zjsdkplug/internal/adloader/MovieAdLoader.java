/*
 * Loads one movie ad for a placement and delivers it to a ZJMovieAdLoadListener. loadAd starts an
 * AdLoader thread with this loader as its factory, and create maps the slot's adType to one of
 * three movie ad classes, each given isAutoPlay. Outcomes pass through resultCallback as what-0 or
 * what-1 messages to callbackHandler. Its onMessage calls the listener and then release, while
 * eventCallback passes slot events to the reporters.
 */
package com.zj.zjsdkplug.internal.adloader;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.loader.AdCallback;
import com.zj.zjsdkplug.internal.loader.AdEventAdapter;
import com.zj.zjsdkplug.internal.loader.AdFactory;
import com.zj.zjsdkplug.internal.loader.AdListener2;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.movie.GdtMovieAd;
import com.zj.zjsdkplug.internal.movie.KsMovieAd;
import com.zj.zjsdkplug.internal.movie.Type4MovieAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.report.AdReportUtil;

/**
 * 影视广告加载器
 *
 */

public class MovieAdLoader extends BaseAdLoader implements AdFactory<ZJMovieAd> {

    /**
     * Passed unchanged to every movie ad that create builds.
     */
    public final boolean isAutoPlay;
    public ZJMovieAdLoadListener loadListener;
    public AdHandler callbackHandler;
    public AdListener2<ZJMovieAd> resultCallback;
    public AdCallback eventCallback;

    public MovieAdLoader(String posId, boolean isAutoPlay,
                         ZJMovieAdLoadListener loadListener) {
        super(posId, 7);
        this.isAutoPlay = isAutoPlay;
        this.loadListener = loadListener;
        this.callbackHandler = new AdHandler(new AdHandler.AdHandlerCallback() {

            @Override
            public void onMessage(int what, Object object) {
                // Null after release, so messages that arrive after the first outcome are dropped.
                ZJMovieAdLoadListener listener = MovieAdLoader.this.loadListener;
                if (listener == null) {
                    return;
                }
                switch (what) {
                    case 0: {
                        // A ZJMovieAd payload is delivered. Anything else, or a Throwable thrown
                        // from the listener's onAdLoaded, becomes error 992003 with this text.
                        if (object instanceof ZJMovieAd) {
                            try {
                                listener.onAdLoaded((ZJMovieAd) object);
                            } catch (Throwable e) {
                                // A failure inside the listener becomes an error callback on the
                                // same listener, and release still runs afterwards.
                                MovieAdLoader.this.loadListener.onError(992003, "未匹配到合适广告，请稍后重试");
                            }
                        } else {
                            listener.onError(992003, "未匹配到合适广告，请稍后重试");
                        }
                        break;
                    }
                    case 1: {
                        // The defaults cover payloads that are neither a String nor a ZjAdError,
                        // such as null; a String keeps code 990001 with its own text.
                        String errorDesc = "未知错误";
                        int errorCode = 990001;
                        if (object instanceof String) {
                            errorDesc = (String) object;
                        } else if (object instanceof ZjAdError) {
                            try {
                                errorCode = ((ZjAdError) object).getErrorCode();
                                errorDesc = ((ZjAdError) object).getErrorMsg();
                            } catch (Throwable e) {
                                // 保留默认错误信息
                            }
                        }
                        MovieAdLoader.this.loadListener.onError(errorCode, errorDesc);
                        break;
                    }
                    default:
                        return;
                }
                // Only what 0 and what 1 reach this call; afterwards the listener is null and
                // later messages are dropped.
                release();
            }
        });
        this.resultCallback = new AdListener2<ZJMovieAd>() {
            @Override
            public void onSuccess(ZJMovieAd ad) {
                // A null ad becomes error 992010 instead of a success.
                if (ad != null) {
                    BaseAdLoader.sendMessage(callbackHandler, 0, ad);
                } else {
                    AdErrorDispatcher.dispatch(992010, "回调类型异常", callbackHandler,
                            1);
                }
            }


            @Override
            public void onFailure(String message) {
                // Every adapter failure gets code 992003 together with the adapter's message.
                AdErrorDispatcher.dispatch(992003, message, callbackHandler,
                        1);
            }

            @Override
            public void onException() {
                BaseAdLoader.sendMessage(callbackHandler, 1, "onUncaughtException");
            }

        };
        this.eventCallback = new AdEventAdapter() {
            @Override
            public void onRequestSucceeded(AdSlot2 adSlot) {
                // Success is reported as loaded and as status 0, abandoned slots get status 1
                // only, and this class overrides no failed-request event.
                AdReportUtil.reportLoaded(context, adSlot);
                AdReporter.report(adSlot, 0);
            }

            @Override
            public void onRequestAbandoned(AdSlot2 adSlot) {
                AdReporter.report(adSlot, 1);
            }

            @Override
            public void onRequestError(AdSlot2 adSlot, int errorCode, String errorMsg) {
                AdReportUtil.reportError(context, adSlot, errorCode, errorMsg);
            }
        };
    }

    @Override
    public AdRequest<ZJMovieAd> create(AdSlot2 adSlot,
                                              AdLoader.LoadCallback<ZJMovieAd> callback) {
        checkSlot(adSlot);
        // Only adTypes 1, 2 and 4 produce a request; any other type returns null.
        switch (adSlot.adType) {
            case 1:
                return new KsMovieAd(callback, posId, adSlot, isAutoPlay);
            case 2:
                return new GdtMovieAd(callback, posId, adSlot, isAutoPlay);
            case 4:
                return new Type4MovieAd(callback, posId, adSlot, isAutoPlay);
            default:
                return null;
        }
    }

    @Override
    public void loadAd(AdResponse config) {
        AdLoader.AdLoaderBuilder<ZJMovieAd> builder = new AdLoader.AdLoaderBuilder<>();
        builder.timeoutMillis = this.timeoutMillis;
        builder.posId = posId;
        builder.config = config;
        builder.requester = this;
        builder.listener = resultCallback;
        builder.callback = eventCallback;
        // The load runs on the AdLoader's thread, and the outcome comes back through
        // resultCallback and callbackHandler.
        new AdLoader<>(builder).thread.start();
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
        // Posted as a what-1 error that carries the caller's code and message.
        AdErrorDispatcher.dispatch(errorCode, errorMsg, callbackHandler,
                1);
    }

    @Override
    public void release() {
        // The handler is asked to drop all pending work before the reference is cleared; a second
        // release skips this block.
        if (this.callbackHandler != null) {
            this.callbackHandler.removeCallbacksAndMessages(null);
            this.callbackHandler = null;
        }
        this.loadListener = null;
        this.resultCallback = null;
        this.eventCallback = null;
    }

}
