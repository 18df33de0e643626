/*
 * Loads draw-style video ads from an ad SDK for a feed full-screen video slot and takes part in
 * bidding through getPrice and sendBidResult. loadAd checks the Activity, parses the numeric
 * position id and asks for at most five ads, with this object as the SDK listener. onError or
 * onDrawAdLoad then calls the AdLoader's notifyFailure or notifyResult. Each returned ad is
 * wrapped in KsDrawFeedFullVideoAd, which builds its view from the loader's Activity and sends
 * show, click and render events through eventListener to a main-looper Handler. Playback events go
 * straight to an optional FeedVideoPlayListener. getPrice and sendBidResult iterate ads, so they
 * depend on a load having filled it.
 */
package com.zj.zjsdkplug.internal.feedvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad.AdBase2;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.result.AdFailResult;
import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class KsDrawFeedFullVideoLoader extends AdFailResult
        implements AdLoadCallback<List<ZjExpressFeedFullVideoAd>>, KsLoadManager.DrawAdListener {

    /**
     * Prefix for log entries and for the 992002 failure message, for example
     * "-601_NullPointerException".
     */
    public static final String ERROR_CODE = "-601";
    public final AdConfig config;
    /**
     * loadAd refuses to run when this is null or finishing, and every wrapper builds its draw view
     * from it.
     */
    public final Activity activity;
    /**
     * Filled by onDrawAdLoad only with KsDrawFeedFullVideoAd instances, which is what lets
     * getPrice and sendBidResult cast each element.
     */
    public List<ZjExpressFeedFullVideoAd> ads;


    public KsDrawFeedFullVideoLoader(AdLoader loader, Activity activity, String unitId, AdSlot2 slot, AdConfig config) {
        super(loader, unitId, slot);
        this.activity = activity;
        this.config = config;
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> getAds() {
        return ads;
    }

    @Override
    public int getPrice() {
        // Starts at 0 and keeps the highest eCPM among the loaded ads. For eCPMs of 120, 300 and
        // 80 the price is 300; if every value is negative the result stays 0.
        int price = 0;
        for (ZjExpressFeedFullVideoAd ad : ads) {
            price = Math.max(price, ((KsDrawFeedFullVideoAd) ad).ksDrawAd.getECPM());
        }
        return price;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        for (ZjExpressFeedFullVideoAd ad : ads) {
            KsDrawAd drawAd = ((KsDrawFeedFullVideoAd) ad).ksDrawAd;
            // Each ad has its own try, so a throw while reporting one ad is logged and the
            // remaining ads still receive the result.
            try {
                if (win) {
                    // Winners receive the winning and second prices. Losers receive a loss report
                    // that AdPlatformMapper builds from the loss reason, the winning network id
                    // and the price.
                    drawAd.setBidEcpm(price, secondPrice);
                } else {
                    Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildKsExposureFailed(lossReason, adnId, price);
                    drawAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable e) {
                Logger.warn(ERROR_CODE, "setBidEcpm error", e);
            }
        }
    }

    @Override
    public void loadAd() {
        if (loader != null) {
            // The Activity is checked before anything else because the draw views are created from
            // it later; a null or finishing Activity fails with 992012.
            if (activity == null || activity.isFinishing()) {
                loader.notifyFailure(slot, 992012, "Activity为空或Finished");
                return;
            }
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            if (loadManager == null) {
                loader.notifyFailure(slot, 992006, "渠道初始化未完成");
            } else {
                long posId;
                try {
                    // The SDK takes a numeric position id, so a value such as "abc" fails with
                    // 992007 and no request is made.
                    posId = Long.parseLong(slot.posId);
                } catch (NumberFormatException e) {
                    loader.notifyFailure(slot, 992007, "渠道配置错误");
                    return;
                }
                try {
                    // The requested count is capped at 5: a configured count of 8 asks for 5, and
                    // a count of 3 asks for 3.
                    int adNum = Math.min(this.config.count, 5);
                    loadManager.loadDrawAd(new KsScene.Builder(posId)
                            .adNum(adNum).build(), this);
                } catch (Throwable e) {
                    Logger.error(ERROR_CODE, "loadDrawAd error", e);
                    if (loader != null) {
                        // Errors thrown while building the scene or starting the load are reported
                        // as 992002, with the exception's class name appended to the prefix.
                        loader.notifyFailure(slot, 992002, ERROR_CODE + '_' + e.getClass().getSimpleName());
                    }
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (loader != null) {
            // SDK load errors pass on the SDK's code and message and are then reported with code
            // 4.
            loader.notifyFailure(slot, errorCode, message);
            AdReporter.report(slot, 4, errorCode, message);
        }
    }

    @Override
    public void onDrawAdLoad(@Nullable List<KsDrawAd> ksDrawAds) {
        if (loader != null) {
            // A null list, an empty list, and a list where every wrap throws all end in 992008. A
            // partly wrapped list still succeeds with the ads that wrapped.
            if (ksDrawAds != null && ksDrawAds.size() > 0) {
                ads = new LinkedList<ZjExpressFeedFullVideoAd>();
                for (KsDrawAd ad : ksDrawAds) {
                    try {
                        ads.add(new KsDrawFeedFullVideoAd(activity, slot, unitId, ad));
                    } catch (Throwable throwable) {
                        Logger.error(ERROR_CODE, "unknown error", throwable);
                    }
                }
                if (!ads.isEmpty()) {
                    loader.notifyResult(slot, this);
                    return;
                }
            }
            loader.notifyFailure(slot, 992008, "渠道返回为空");
        }
    }

    public static class KsDrawFeedFullVideoAd extends AdBase2
            implements ZjExpressFeedFullVideoAd, KsDrawAd.AdInteractionListener {

        public final Activity activity;
        public final AdSlot2 slot;
        public final KsDrawAd ksDrawAd;
        /**
         * Receives render, show, click and failure callbacks through the handler; messages handled
         * while this is null are dropped.
         */
        public FeedFullVideoAdInteractionListener interactionListener;
        /**
         * Receives playback callbacks directly on whatever thread the SDK uses, not through the
         * handler; events arriving while this is null are ignored.
         */
        public FeedVideoPlayListener playListener;

        public KsDrawFeedFullVideoAd(Activity activity, AdSlot2 slot, String unitId, KsDrawAd ksDrawAd) {
            super(unitId, 6);
            this.activity = activity;
            this.slot = slot;
            this.ksDrawAd = ksDrawAd;
            // Delivers callbacks on the main thread: 3 render fail, 4 render success, 5 show, 6 click
            super.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 3:
                            if (interactionListener != null) {
                                int code = 993001;
                                String msgInfo = "";
                                try {
                                    // A payload that is null or not a ZjAdError makes the cast or
                                    // the getter throw, leaving the defaults 993001 and an empty
                                    // message.
                                    ZjAdError error = (ZjAdError) msg.obj;
                                    code = error.getErrorCode();
                                    msgInfo = error.getErrorMsg();
                                } catch (Throwable ignore) {
                                }
                                interactionListener.onRenderFail(null, new ZjAdError(code, msgInfo));
                            }
                            break;
                        case 4:
                            if (interactionListener != null) {
                                int width = 0;
                                int height = 0;
                                View view = null;
                                // Size is read when the message runs, so a view that has not been
                                // laid out yet reports 0 by 0.
                                if (msg.obj instanceof View) {
                                    view = (View) msg.obj;
                                    width = view.getWidth();
                                    height = view.getHeight();
                                }
                                interactionListener.onRenderSuccess(view, width, height);
                            }
                            break;
                        case 5:
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            break;
                        case 6:
                            if (interactionListener != null) {
                                interactionListener.onAdClicked(null, 0);
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            super.eventListener = new AdEventListener() {
                @Override
                public void onClick(AdSlot2 slot) {
                    recordClick(slot);
                    sendMessage(handler, 6);
                }

                @Override
                public void onShow(AdSlot2 slot) {
                    recordShow(slot);
                    sendMessage(handler, 5);
                    AdReporter.report(slot, 2);
                    AdReporter.report(slot, 3);
                }

                @Override
                public void onRenderSuccess(View expressAdView) {
                    sendMessage(handler, 4, expressAdView);
                }

                @Override
                public void onError(AdSlot2 slot, int errorCode, String message) {
                    recordError(slot, errorCode, message);
                    sendMessage(handler, 3, new ZjAdError(errorCode, message));
                }
            };
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void setVideoSoundEnable(boolean soundEnable) {

        }

        @Override
        public void render() {
            render(null);
        }

        @Override
        public void render(ViewGroup container) {
            try {
                // The interaction listener is set before the view is built, so show, click and
                // playback callbacks come to this wrapper.
                ksDrawAd.setAdInteractionListener(this);
                View drawView = ksDrawAd.getDrawView(activity);
                if (container != null) {
                    // Existing children are removed before the draw view is added, so the
                    // container ends up holding only this ad.
                    container.removeAllViews();
                    container.addView(drawView);
                }
                // Success is signalled right after the view is built rather than from an SDK
                // callback. Message 4 therefore follows every render that does not throw,
                // including render() with no container.
                super.eventListener.onRenderSuccess(drawView);
            } catch (Throwable e) {
                Logger.warn(ERROR_CODE, "render error", e);
                // Any throw while building or attaching the view becomes error 993006 with an
                // empty message, delivered as onRenderFail.
                super.eventListener.onError(slot, 993006, "");
            }
        }

        @Override
        public View getExpressAdView() {
            // Asks the SDK for the draw view on each call, using the stored Activity, instead of
            // holding the view built in render.
            return ksDrawAd.getDrawView(activity);
        }

        @Override
        public void onResume() {

        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
            this.playListener = listener;
        }

        @Override
        public void onAdClicked() {
            super.eventListener.onClick(slot);
        }

        @Override
        public void onAdShow() {
            super.eventListener.onShow(slot);
        }

        @Override
        public void onVideoPlayStart() {
            if (playListener != null) {
                playListener.onVideoStart();
            }
        }

        @Override
        public void onVideoPlayError() {
            if (playListener != null) {
                // The SDK gives no error details here, so the caller always gets the fixed code
                // 993009.
                playListener.onVideoError(new ZjAdError(993009, "视频播放出错"));
            }
        }

        @Override
        public void onVideoPlayEnd() {
            if (playListener != null) {
                playListener.onVideoCompleted();
            }
        }

        @Override
        public void onVideoPlayPause() {
            if (playListener != null) {
                playListener.onVideoPause();
            }
        }

        @Override
        public void onVideoPlayResume() {
            if (playListener != null) {
                playListener.onVideoResume();
            }
        }
    }
}
