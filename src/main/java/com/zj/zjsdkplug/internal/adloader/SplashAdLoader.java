/*
 * Loads one splash ad for a placement and reports it to the app's ZJSplashAdLoadListener. loadAd
 * starts an AdLoader thread with this object as requester, so create picks a request class for
 * each AdSlot2 by its adType and splash_type extra, passing width and height to a few of them.
 * Request outcomes go through callback to handler as type 0 or type 1 messages, and the handler's
 * callback calls the listener once and then release. Unlike the rewarded loader, there is no
 * bidding setup and no cached-ad fallback, so onLoadFailed always reports the error.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.splash.AppOpenSplashAd;
import com.zj.zjsdkplug.internal.splash.DspFullScreenAdWrapper;
import com.zj.zjsdkplug.internal.splash.DspFullVideoAd;
import com.zj.zjsdkplug.internal.splash.DspSplashAd2;
import com.zj.zjsdkplug.internal.splash.GdtInterstitialSplashAd;
import com.zj.zjsdkplug.internal.splash.GdtSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceFifteenSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceFourExpressSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceFourSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceSixSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceSixExpressSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceSixteenSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceFiveSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceFiveExpressSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceTenSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceTwentyOneSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceTwentySplashAd;
import com.zj.zjsdkplug.internal.splash.SourceThreeSplashAd;
import com.zj.zjsdkplug.internal.splash.SourceThreeExpressSplashAd;
import com.zj.zjsdkplug.internal.splash.YmSplashAdWrapper;
import com.zj.zjsdkplug.internal.splash.HzcjSplashAdWrapper;
import com.zj.zjsdkplug.internal.splash.KsSplashAdWrapper;
import com.zj.zjsdkplug.internal.splash.FullScreenVideoSplashAd;
import com.zj.zjsdkplug.internal.splash.NativeSplashAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.loader.AdCallback;
import com.zj.zjsdkplug.internal.loader.AdEventAdapter;
import com.zj.zjsdkplug.internal.loader.AdFactory;
import com.zj.zjsdkplug.internal.loader.AdListener2;
import com.zj.zjsdkplug.internal.loader.AdRequest;

/**
 * 开屏广告生成类，用于生成开屏广告
 */
public class SplashAdLoader extends BaseAdLoader implements AdFactory<ZJSplashAd> {

    public ZJSplashAdLoadListener listener;
    public AdHandler handler;
    /**
     * Requested size in the units the caller passes. Only the source three (splash_type 0), source
     * fifteen and source twenty-one requests receive it.
     */
    public final int width;
    public final int height;
    public AdListener2<ZJSplashAd> callback;
    public AdCallback eventListener;

    public SplashAdLoader(Activity activity, String posId, int width, int height, ZJSplashAdLoadListener listener) {
        super(posId, 0, activity);
        this.width = width;
        this.height = height;
        this.listener = listener;
        // Message type 0 with a ZJSplashAd is reported as loaded, and type 0 with any other object
        // is reported as error 992003. Type 1 becomes onError, and either outcome is followed by
        // release, which drops the listener so later messages are ignored.
        handler = new AdHandler(new AdHandler.AdHandlerCallback() {
            @Override
            public void onMessage(int adMessageType, Object object) {
                // A local copy keeps the null check and the calls below on one reference.
                ZJSplashAdLoadListener listener = SplashAdLoader.this.listener;
                if (listener != null) {
                    if (adMessageType == 0) {
                        if (object instanceof ZJSplashAd) {
                            listener.onAdLoaded((ZJSplashAd) object);
                        } else {
                            listener.onError(992003, "未匹配到合适广告，请稍后重试");
                        }
                    } else if (adMessageType == 1) {
                        String errMsg = "未知错误";
                        // A String object replaces only the message, and a ZjAdError supplies both
                        // the code and the message. Any other object keeps 990001 and the generic
                        // text.
                        int errCode = 990001;
                        if (object instanceof String) {
                            errMsg = (String) object;
                        } else if(object instanceof ZjAdError) {
                            try {
                                errCode = ((ZjAdError) object).getErrorCode();
                                errMsg = ((ZjAdError) object).getErrorMsg();
                            } catch (Throwable localThrowable) {
                                // If only getErrorMsg throws, the code already read from the error
                                // is kept.
                                errMsg = "未知错误";
                            }
                        }
                        SplashAdLoader.this.listener.onError(errCode, errMsg);
                    } else {
                        // Returns before release, so an unknown message type leaves the loader
                        // usable.
                        return;
                    }
                    release();
                }
            }
        });
        // Bridges AdLoader results onto handler messages. A null success becomes error 992010, a
        // failure becomes 992003 with its message, and an uncaught exception becomes a type 1
        // message carrying a fixed string.
        callback = new AdListener2<ZJSplashAd>() {
            @Override
            public void onSuccess(ZJSplashAd object) {
                if (object != null) {
                    BaseAdLoader.sendMessage(handler, 0, object);
                } else {
                    AdErrorDispatcher.dispatch(992010, "回调类型异常", handler, 1);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                AdErrorDispatcher.dispatch(992003, errorMsg, handler, 1);
            }

            @Override
            public void onException() {
                BaseAdLoader.sendMessage(handler, 1, "onUncaughtException");
            }
        };
        // Per-slot reporting, where success sends AdReporter status 0 and both failure and
        // abandonment send status 1. Only failure and error also go to AdReportUtil.
        eventListener = new AdEventAdapter() {

            @Override
            public void onRequestFailed(AdSlot2 adSlot2, int errorCode) {
                AdReportUtil.reportResult(context, adSlot2, 1, errorCode);
                AdReporter.report(adSlot2, 1);
            }

            @Override
            public void onRequestSucceeded(AdSlot2 adSlot2) {
                AdReportUtil.reportLoaded(context, adSlot2);
                AdReporter.report(adSlot2, 0);
            }

            @Override
            public void onRequestError(AdSlot2 adSlot2, int errorCode, String errorMsg) {
                AdReportUtil.reportError(context, adSlot2, errorCode, errorMsg);
            }

            @Override
            public void onRequestAbandoned(AdSlot2 adSlot2) {
                AdReporter.report(adSlot2, 1);
            }

        };
    }

    /**
     * Returns null for any adType and splash_type pair not handled below, for example adType 14
     * with splash_type 1.
     */
    @Override
    public AdRequest<ZJSplashAd> create(AdSlot2 adSlot2, AdLoader.LoadCallback<ZJSplashAd> requestListener) {
        checkSlot(adSlot2);
        // A slot without a splash_type extra counts as type 0.
        int splashType = adSlot2.extras.getInt("splash_type", 0);
        switch (adSlot2.adType) {
            case 1:
                if (splashType == 0) {
                    // For adType 1, a zero splash_type falls back to the splash_native extra, so
                    // an explicit splash_type wins. For example, splash_type 0 with splash_native
                    // 1 gives the native splash, while splash_type 2 gives the full-screen video
                    // splash whatever splash_native holds.
                    splashType = adSlot2.extras.getInt("splash_native", 0);
                }
                if (splashType == 2) {
                    return new FullScreenVideoSplashAd(activity, requestListener, posId, adSlot2);
                } else if (splashType == 1) {
                    return new NativeSplashAd(activity, requestListener, posId, adSlot2);
                } else if (splashType == 0) {
                    return new KsSplashAdWrapper(requestListener, posId, adSlot2);
                }
                break;
            case 2:
                if (splashType == 2) {
                    return new GdtInterstitialSplashAd(activity, requestListener, posId, adSlot2);
                } else if (splashType == 1 || splashType == 0) {
                    // Types 0 and 1 share one class, which receives the type to tell them apart.
                    return new GdtSplashAd(activity, requestListener, posId, adSlot2, splashType);
                }
                break;
            case 3:
                if (splashType == 1) {
                    return new SourceThreeExpressSplashAd(activity, requestListener, posId, adSlot2);
                } else if (splashType == 0) {
                    return new SourceThreeSplashAd(requestListener, posId, adSlot2, width, height);
                }
                break;
            case 4:
                if (splashType == 1) {
                    return new SourceFourExpressSplashAd(requestListener, posId, adSlot2);
                } else if (splashType == 0) {
                    return new SourceFourSplashAd(requestListener, posId, adSlot2);
                }
                break;
            case 5:
                if (splashType == 1) {
                    return new SourceFiveExpressSplashAd(requestListener, posId, adSlot2);
                } else if (splashType == 0) {
                    return new SourceFiveSplashAd(activity, requestListener, posId, adSlot2);
                }
                break;
            case 6:
                // adType 6 is served unless the detector reports state 3. In that state it returns
                // null.
                if (SdkVersionDetector.InstanceHolder.get().getSigmobState() != 3) {
                    if (splashType == 1) {
                        return new SourceSixExpressSplashAd(requestListener, posId, adSlot2);
                    } else if (splashType == 0) {
                        return new SourceSixSplashAd(requestListener, posId, adSlot2);
                    }
                }
                break;
            case 8:
                if (splashType == 0) {
                    // The detector's readiness check picks between two wrappers with the same
                    // arguments.
                    if (SdkVersionDetector.InstanceHolder.get().isIBookStarReady()) {
                        return new YmSplashAdWrapper(activity, requestListener, posId, adSlot2);
                    } else {
                        return new HzcjSplashAdWrapper(activity, requestListener, posId, adSlot2);
                    }
                }
                break;
            case 10:
                // When the detector reports ready, only this pair is considered.
                if (SdkVersionDetector.InstanceHolder.get().isDspReady()) {
                    if (splashType == 1) {
                        return new DspFullScreenAdWrapper(requestListener, posId, adSlot2);
                    } else if (splashType == 0) {
                        return new DspSplashAd2(requestListener, posId, adSlot2);
                    }
                    // Leaves the switch, so with the detector ready a splash_type other than 0 or
                    // 1 returns null instead of falling to the classes below.
                    break;
                }
                // Used only when the detector is not ready.
                if (splashType == 1) {
                    return new DspFullVideoAd(activity, requestListener, posId, adSlot2);
                } else if (splashType == 0) {
                    return new SourceTenSplashAd(activity, requestListener, posId, adSlot2);
                }
                break;
            case 14:
                if (splashType == 0) {
                    return new AppOpenSplashAd(activity, requestListener, posId, adSlot2);
                }
                break;
            case 15:
                if (splashType == 0) {
                    return new SourceFifteenSplashAd(activity, requestListener, posId, adSlot2, width, height);
                }
                break;
            case 16:
                if (splashType == 0) {
                    return new SourceSixteenSplashAd(activity, requestListener, posId, adSlot2);
                }
                break;
            case 20:
                if (splashType == 0) {
                    return new SourceTwentySplashAd(activity, requestListener, posId, adSlot2);
                }
                break;
            case 21:
                if (splashType == 0) {
                    return new SourceTwentyOneSplashAd(activity, requestListener, posId, adSlot2, width, height);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Starts the request thread at once with the timeout and posId held by BaseAdLoader. It must
     * not be called after release, because callback and eventListener are then null.
     */
    @Override
    public void loadAd(AdResponse response) {
        new AdLoader.AdLoaderBuilder<ZJSplashAd>().setTimeout(timeoutMillis).setPosId(posId).setConfig(response)
                .setRequester(this).setListener(callback).setCallback(eventListener).build().thread.start();
    }

    @Override
    public void onLoadFailed(int code, String message) {
        // Has no fallback: every failure goes straight to the handler as an error with the given
        // code and message.
        AdErrorDispatcher.dispatch(code, message, handler, 1);
    }

    @Override
    public void release() {
        // With the null check, release can run again after the handler's callback has already
        // called it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
        callback = null;
        eventListener = null;
    }

}
