/*
 * Loads express draw-feed video ads through TTAdNative and wraps each returned TTNativeExpressAd
 * in an ExpressFeedFullVideoAd. loadAd checks the activity and the native instance, then asks for
 * up to three ads at a size taken from config or from the screen. The SDK answers through onError
 * or onNativeExpressAdLoad, which report either a failure or this object as the result to the
 * AdLoader. Each wrapped ad receives the SDK's render, show, click and error callbacks and passes
 * them to an AdEventListener. That listener records and reports each event, then posts a code to a
 * main-looper Handler, which calls the caller's interaction listener. Video playback callbacks
 * skip the handler and go straight to the play listener.
 */
package com.zj.zjsdkplug.internal.feedvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad.AdBase2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

public class ExpressFeedFullVideoLoader extends AdResult implements AdLoadCallback<List<ZjExpressFeedFullVideoAd>>,
        TTAdNative.NativeExpressAdListener {
    /**
     * Used as the Logger tag and as the prefix of the load-exception message, for example
     * "-603_NullPointerException".
     */
    public static final String ERROR_TAG = "-603";
    public final Activity activity;
    /**
     * Stays null until onNativeExpressAdLoad fills it, so getAds returns null before a successful
     * load.
     */
    public List<ZjExpressFeedFullVideoAd> ads;
    public final AdConfig adConfig;

    public ExpressFeedFullVideoLoader(AdLoader loader, Activity activity, String placement, AdSlot2 slot, AdConfig adConfig) {
        super(loader, placement, slot);
        this.activity = activity;
        this.adConfig = adConfig;
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> getAds() {
        return ads;
    }

    /**
     * Returns {width, height}. The configured expressSize is used only when both of its sides are
     * positive: a size of 0x500 fails the check and the screen size is used instead. If reading
     * the screen size throws, the result is 360x600.
     */
    public final int[] getExpressSize() {
        int[] size = new int[2];
        ZjSize zjSize = adConfig.expressSize;
        if (zjSize != null && zjSize.getWidth() > 0 && zjSize.getHeight() > 0) {
            size[0] = zjSize.getWidth();
            size[1] = zjSize.getHeight();
        } else {
            try {
                size[0] = (int) ScreenUtils.getWidth(activity);
                size[1] = (int) ScreenUtils.getHeight(activity);
            } catch (Throwable t) {
                Logger.error(ERROR_TAG, "size error", t);
                size[0] = 360;
                size[1] = 600;
            }
        }
        return size;
    }

    @Override
    public void loadAd() {
        // With no loader set, nothing is requested and no callback is made.
        if (super.loader != null) {
            if (activity == null || activity.isFinishing()) {
                super.loader.notifyFailure(super.slot, 992012,
                        "Activity为空或Finished");
                return;
            }
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttAdNative == null) {
                super.loader.notifyFailure(super.slot, 992006,
                        "渠道初始化未完成");
                return;
            }
            try {
                // Caps the request at three: an adCount of 5 becomes 3, while 0 or a negative
                // count passes through unchanged.
                int count = Math.min(adConfig.adCount, 3);
                int[] size = getExpressSize();
                // Passing this as the listener routes the SDK's answer to onError or
                // onNativeExpressAdLoad.
                ttAdNative.loadExpressDrawFeedAd(new AdSlot.Builder()
                        .setCodeId(super.slot.codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(count)
                        .setExpressViewAcceptedSize(size[0], size[1])
                        .build(), this);
            } catch (Throwable t) {
                Logger.error(ERROR_TAG, "loadExpressDrawFeedAd error", t);
                // Exceptions thrown while building or sending the request become failure code
                // 992002, with the exception's simple class name appended to ERROR_TAG.
                AdLoader loader = super.loader;
                if (loader != null) {
                    loader.notifyFailure(super.slot, 992002,
                            ERROR_TAG + "_" + t.getClass().getSimpleName());
                }
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Forwards the SDK's own code and message, and reports event type 4, but only while a
        // loader is attached.
        AdLoader loader = super.loader;
        if (loader != null) {
            loader.notifyFailure(super.slot, code, message);
            AdReporter.report(super.slot, 4, code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (super.loader != null) {
            if (list != null && list.size() > 0) {
                // Each callback builds a new list that replaces any earlier one. A wrapper whose
                // construction throws is logged and skipped, so the result can hold fewer ads than
                // the SDK returned.
                ads = new LinkedList<>();
                for (TTNativeExpressAd ttNativeAd : list) {
                    try {
                        ads.add(new ExpressFeedFullVideoAd(super.slot, super.unitId, ttNativeAd));
                    } catch (Throwable t) {
                        Logger.error(ERROR_TAG, "unknown error", t);
                    }
                }
                // Succeeds only when at least one wrapper was built. Otherwise control falls
                // through to the same 992008 failure used for a null or empty list.
                if (ads != null && !ads.isEmpty()) {
                    super.loader.notifyResult(super.slot, this);
                    return;
                }
            }
            super.loader.notifyFailure(super.slot, 992008,
                    "渠道返回为空");
        }
    }

    /**
     * Wraps one SDK ad and acts as its interaction and video listener once render registers it.
     */
    public static class ExpressFeedFullVideoAd extends AdBase2 implements ZjExpressFeedFullVideoAd,
            TTNativeExpressAd.ExpressAdInteractionListener, TTNativeExpressAd.ExpressVideoAdListener {
        /**
         * The slot passed to every eventListener call, so records and reports are tied to this
         * ad's slot.
         */
        public final AdSlot2 adInfo;
        public ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
        public ZjExpressFeedFullVideoAd.FeedVideoPlayListener playListener;
        public final TTNativeExpressAd ttAd;
        /**
         * Set by render; after a successful render, its children are replaced by the ad view. It
         * stays null when render() is called without a container.
         */
        public ViewGroup container;
        public View expressView;

        public ExpressFeedFullVideoAd(AdSlot2 adInfo, String placement, TTNativeExpressAd ttAd) {
            super(placement, 6);
            this.adInfo = adInfo;
            this.ttAd = ttAd;
            // message codes: 3 render fail, 4 render success, 5 show, 6 click
            super.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 4: {
                            if (interactionListener != null) {
                                View view = null;
                                int width = 0;
                                int height = 0;
                                // A message object that is not a View reaches the listener as a
                                // null view sized 0x0.
                                if (msg.obj instanceof View) {
                                    view = (View) msg.obj;
                                    width = view.getWidth();
                                    height = view.getHeight();
                                }
                                interactionListener.onRenderSuccess(view, width, height);
                            }
                            break;
                        }
                        case 3: {
                            if (interactionListener != null) {
                                int code = 993001;
                                String message = "";
                                // If the object is null or not a ZjAdError, the failed cast is
                                // caught and the defaults 993001 and "" are used.
                                try {
                                    ZjAdError adError = (ZjAdError) msg.obj;
                                    code = adError.getErrorCode();
                                    message = adError.getErrorMsg();
                                } catch (Throwable e) {
                                }
                                interactionListener.onRenderFail(null, new ZjAdError(code, message));
                            }
                            break;
                        }
                        case 5: {
                            if (interactionListener != null) {
                                // Show and click always pass a null view and type 0, whatever the
                                // SDK supplied.
                                interactionListener.onAdShow(null, 0);
                            }
                            break;
                        }
                        case 6: {
                            if (interactionListener != null) {
                                interactionListener.onAdClicked(null, 0);
                            }
                            break;
                        }
                    }
                    return false;
                }
            });
            // Every event is recorded first, then posted to the handler; the listener hears of it
            // only after the recording is done.
            super.eventListener = new AdEventListener() {
                @Override
                public void onShow(AdSlot2 slot) {
                    recordShow(slot);
                    // Posts show code 5, then reports events 2 and 3 for the same slot.
                    sendMessage(handler, 5);
                    AdReporter.report(slot, 2);
                    AdReporter.report(slot, 3);
                }

                @Override
                public void onClick(AdSlot2 slot) {
                    recordClick(slot);
                    sendMessage(handler, 6);
                }

                @Override
                public void onError(AdSlot2 slot, int code, String message) {
                    recordError(slot, code, message);
                    // The ZjAdError travels as the message object so that case 3 can unpack its
                    // code and message.
                    sendMessage(handler, 3, new ZjAdError(code, message));
                }

                @Override
                public void onRenderSuccess(View view) {
                    sendMessage(handler, 4, view);
                }
            };
        }

        @Override
        public View getExpressAdView() {
            return expressView;
        }

        @Override
        public void onAdClicked(View view, int type) {
            super.eventListener.onClick(adInfo);
        }

        @Override
        public void onAdShow(View view, int type) {
            super.eventListener.onShow(adInfo);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // Every render failure becomes code 993006, with the SDK's code and message joined
            // together: code 101 and msg "timeout" give "101timeout".
            super.eventListener.onError(adInfo, 993006, code + "" + msg);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Keeps the view so getExpressAdView returns it; it returns null before the first
            // success.
            expressView = view;
            if (container != null) {
                // Clearing the container first leaves it holding only this ad's view.
                container.removeAllViews();
                container.addView(expressView);
            }
            super.eventListener.onRenderSuccess(expressView);
        }

        @Override
        public void render(ViewGroup container) {
            try {
                this.container = container;
                // Both listeners are registered before render, so the render result comes back to
                // this object.
                this.ttAd.setExpressInteractionListener(this);
                this.ttAd.setVideoAdListener(this);
                this.ttAd.render();
            } catch (Throwable t) {
                Logger.warn(ERROR_TAG, "render error", t);
                // An exception here becomes a 993006 error with an empty message, which reaches
                // the interaction listener through case 3.
                super.eventListener.onError(adInfo, 993006, "");
            }
        }

        @Override
        public void render() {
            // Renders without a container, so the caller has to take the view from onRenderSuccess
            // or getExpressAdView.
            render(null);
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener playListener) {
            this.playListener = playListener;
        }

        @Override
        public void setVideoSoundEnable(boolean enable) {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean can) {
            ttAd.setCanInterruptVideoPlay(can);
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onClickRetry() {
        }

        @Override
        public void onDestroy() {
            // Releases the SDK ad; the wrapper should not be rendered again afterwards.
            ttAd.destroy();
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void onProgressUpdate(long progress, long duration) {
        }

        @Override
        public void onVideoAdStartPlay() {
            if (playListener != null) {
                playListener.onVideoStart();
            }
        }

        @Override
        public void onVideoAdPaused() {
            if (playListener != null) {
                playListener.onVideoPause();
            }
        }

        @Override
        public void onVideoAdContinuePlay() {
            if (playListener != null) {
                playListener.onVideoResume();
            }
        }

        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoError(int errCode, int extraCode) {
            if (playListener != null) {
                // Play errors become code 993009, with both SDK codes joined by a bar: 2 and 7
                // give "2|7".
                playListener.onVideoError(new ZjAdError(993009, errCode + "|" + extraCode));
            }
        }

        @Override
        public void onVideoAdComplete() {
            if (playListener != null) {
                playListener.onVideoCompleted();
            }
        }
    }
}
