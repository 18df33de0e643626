/*
 * Loads express video ads from an ad SDK for a feed full-screen video slot and wraps each one as a
 * ZjExpressFeedFullVideoAd for the caller. loadAd builds a request from the slot's position id and
 * config and passes this object as the SDK listener. The SDK replies through onLoadError or
 * onExpressVideoAdLoad, which call the AdLoader's notifyFailure or notifyResult; after a success,
 * getAds returns the wrapped list. During render, each wrapper registers itself as its SDK ad's
 * interaction listener and turns SDK callbacks into AdEventListener calls. Those calls post
 * numbered messages to a main-looper Handler, which invokes the caller's
 * FeedFullVideoAdInteractionListener; messages handled while that listener is null are dropped.
 */
package com.zj.zjsdkplug.internal.feedvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspExpressVideoAdRequest;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad.AdBase2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class DspFeedFullVideoLoader extends AdResult
        implements AdLoadCallback<List<ZjExpressFeedFullVideoAd>>, DspLoadManager.ExpressVideoAdListener {

    /**
     * Prefix for log entries and for the 992002 failure message: an IllegalStateException thrown
     * in loadAd becomes the message "-604_IllegalStateException".
     */
    public static final String ERROR_CODE = "-604";
    /**
     * Filled by onExpressVideoAdLoad with one wrapper per SDK ad that wrapped without throwing. It
     * stays null until the first load callback with ads and is replaced on each later one.
     */
    public List<ZjExpressFeedFullVideoAd> ads;


    public DspFeedFullVideoLoader(AdLoader loader, String unitId, AdSlot2 slot) {
        super(loader, unitId, slot);
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> getAds() {
        return ads;
    }

    @Override
    public void loadAd() {
        if (loader != null) {
            try {
                DspLoadManager loadManager = Dsp.getLoadManager();
                // A null load manager means the SDK has not finished initializing, so the load
                // fails with 992006 and no request is sent.
                if (loadManager == null) {
                    if (loader != null) {
                        loader.notifyFailure(this.slot, 992006, "渠道初始化未完成");
                    }
                } else {
                    DspExpressVideoAdRequest request = new DspExpressVideoAdRequest(slot.posId);
                    // The app id override applies only when init_switch is exactly 1 and app_id is
                    // non-empty. These lookups sit inside the outer try, so a config read that
                    // throws ends in the 992002 failure.
                    if (slot.config.getInt("init_switch") == 1) {
                        String appId = slot.config.getString("app_id");
                        if (StringUtils.isNotEmpty(appId)) {
                            request.setAppId(appId);
                        }
                    }
                    // The download-confirm setter has its own try, so a throw from it is swallowed
                    // and the load still goes ahead. Only a download_confirm value of 1 enables
                    // it; a missing key gives false.
                    try {
                        request.isDownloadConfirm(slot.config.optInt("download_confirm", 0) == 1);
                    } catch (Throwable e) {
                    }
                    // This object is the listener, so the outcome arrives later through
                    // onLoadError or onExpressVideoAdLoad.
                    loadManager.loadExpressVideoAd(request, this);
                }
            } catch (Throwable e) {
                Logger.error(ERROR_CODE, "loadAd error", e);
                // Any throw while building or sending the request is reported once as 992002, with
                // the exception's simple class name appended to the prefix.
                loader.notifyFailure(this.slot, 992002, ERROR_CODE + '_' + e.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onLoadError(int errorCode, String message) {
        if (loader != null) {
            // Load failures pass on the SDK's own code and message unchanged, then are reported
            // with code 4, the same code used for render and playback failures.
            loader.notifyFailure(slot, errorCode, message);
            AdReporter.report(slot, 4, errorCode, message);
        }
    }

    @Override
    public void onExpressVideoAdLoad(@NonNull List<DspExpressVideoAd> dspAds) {
        if (loader != null) {
            // Each SDK ad is wrapped separately, so a failed wrap is logged and skipped. For
            // example, three returned ads with one failing wrap give a list of two and a success.
            // Only an empty list, or one where every wrap fails, falls through to 992008.
            if (dspAds.size() > 0) {
                ads = new LinkedList<>();
                for (DspExpressVideoAd ad : dspAds) {
                    try {
                        ads.add(new DspFeedFullVideoAd(slot, unitId, ad));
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

    public static class DspFeedFullVideoAd extends AdBase2
            implements ZjExpressFeedFullVideoAd, DspExpressVideoAd.InteractionListener {

        public final AdSlot2 slot;
        public final DspExpressVideoAd dspAd;
        public FeedFullVideoAdInteractionListener interactionListener;
        /**
         * Set by the render-success callback and cleared by onDestroy, so getExpressAdView returns
         * null before rendering and after destroy.
         */
        public View expressView;
        /**
         * Holds the container passed to render until the rendered view has been attached to it;
         * reset to null after a successful attach.
         */
        public ViewGroup container;

        public DspFeedFullVideoAd(AdSlot2 slot, String unitId, DspExpressVideoAd ad) {
            super(unitId, 6);
            this.slot = slot;
            this.dspAd = ad;
            // Delivers callbacks on the main thread: 3 render fail, 4 render success, 5 show, 6 click
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 3:
                            if (interactionListener != null) {
                                int code = 993001;
                                String msgInfo = "";
                                // msg.obj is expected to hold a ZjAdError. If it is null or
                                // another type, the cast or the getter throws, and the defaults
                                // 993001 and an empty message are sent instead.
                                try {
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
                                // Size is read when the message runs on the main thread, so a view
                                // not yet laid out reports 0 by 0. A non-View payload sends a null
                                // view with 0 by 0.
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
            eventListener = new AdEventListener() {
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
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void render() {
            render(null);
        }

        @Override
        public void render(ViewGroup container) {
            try {
                this.container = container;
                // The listener is attached before render so that render-success, render-failure,
                // show and click callbacks for this render come back to this wrapper.
                dspAd.setInteractionListener(this);
                Activity activity = null;
                // The SDK receives an Activity only when the container's context is one; render()
                // and containers built on a non-Activity context pass null.
                if (container != null) {
                    Context context = container.getContext();
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                }
                dspAd.render(activity);
            } catch (Throwable e) {
                Logger.warn(ERROR_CODE, "render error", e);
                // A throw during render becomes error 993006 with an empty message, which reaches
                // the caller as onRenderFail through message 3.
                eventListener.onError(slot, 993006, "");
            }
        }

        @Override
        public View getExpressAdView() {
            return expressView;
        }

        @Override
        public void onDestroy() {
            expressView = null;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public void setVideoSoundEnable(boolean soundEnable) {
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
        }

        @Override
        public void onExpressVideoAdShow() {
            if (eventListener != null) {
                eventListener.onShow(slot);
            }
        }

        @Override
        public void onExpressVideoAdClick() {
            if (eventListener != null) {
                eventListener.onClick(slot);
            }
        }

        @Override
        public void onExpressVideoRenderFail(int errorCode, String message) {
            if (eventListener != null) {
                eventListener.onError(slot, errorCode, message);
            }
            // The failure report sits outside the null check, so it is sent even when
            // eventListener is null.
            AdReporter.report(slot, 4, errorCode, message);
        }

        @Override
        public void onExpressVideoRenderSuccess(@NonNull View view) {
            expressView = view;
            if (container != null) {
                try {
                    // addView throws if the view already has a parent, so the container is cleared
                    // first when its first child is already this view. If the view sits at another
                    // index, addView still throws, and that is reported as 993006 with the
                    // exception's class name.
                    if (container.getChildCount() > 0 && container.getChildAt(0) == expressView) {
                        container.removeAllViews();
                    }
                    container.addView(expressView);
                    // Clearing the container means a later render-success callback will not
                    // re-attach the view unless render is called with a container again.
                    container = null;
                } catch (Throwable e) {
                    if (eventListener != null) {
                        eventListener.onError(slot, 993006, e.getClass().getSimpleName());
                    }
                }
            }
            // This runs after the attach attempt whatever its outcome, so a failed attach posts
            // message 3 and then message 4.
            if (eventListener != null) {
                eventListener.onRenderSuccess(view);
            }
        }

        @Override
        public void onDownloadConfirmDialogShow() {
        }

        @Override
        public void onDownloadConfirmDialogDismiss() {
        }

        @Override
        public void onExpressVideoPlayError(int errorCode, String message) {
            // Playback errors take the same path as render failures, so the caller sees them
            // through onRenderFail, and they are reported with code 4.
            if (eventListener != null) {
                eventListener.onError(slot, errorCode, message);
            }
            AdReporter.report(slot, 4, errorCode, message);
        }
    }

}
