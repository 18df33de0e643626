/*
 * Requests native video ads from the com.qq.e native SDK and wraps each returned item as a
 * full-screen feed video ad. loadAd starts the request with this object as the SDK listener, and
 * the SDK then answers through onNoAD or onADLoaded, which hand a failure or this result object to
 * the AdLoader. Each FeedFullVideoAdImpl builds its views when render is called, binds the SDK
 * data to them and relays SDK exposure, click, render and error events through its
 * AdEventListener. That listener posts messages to a main-looper handler, which calls the app's
 * interaction listener. Price and bid results are computed over all wrapped items.
 */
package com.zj.zjsdkplug.internal.feedvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad.AdBase2;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.express.GdtNativeExpressLoader;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.result.AdFailResult;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.ScreenUtils;
import com.zj.zjsdkplug.internal.view.ProgressOverlayView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves both as the result given to the AdLoader and as the SDK listener for its own request, so
 * ads is filled only after onADLoaded has run.
 */
public class FeedFullVideoAdLoader extends AdFailResult implements AdLoadCallback<List<ZjExpressFeedFullVideoAd>>, NativeADUnifiedListener {

    public final Activity activity;
    public final AdConfig adConfig;
    /**
     * Null until onADLoaded runs; then holds only the items whose wrapper was built without
     * throwing.
     */
    public List<ZjExpressFeedFullVideoAd> ads;

    /**
     * Used as the log tag and as the prefix of the failure message built in loadAd from the
     * exception class name.
     */
    public static final String ERROR_CODE = "-602";

    public FeedFullVideoAdLoader(AdLoader loader, Activity activity, String posId, AdSlot2 adSlot, AdConfig adConfig) {
        super(loader, posId, adSlot);
        this.activity = activity;
        this.adConfig = adConfig;
    }


    @Override
    public List<ZjExpressFeedFullVideoAd> getAds() {
        return ads;
    }

    @Override
    public int getPrice() {
        // Returns the highest eCPM among loaded items, starting from 0: items with 120 and 300
        // give 300, and an empty list gives 0. The cast holds because onADLoaded adds only
        // FeedFullVideoAdImpl instances.
        int price = 0;
        for (ZjExpressFeedFullVideoAd ad : ads) {
            price = Math.max(price, ((FeedFullVideoAdImpl) ad).adData.getECPM());
        }
        return price;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        // One bid info map is built and sent to every item; win selects the win notification,
        // otherwise the loss notification is sent.
        HashMap<String, Object> info = GdtNativeExpressLoader.bidInfo(win, price, secondPrice, lossReason, adnId);
        for (ZjExpressFeedFullVideoAd ad : ads) {
            try {
                if (win) {
                    ((FeedFullVideoAdImpl) ad).adData.sendWinNotification(info);
                } else {
                    ((FeedFullVideoAdImpl) ad).adData.sendLossNotification(info);
                }
            } catch (Throwable e) {
                // A failure on one item is logged and the loop goes on with the remaining items.
                Logger.warn(ERROR_CODE, "sendWinNotification error", e);
            }
        }
    }


    @Override
    public void loadAd() {
        // Without a loader there is nowhere to deliver a result, so the request is skipped with no
        // callback.
        if (loader == null) {
            return;
        }
        // A missing or finishing activity is reported as failure 992012 before any SDK object is
        // created.
        if (activity == null || activity.isFinishing()) {
            loader.notifyFailure(slot, 992012, "Activity为空或Finished");
            return;
        }
        // Caps the requested count at 5: adCount 8 requests 5, adCount 3 requests 3.
        int max = Math.min(this.adConfig.adCount, 5);
        try {
            // Passing this as the listener routes the SDK's reply to onNoAD or onADLoaded.
            NativeUnifiedAD unifiedAD = new NativeUnifiedAD(activity, slot.unitId, this);
            unifiedAD.setMaxVideoDuration(60);
            unifiedAD.loadData(max);
        } catch (Throwable e) {
            // Any exception from creating or starting the request becomes failure 992002 with a
            // message such as "-602_IllegalStateException".
            Logger.logError(ERROR_CODE, "loadData error", e);
            loader.notifyFailure(slot, 992002, ERROR_CODE + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Copies the field once so the null check and the calls below use the same reference.
        AdLoader loader = this.loader;
        if (loader != null) {
            // The SDK's error code and message go both to the loader and to AdReporter.
            loader.notifyFailure(slot, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(slot, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        AdLoader loader = this.loader;
        if (loader == null) {
            return;
        }
        // A null or empty SDK list skips straight to failure 992008.
        if (list != null && list.size() > 0) {
            this.ads = new LinkedList<ZjExpressFeedFullVideoAd>();
            for (NativeUnifiedADData adData : list) {
                try {
                    // An item whose wrapper throws is logged and dropped, so the remaining items
                    // can still be delivered.
                    ads.add(new FeedFullVideoAdImpl(this.activity, this.slot, this.unitId, adData));
                } catch (Throwable e) {
                    Logger.logError(FeedFullVideoAdLoader.ERROR_CODE, "unknown error", e);
                }
            }
            // If every wrapper failed, ads is an empty list and the code falls through to the same
            // 992008 failure as an empty SDK reply.
            if (ads != null && !ads.isEmpty()) {
                loader.notifyResult(slot, this);
                return;
            }
        }
        loader.notifyFailure(slot, 992008, "渠道返回为空");
    }


    /**
     * Wraps one SDK data item. Views are created on each render call, and SDK callbacks travel
     * through eventListener to the handler, which calls interactionListener on the main thread.
     */
    public static class FeedFullVideoAdImpl extends AdBase2 implements ZjExpressFeedFullVideoAd, NativeADEventListener {

        public final Activity activity;
        public final AdSlot2 slot;
        public final NativeUnifiedADData adData;
        /**
         * Read once at construction; decides whether the confirm listener is installed and which
         * clickable list in bindAd receives the overlay's views.
         */
        public final boolean downloadConfirm;

        /**
         * Null until createViews runs; bindAd and getExpressAdView depend on it.
         */
        public NativeAdContainer containerView;
        public MediaView mediaView;
        public ProgressOverlayView progressView;

        public FeedFullVideoAdInteractionListener interactionListener;
        public FeedVideoPlayListener videoPlayListener;

        /**
         * Read only when bindAd builds the VideoOption, so a change after render does not affect
         * the current playback.
         */
        public boolean soundEnabled = true;


        public FeedFullVideoAdImpl(Activity activity, AdSlot2 slot, String posId, NativeUnifiedADData adData) {
            super(posId, 6);
            this.activity = activity;
            this.slot = slot;
            this.adData = adData;
            this.downloadConfirm = slot.config.isDownloadConfirm();
            if (slot.config.isDownloadConfirm()) {
                adData.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
            }
            // Uses the main looper so interaction callbacks run on the UI thread whatever thread
            // posts them. Codes 3, 4, 5 and 6 map to render failure, render success, show and
            // click; other codes are ignored.
            this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 3:
                            if (interactionListener != null) {
                                int errorCode = 993001;
                                String errorMsg = "";
                                // If msg.obj is not a ZjAdError the cast throws and the defaults
                                // 993001 and an empty message are passed on.
                                try {
                                    ZjAdError error = (ZjAdError) msg.obj;
                                    errorCode = error.getErrorCode();
                                    errorMsg = error.getErrorMsg();
                                } catch (Throwable e) {
                                }
                                interactionListener.onRenderFail(null, new ZjAdError(errorCode, errorMsg));
                            }
                            break;
                        case 4:
                            if (interactionListener != null) {
                                View renderView = null;
                                int width = 0;
                                int height = 0;
                                // A non-View payload reports a null view with size 0×0; the size
                                // is read when the message is handled, so a view not yet laid out
                                // also gives 0.
                                if (msg.obj instanceof View) {
                                    renderView = (View) msg.obj;
                                    width = renderView.getWidth();
                                    height = renderView.getHeight();
                                }
                                interactionListener.onRenderSuccess(renderView, width, height);
                            }
                            break;
                        case 5:
                            if (interactionListener != null) {
                                // Show and click callbacks pass a null view and 0, since no view
                                // or type is carried in these messages.
                                interactionListener.onAdShow(null, 0);
                            }
                            break;
                        case 6:
                            if (interactionListener != null) {
                                interactionListener.onAdClicked(null, 0);
                            }
                            break;
                    }
                    return false;
                }
            });

            // Every event first records through the base class helpers and then posts a handler
            // message, so listener calls are always deferred to the main looper.
            this.eventListener = new AdEventListener() {
                @Override
                public void onShow(AdSlot2 slot) {
                    recordShow(slot);
                    // A show posts code 5 and sends two separate reporter events, 2 and 3.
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
                public void onRenderSuccess(View renderView) {
                    sendMessage(handler, 4, renderView);
                }

                @Override
                public void onError(AdSlot2 slot, int errorCode, String msg) {
                    recordError(slot, errorCode, msg);
                    sendMessage(handler, 3, new ZjAdError(errorCode, msg));
                }
            };
        }

        /**
         * Requires createViews to have run first, because progressView, containerView and
         * mediaView are used here.
         */
        public final void bindAd() {
            this.progressView.bindAd(adData);
            // A 46×14 dp box anchored bottom-end with 10 dp margins, passed to bindAdToView as its
            // layout parameters.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(activity, 46), ScreenUtils.dp2px(activity, 14));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            layoutParams.rightMargin = ScreenUtils.dp2px(activity, 10);
            layoutParams.bottomMargin = ScreenUtils.dp2px(activity, 10);

            // Exactly one of the two lists receives the overlay's clickable views and the other is
            // null: with download confirm they go in the first list, otherwise in the second.
            List<View> downloadClickables = this.downloadConfirm ? this.progressView.getClickableViews() : null;
            List<View> nonInstallClickables = !this.downloadConfirm ? this.progressView.getClickableViews() : null;
            this.adData.bindAdToView(activity, containerView, layoutParams, downloadClickables, nonInstallClickables);
            // Registers this item so onADExposed, onADClicked, onADStatusChanged and onADError are
            // delivered here.
            this.adData.setNativeAdEventListener(this);

            // Muted autoplay is the inverse of soundEnabled, while the detail page always plays
            // with sound.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(!soundEnabled)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false)
                    .setNeedCoverImage(true)
                    .setNeedProgressBar(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(true)
                    .build();
            adData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoStart() {
                    // The overlay's progress starts on video start and stops on completion or
                    // error; pause and resume are only forwarded.
                    progressView.startProgress();
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    progressView.stopProgress();
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    progressView.stopProgress();
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoError(new ZjAdError(adError.getErrorCode(), adError.getErrorMsg()));
                    }
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoLoaded(int duration) {
                }
            });
            // Refreshes the overlay with the data's current state once binding is done;
            // onADStatusChanged repeats this on every status change.
            this.progressView.refresh(this.adData);
        }

        /**
         * Builds fresh views on each call: a full-size container holding the media view and, added
         * after it, the overlay pinned to the bottom, so the overlay sits above the video.
         */
        public final void createViews() {
            this.containerView = new NativeAdContainer(activity);
            this.containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            this.mediaView = new MediaView(activity);
            this.mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            this.progressView = new ProgressOverlayView(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            this.progressView.setLayoutParams(lp);

            this.containerView.addView(this.mediaView);
            this.containerView.addView(this.progressView);
        }

        @Override
        public View getExpressAdView() {
            return containerView;
        }

        @Override
        public void render(ViewGroup container) {
            // The order create, bind, attach matters because bindAd needs the new views. Any throw
            // becomes error 993006, which reaches onRenderFail through handler code 3.
            try {
                createViews();
                bindAd();
                if (container != null) {
                    // Clears the given container so the ad view replaces any earlier content.
                    container.removeAllViews();
                    container.addView(this.containerView);
                }
                // Success travels through code 4, and onRenderSuccess gets the container's size as
                // measured when the message is handled.
                eventListener.onRenderSuccess(containerView);
            } catch (Throwable e) {
                Logger.warn(FeedFullVideoAdLoader.ERROR_CODE, "render error", e);
                eventListener.onError(slot, 993006, "");
            }
        }

        @Override
        public void render() {
            // With no container the views are built but not attached; the caller retrieves them
            // through getExpressAdView.
            render(null);
        }


        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener adInteractionListener) {
            this.interactionListener = adInteractionListener;
        }

        @Override
        public void onResume() {
            if (adData != null) {
                try {
                    adData.resume();
                } catch (Throwable e) {

                }
            }
        }

        @Override
        public void onDestroy() {
            if (adData != null) {
                // Releases the SDK data; unlike onResume, an exception here is not caught.
                adData.destroy();
            }
        }

        @Override
        public void setVideoSoundEnable(boolean enable) {
            // Takes effect only on the next render, when bindAd reads it.
            this.soundEnabled = enable;
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
            //稍稍占不支持
        }

        @Override
        public void onADExposed() {
            eventListener.onShow(slot);
        }

        @Override
        public void onADClicked() {
            eventListener.onClick(slot);
        }

        @Override
        public void onADStatusChanged() {
            this.progressView.refresh(this.adData);
        }

        @Override
        public void onADError(AdError adError) {
            // The SDK code and message are joined with no separator: code 12 with "msg" gives
            // "12msg".
            eventListener.onError(slot, 993009, adError.getErrorCode() + "" + adError.getErrorMsg());
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener videoPlayListener) {
            // Stored and consulted by the media listener during playback, so it can be set before
            // or after render.
            this.videoPlayListener = videoPlayListener;
        }
    }
}
