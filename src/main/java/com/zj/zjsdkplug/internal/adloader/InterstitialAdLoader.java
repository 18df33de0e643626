/*
 * Loads one interstitial ad for a placement and reports the outcome to a
 * ZJInterstitialAdLoadListener. loadAd starts an AdLoader thread with this loader as its factory,
 * and create picks an adapter class from each slot's adType and its interstitial_type extra.
 * Outcomes flow into resultCallback, which posts what 0 (an ad) or what 1 (an error) to
 * callbackHandler. The handler calls the listener and then release clears the callback fields, so
 * later messages find a null listener and are dropped. eventCallback passes per-slot request
 * events to the two reporters, and onLoadFailed can substitute a cached ad when flag 0x2 is set.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.util.Pair;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.cache.CacheChecker;
import com.zj.zjsdkplug.internal.cachead.CachedInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.interstitial.DspFullVideoAd;
import com.zj.zjsdkplug.internal.interstitial.DspInterstitialAd2;
import com.zj.zjsdkplug.internal.interstitial.DspInterstitialAdapter;
import com.zj.zjsdkplug.internal.interstitial.FullScreenAdapter;
import com.zj.zjsdkplug.internal.interstitial.GdtRewardVideoAd;
import com.zj.zjsdkplug.internal.interstitial.GoogleInterstitialAd;
import com.zj.zjsdkplug.internal.interstitial.GoogleRewardedAd;
import com.zj.zjsdkplug.internal.interstitial.GoogleRewardedInterstitialAd;
import com.zj.zjsdkplug.internal.interstitial.HzcjInterstitial;
import com.zj.zjsdkplug.internal.interstitial.IBookStarInterstitial;
import com.zj.zjsdkplug.internal.interstitial.InterstitialAdapter;
import com.zj.zjsdkplug.internal.interstitial.KsFullScreenVideo;
import com.zj.zjsdkplug.internal.interstitial.KsInterstitial;
import com.zj.zjsdkplug.internal.interstitial.RewardVideoAdapter;
import com.zj.zjsdkplug.internal.interstitial.RewardVideoAdapter2;
import com.zj.zjsdkplug.internal.interstitial.Type1Mode2Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type16Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type20Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type21Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type3Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type3Mode2Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type4Mode0Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type4Mode1Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type4Mode2Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type4Mode3Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type5Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type5Mode2Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type6Mode0Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type6Mode1Adapter;
import com.zj.zjsdkplug.internal.interstitial.Type6Mode2Adapter;
import com.zj.zjsdkplug.internal.loader.AdCallback;
import com.zj.zjsdkplug.internal.loader.AdEventAdapter;
import com.zj.zjsdkplug.internal.loader.AdFactory;
import com.zj.zjsdkplug.internal.loader.AdListener2;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.report.AdReportUtil;

/**
 * 插屏广告的加载管理器
 *
 */
public class InterstitialAdLoader extends BaseAdLoader implements AdFactory<ZJInterstitialAd> {

    /**
     * Bit flags read only in onLoadFailed: 0x2 turns on the cache fallback and 0x4 becomes the
     * last argument of CachedInterstitialAd; for example, flags = 6 sets both.
     */
    public final int flags;
    /**
     * Decides the value given to the base constructor and the default interstitial mode in create:
     * true gives mode 0 and false gives mode 1.
     */
    public final boolean isExpressMode;

    /**
     * Shared by every adapter that create builds; only adnDisabled is set here, and release sets
     * this field to null.
     */
    public AdConfig requestOptions;
    /**
     * Receives the load result; release sets it to null, which is how onMessage knows to ignore
     * later messages.
     */
    public ZJInterstitialAdLoadListener loadListener;
    /**
     * Every result and error goes through this handler's onMessage as what 0 (an ad) or what 1 (an
     * error) before it reaches loadListener.
     */
    public AdHandler callbackHandler;
    /**
     * Handed to AdLoader as its listener; it reads the callbackHandler field at call time, so
     * after release it passes null on.
     */
    public AdListener2<ZJInterstitialAd> resultCallback;
    /**
     * Handed to AdLoader for per-slot events; it only reports and never touches loadListener.
     */
    public AdCallback eventCallback;

    /**
     * 构造方法
     *
     * @param activity        上下文
     * @param posId           广告位ID
     * @param adnDefaultPosId adn兜底广告位id
     * @param isAdnDisabled   是否关闭了adn请求
     * @param flags           标志位，含 0x2 时请求失败后先尝试返回缓存广告
     * @param isExpressMode   渲染模式
     * @param loadListener    回调方法
     */
    public InterstitialAdLoader(Activity activity, String posId, String adnDefaultPosId,
                               boolean isAdnDisabled, int flags,
                               boolean isExpressMode,
                               ZJInterstitialAdLoadListener loadListener) {
        // The third argument is 2 in express mode and 3 otherwise.
        super(posId, adnDefaultPosId, isExpressMode ? 2 : 3, activity);
        this.flags = flags;
        this.isExpressMode = isExpressMode;
        this.requestOptions = new AdConfig();
        // Stored in the shared options, so every adapter and any CachedInterstitialAd see the same
        // adn switch.
        this.requestOptions.adnDisabled = isAdnDisabled;
        this.loadListener = loadListener;
        // what 0 and what 1 end in release; any other what returns early and leaves the loader as
        // it is.
        this.callbackHandler = new AdHandler(new AdHandler.AdHandlerCallback() {

            @Override
            public void onMessage(int what, Object object) {
                ZJInterstitialAdLoadListener listener = InterstitialAdLoader.this.loadListener;
                // Null once release has run, so any message posted after the first delivered
                // outcome is ignored.
                if (listener == null) {
                    return;
                }
                switch (what) {
                    case 0: {
                        // A what-0 message whose payload isn't a ZJInterstitialAd is reported as
                        // error 992003, not as a success.
                        if (object instanceof ZJInterstitialAd) {
                            listener.onAdLoaded((ZJInterstitialAd) object);
                        } else {
                            listener.onError(992003, "未匹配到合适广告，请稍后重试");
                        }
                        break;
                    }
                    case 1: {
                        // The defaults, code 990001 and this text, cover any payload that is
                        // neither a String nor a ZjAdError, such as null. A String payload keeps
                        // code 990001 but replaces the text.
                        String errorDesc = "未知错误";
                        int errorCode = 990001;
                        if (object instanceof String) {
                            errorDesc = (String) object;
                        } else if (object instanceof ZjAdError) {
                            // If getErrorMsg throws after getErrorCode has succeeded, the new code
                            // is kept together with the default text.
                            try {
                                errorCode = ((ZjAdError) object).getErrorCode();
                                errorDesc = ((ZjAdError) object).getErrorMsg();
                            } catch (Throwable e) {
                                // 保留默认错误信息
                            }
                        }
                        InterstitialAdLoader.this.loadListener.onError(errorCode, errorDesc);
                        break;
                    }
                    default:
                        return;
                }
                // Reached only after a result or error has been delivered; clearing the handler
                // and listener makes the load report only once.
                release();
            }
        });
        this.resultCallback = new AdListener2<ZJInterstitialAd>() {
            @Override
            public void onSuccess(ZJInterstitialAd ad) {
                // A null ad becomes error 992010 instead of a success message.
                if (ad != null) {
                    BaseAdLoader.sendMessage(callbackHandler, 0, ad);
                } else {
                    AdErrorDispatcher.dispatch(992010, "回调类型异常", callbackHandler,
                            1);
                }
            }

            @Override
            public void onFailure(String message) {
                // Every adapter-side failure is reported with code 992003; the message text is the
                // only detail kept.
                AdErrorDispatcher.dispatch(992003, message, callbackHandler,
                        1);
            }

            @Override
            public void onException() {
                // Posts a plain String, so onMessage reports it with the default code 990001 and
                // the text "onUncaughtException".
                BaseAdLoader.sendMessage(callbackHandler, 1, "onUncaughtException");
            }

        };
        this.eventCallback = new AdEventAdapter() {
            @Override
            public void onRequestSucceeded(AdSlot2 adSlot) {
                // A successful slot is reported twice: once as a loaded event with the context,
                // and once as status 0.
                AdReportUtil.reportLoaded(context, adSlot);
                AdReporter.report(adSlot, 0);
            }

            @Override
            public void onRequestFailed(AdSlot2 adSlot, int errorCode) {
                // A failed slot carries status 1 plus its error code. An abandoned slot gets only
                // the status 1 report, and an error gets only the error report.
                AdReportUtil.reportResult(context, adSlot, 1, errorCode);
                AdReporter.report(adSlot, 1);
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
    public void loadAd(AdResponse config) {
        AdLoader.AdLoaderBuilder<ZJInterstitialAd> builder = new AdLoader.AdLoaderBuilder<>();
        // The builder is filled field by field and handed whole to AdLoader; setting requester to
        // this supplies create as the factory.
        builder.timeoutMillis = this.timeoutMillis;
        builder.posId = posId;
        builder.config = config;
        builder.requester = this;
        builder.listener = resultCallback;
        builder.callback = eventCallback;
        // Loading runs on the AdLoader's own thread, and results come back only through
        // resultCallback and eventCallback.
        new AdLoader<>(builder).thread.start();
    }

    @Override
    public AdRequest<ZJInterstitialAd> create(final AdSlot2 adSlot,
                                                     AdLoader.LoadCallback<ZJInterstitialAd> callback) {
        // Runs before adSlot.extras and adType are read.
        checkSlot(adSlot);

        // Without an interstitial_type extra, express mode reads mode 0 and other modes read 1.
        // For example, adType 14 in express mode with no extra gives mode 0, which no branch
        // handles, so create returns null.
        int interstitialMode = adSlot.extras.getInt("interstitial_type", isExpressMode ? 0 : 1);
        // Each case returns an adapter only for the modes it lists; any other mode breaks out to
        // return null, and so does any adType not listed.
        switch (adSlot.adType) {
            case 1:
                if (interstitialMode == 2) {
                    return new Type1Mode2Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 1) {
                    return new KsFullScreenVideo(callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 0) {
                    return new KsInterstitial(callback, posId, adSlot, requestOptions, isExpressMode);
                }
                break;
            case 2:
                // Mode 3 has its own class, while modes 0 to 2 share InterstitialAdapter, which
                // gets the mode as its last argument.
                if (interstitialMode == 3) {
                    return new GdtRewardVideoAd(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 2
                        || interstitialMode == 1
                        || interstitialMode == 0) {
                    return new InterstitialAdapter(activity, callback, posId, adSlot, requestOptions, isExpressMode, interstitialMode);
                }
                break;
            case 3:
                if (interstitialMode == 2) {
                    return new Type3Mode2Adapter(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 1 || interstitialMode == 0) {
                    return new Type3Adapter(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                }
                break;
            case 4:
                if (interstitialMode == 3) {
                    return new Type4Mode3Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 2) {
                    return new Type4Mode2Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 1) {
                    return new Type4Mode1Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 0) {
                    return new Type4Mode0Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                }
                break;
            case 5:
                if (interstitialMode == 2) {
                    return new Type5Mode2Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 1 || interstitialMode == 0) {
                    return new Type5Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                }
                break;
            case 6:
                // Type 6 adapters are built only when the detector reports state 4; in any other
                // state every mode returns null.
                if (SdkVersionDetector.getInstance().getSigmobState() == 4) {
                    if (interstitialMode == 2) {
                        return new Type6Mode2Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                    } else if (interstitialMode == 1) {
                        return new Type6Mode1Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                    } else if (interstitialMode == 0) {
                        return new Type6Mode0Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                    }
                }
                break;
            case 8:
                // Only mode 0 is served. The detector decides which of the two classes is built,
                // and a Throwable while checking or constructing leads to null instead of
                // propagating.
                if (interstitialMode == 0) {
                    try {
                        if (SdkVersionDetector.getInstance().isIBookStarReady()) {
                            return new IBookStarInterstitial(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                        } else {
                            return new HzcjInterstitial(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                break;
            case 10:
                // Both branches serve the same modes with different classes, and only the
                // isDspReady branch passes adnDefaultPosId.
                if (SdkVersionDetector.getInstance().isDspReady()) {
                    if (interstitialMode == 2) {
                        return new RewardVideoAdapter2(callback, posId, adnDefaultPosId, adSlot, requestOptions, isExpressMode);
                    } else if (interstitialMode == 1) {
                        return new FullScreenAdapter(callback, posId, adnDefaultPosId, adSlot, requestOptions, isExpressMode);
                    } else if (interstitialMode == 0) {
                        return new DspInterstitialAdapter(callback, posId, adnDefaultPosId, adSlot, requestOptions, isExpressMode);
                    }
                } else {
                    if (interstitialMode == 2) {
                        return new RewardVideoAdapter(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                    } else if (interstitialMode == 1) {
                        return new DspFullVideoAd(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                    } else if (interstitialMode == 0) {
                        return new DspInterstitialAd2(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                    }
                }
                break;
            case 14:
                // No Google adapter exists for mode 0, so express-mode slots without an
                // interstitial_type extra get null here.
                if (interstitialMode == 3) {
                    return new GoogleRewardedInterstitialAd(callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 2) {
                    return new GoogleRewardedAd(callback, posId, adSlot, requestOptions, isExpressMode);
                } else if (interstitialMode == 1) {
                    return new GoogleInterstitialAd(callback, posId, adSlot, requestOptions, isExpressMode);
                }
                break;
            case 16:
                if (interstitialMode == 0 || interstitialMode == 1) {
                    return new Type16Adapter(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                }
                break;
            case 20:
                if (interstitialMode == 0 || interstitialMode == 1) {
                    return new Type20Adapter(callback, posId, adSlot, requestOptions, isExpressMode);
                }
                break;
            case 21:
                if (interstitialMode == 0) {
                    return new Type21Adapter(activity, callback, posId, adSlot, requestOptions, isExpressMode);
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
        // With bit 0x2 set, CacheChecker.check(0) returns a pair whose first value is a Boolean
        // for whether a valid cache exists and whose second value is the String given to
        // CachedInterstitialAd.
        if ((flags & 2) != 0) {
            Pair result = CacheChecker.check(0);
            if ((Boolean) result.first) {// 如果存在有效缓存，直接返回
                // The cached ad goes through resultCallback like a network result, so it still
                // reaches the listener by way of callbackHandler.
                resultCallback.onSuccess(new CachedInterstitialAd((String) result.second, requestOptions.adnDisabled, (flags & 4) != 0));
                return;
            }
        }
        // Without the flag or a valid cache, the caller's code and message are posted as a what-1
        // error.
        AdErrorDispatcher.dispatch(errorCode, errorMsg, callbackHandler,
                1);
    }

    @Override
    public void release() {
        // The handler is asked to remove every pending callback and message before the field is
        // cleared. A second release skips this block and only sets the fields to null again.
        if (this.callbackHandler != null) {
            this.callbackHandler.removeCallbacksAndMessages(null);
            this.callbackHandler = null;
        }
        this.loadListener = null;
        this.resultCallback = null;
        this.eventCallback = null;
        this.requestOptions = null;
    }

}
