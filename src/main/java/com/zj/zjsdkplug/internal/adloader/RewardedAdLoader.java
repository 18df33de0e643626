/*
 * Loads one rewarded ad for a placement and reports it to the app's ZJRewardedAdLoadListener.
 * loadAd copies the response's bidding settings into the shared adConfig and starts an AdLoader
 * thread with this object as requester, so create is where a request object for an AdSlot2 is
 * chosen by its adType and its reward_type extra. Request outcomes come back through callback,
 * which posts a success (type 0) or error (type 1) message to handler, and the handler's callback
 * passes the result to the listener and then calls release. eventListener reports each slot's
 * outcome, and onLoadFailed can deliver a cached ad instead of the error when flag bit 2 is set.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.util.Pair;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.cache.CacheChecker;
import com.zj.zjsdkplug.internal.cached.AdMessage;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.rewarded.BaiduExpressRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.BaiduFullScreenRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.BaiduRewardedInterstitialAd;
import com.zj.zjsdkplug.internal.rewarded.GdtFullScreenAd;
import com.zj.zjsdkplug.internal.rewarded.GdtRewardVideoAd;
import com.zj.zjsdkplug.internal.rewarded.GoogleInterstitialRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.GoogleRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.GoogleRewardedInterstitialAd;
import com.zj.zjsdkplug.internal.rewarded.SourceSixRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.FullVideoAdAdapter;
import com.zj.zjsdkplug.internal.rewarded.RewardVideoAdAdapter;
import com.zj.zjsdkplug.internal.rewarded.XlxVoiceRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceSixteenRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.DspRewardVideoAdapter;
import com.zj.zjsdkplug.internal.rewarded.DspRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.YmRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.HzcjRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.IncentiveRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.AggregateSearchRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceOneRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceOneExpressRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceFiveRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceFiveExpressRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceTwentyOneRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceTwentyRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceThreeRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceThreeExpressRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SourceSixExpressRewardedAd;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.loader.AdCallback;
import com.zj.zjsdkplug.internal.loader.AdEventAdapter;
import com.zj.zjsdkplug.internal.loader.AdFactory;
import com.zj.zjsdkplug.internal.loader.AdListener2;
import com.zj.zjsdkplug.internal.loader.AdRequest;

public class RewardedAdLoader extends BaseAdLoader implements AdFactory<ZJRewardedAd> {

    /**
     * Bit set read in onLoadFailed: bit 2 turns on the cached-ad fallback, and bit 4 is passed as
     * the last AdMessage argument.
     */
    public final int flags;

    public ZJRewardedAdLoadListener listener;
    public AdHandler handler;
    /**
     * Shared by every request object built in create, so settings written in loadAd are seen by
     * those requests.
     */
    public AdParams adConfig;
    public AdListener2<ZJRewardedAd> callback;
    public AdCallback eventListener;

    public RewardedAdLoader(Activity activity, String appId, String posId, String sceneId, String extra, boolean onlyCacheAd, int flags, ZJRewardedAdLoadListener listener, int pageType) {
        super(posId, 1, activity);
        this.flags = flags;
        adConfig = new AdParams(pageType);
        adConfig.posId = posId;
        adConfig.scene = sceneId;
        adConfig.extraData = extra;
        adConfig.expressMode = onlyCacheAd;
        this.listener = listener;
        // Runs the final delivery: message type 0 becomes onAdLoaded, and type 1 becomes onError.
        // After either one, release clears pending messages and nulls the listener, so any later
        // message is dropped by the null check.
        handler = new AdHandler(new AdHandler.AdHandlerCallback() {
            @Override
            public void onMessage(@AdHandler.AdMessageType int adMessageType, Object object) {
                // Read into a local once, so the null check and the calls below use the same
                // listener reference.
                ZJRewardedAdLoadListener listener = RewardedAdLoader.this.listener;
                if (listener != null) {
                    if (adMessageType == 0) {
                        if (object instanceof ZJRewardedAd) {
                            listener.onAdLoaded((ZJRewardedAd) object);
                        } else {
                            // A type 0 message whose object is not a ZJRewardedAd is reported as
                            // an error with code 992003 rather than as a load.
                            listener.onError(992003, "未匹配到合适广告，请稍后重试");
                        }
                    } else if (adMessageType == 1) {
                        String errMsg = "未知错误";
                        // These defaults stay in place when the object is neither a String nor a
                        // ZjAdError, for example null.
                        int errCode = 990001;
                        if (object instanceof String) {
                            errMsg = (String) object;
                        } else if(object instanceof ZjAdError) {
                            try {
                                errCode = ((ZjAdError) object).getErrorCode();
                                errMsg = ((ZjAdError) object).getErrorMsg();
                            } catch (Throwable localThrowable) {
                                errMsg = "未知错误";
                            }
                        }
                        RewardedAdLoader.this.listener.onError(errCode, errMsg);
                    } else {
                        // Unknown message types return before release, so the loader stays live
                        // and can still deliver a later result.
                        return;
                    }
                    release();
                }
            }
        });
        // Receives results from the AdLoader thread and turns them into handler messages, so the
        // listener is called through the handler rather than directly from the loader thread.
        callback = new AdListener2<ZJRewardedAd>() {

            @Override
            public void onSuccess(ZJRewardedAd object) {
                if (object != null) {
                    BaseAdLoader.sendMessage(handler, 0, object);
                } else {
                    // A null success is turned into an error with code 992010 instead of reaching
                    // the listener as a loaded ad.
                    AdErrorDispatcher.dispatch(992010, "回调类型异常", handler, 1);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                AdErrorDispatcher.dispatch(992003, errorMsg, handler, 1);
            }

            @Override
            public void onException() {
                // The handler shows this string with the default code 990001, because String
                // objects only replace the message.
                BaseAdLoader.sendMessage(handler, 1, "onUncaughtException");
            }
        };
        // Reports per-slot outcomes. A failed slot gets both a result report and AdReporter status
        // 1, an error gets only reportError, and an abandoned slot gets only status 1.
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
     * Same as the full constructor with no scene id and pageType 1.
     */
    public RewardedAdLoader(Activity activity, String appId, String posId, String extra, boolean onlyCacheAd, int flags, ZJRewardedAdLoadListener listener) {
        this(activity, appId, posId, null, extra, onlyCacheAd, flags, listener, 1);
    }

    /**
     * Chooses the request class from the pair (adType, reward_type). Any pair not listed below
     * falls through to null, for example adType 7 with reward_type 1.
     */
    @Override
    public AdRequest<ZJRewardedAd> create(AdSlot2 adSlot2, AdLoader.LoadCallback<ZJRewardedAd> requestListener) {
        // Runs before any field of the slot is read.
        checkSlot(adSlot2);
        // A slot without a reward_type extra is treated as type 0.
        int rewardType = adSlot2.extras.getInt("reward_type", 0);
        switch (adSlot2.adType) {
            case 1:
                if (rewardType == 1) {
                    return new SourceOneExpressRewardedAd(requestListener, posId, adSlot2, adConfig);
                } else if (rewardType == 0) {
                    return new SourceOneRewardedAd(requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 2:
                if (rewardType == 0) {
                    return new GdtRewardVideoAd(requestListener, posId, adSlot2, adConfig);
                } else if (rewardType == 1 || rewardType == 2)
                    return new GdtFullScreenAd(activity, requestListener, posId, adSlot2, adConfig, rewardType);
                break;
            case 3:
                if (rewardType == 1) {
                    return new SourceThreeExpressRewardedAd(activity, requestListener, posId, adSlot2, adConfig);
                } else if (rewardType == 0) {
                    return new SourceThreeRewardedAd(activity, requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 4:
                if (rewardType == 2) {
                    return new BaiduRewardedInterstitialAd(requestListener, posId, adSlot2, adConfig);
                } else if (rewardType == 1) {
                    return new BaiduExpressRewardedAd(requestListener, posId, adSlot2, adConfig);
                } else if (rewardType == 0) {
                    return new BaiduFullScreenRewardedAd(requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 5:
                if (rewardType == 1) {
                    return new SourceFiveExpressRewardedAd(requestListener, posId, adSlot2, adConfig);
                } else if (rewardType == 0) {
                    return new SourceFiveRewardedAd(requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 6:
                // adType 6 yields a request only when the detector reports state 4. Any other
                // state returns null whatever the reward_type.
                if (SdkVersionDetector.getInstance().getSigmobState() == 4) {
                    if (rewardType == 1) {
                        return new SourceSixExpressRewardedAd(requestListener, posId, adSlot2, adConfig);
                    } else if (rewardType == 0) {
                        return new SourceSixRewardedAd(requestListener, posId, adSlot2, adConfig);
                    }
                }
                break;
            case 7:
                if (rewardType == 0) {
                    return new XlxVoiceRewardedAd(requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 8:
                if (rewardType == 0) {
                    // For reward_type 0, the detector's readiness check picks between two
                    // implementations, and both take the same arguments.
                    return SdkVersionDetector.getInstance().isIBookStarReady()
                            ? new YmRewardedAd(requestListener, posId, adSlot2, adConfig)
                            : new HzcjRewardedAd(requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 10:
                // When the detector reports ready, only this pair is used.
                if (SdkVersionDetector.getInstance().isDspReady()) {
                    if (rewardType == 1) {
                        return new DspRewardedAd(requestListener, posId, adSlot2, adConfig);
                    } else if (rewardType == 0) {
                        return new DspRewardVideoAdapter(requestListener, posId, adSlot2, adConfig);
                    }
                    // Leaves the switch, so with the detector ready a reward_type other than 0 or
                    // 1 returns null and does not reach the two adapters below.
                    break;
                }
                // Reached only when the detector is not ready. These adapters also receive the
                // activity.
                if (rewardType == 1) {
                    return new FullVideoAdAdapter(activity, requestListener, posId, adSlot2, adConfig);
                } else if (rewardType == 0) {
                    return new RewardVideoAdAdapter(activity, requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 14:
                if (rewardType == 2) {
                    return new GoogleRewardedInterstitialAd(requestListener, posId, adSlot2, adConfig);
                } else if (rewardType == 1) {
                    return new GoogleInterstitialRewardedAd(requestListener, posId, adSlot2, adConfig);
                } else if (rewardType == 0) {
                    return new GoogleRewardedAd(requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 16:
                if (rewardType == 0) {
                    return new SourceSixteenRewardedAd(activity, requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 18:
                if (rewardType == 0) {
                    return new AggregateSearchRewardedAd(requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 19:
                if (rewardType == 0) {
                    return new IncentiveRewardedAd(requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 20:
                if (rewardType == 0) {
                    return new SourceTwentyRewardedAd(requestListener, posId, adSlot2, adConfig);
                }
                break;
            case 21:
                if (rewardType == 0) {
                    return new SourceTwentyOneRewardedAd(activity, requestListener, posId, adSlot2, adConfig);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Must run after construction and before release, because release nulls adConfig and callback,
     * which this method reads.
     */
    @Override
    public void loadAd(AdResponse response) {
        adConfig.bidding = response.bidding;
        adConfig.bidType = response.bidType;

        // Extra bidding setup runs only when bidding is on and bidType is above 1. For example,
        // bidType 2 triggers it and bidType 1 does not.
        if (adConfig.bidding && adConfig.bidType > 1) {
            adConfig.initBidding(context);
        }

        // The bidding fields above are written before the thread starts, so requests built in
        // create see them. The timeout and posId come from BaseAdLoader.
        new AdLoader.AdLoaderBuilder<ZJRewardedAd>().setTimeout(timeoutMillis).setPosId(posId).setConfig(response)
                .setRequester(this).setListener(callback).setCallback(eventListener).build().thread.start();
    }

    @Override
    public void onLoadFailed(int code, String message) {
        // With flag bit 2 set, a cached ad is delivered instead of the failure when one is available
        if ((flags & 2) != 0) {
            // check(0) returns whether a cached entry exists and its string payload. With flags 6,
            // both bit 2 and bit 4 are set, so a hit is wrapped with true as the last argument;
            // with flags 2 it gets false.
            Pair<Boolean, String> pair = CacheChecker.check(0);
            if (pair.first) {
                // Goes through callback like a normal load, so the listener receives onAdLoaded
                // through the handler and the loader is then released.
                callback.onSuccess(new AdMessage(pair.second, adConfig.expressMode, (flags & 4) != 0));
                return;
            }
        }

        // Reached when bit 2 is clear or the cache has nothing, and it reports the given code and
        // message as an error.
        AdErrorDispatcher.dispatch(code, message, handler, 1);
    }

    @Override
    public void release() {
        // Because of the null check, a repeat call does not touch a handler that is already gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
        callback = null;
        eventListener = null;
        adConfig = null;
    }
}
