/*
 * Loads feed ads through a BaiduNativeManager and wraps each returned NativeResponse in a
 * BaiduNativeAdItem that the host sees as a ZJNativeAd. loadAd builds the manager from the
 * application context and the slot config and registers this object as the feed listener. The SDK
 * then answers through onNativeLoad, onNoAd or onNativeFail, and each of these passes success or
 * an error to the load callback kept in NativeAdBase. Once ads are loaded, getPrice offers the
 * highest ECPM level among the items, and sendBidResult passes the auction outcome to every item.
 * Each item relays SDK exposure, click, download-status, video-playback and download-window
 * callbacks to the listeners and bidder held in NativeAdItemBase.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.compliance.ComplianceInfoImpl;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The same instance is both the request handed to the load callback and the SDK's feed listener,
 * so every result is reported with this as its request.
 */
public class BaiduFeedAd extends NativeAdBase implements com.zj.zjsdkplug.internal.loader.AdLoader2<List<ZJNativeAd>>, BaiduNativeManager.FeedAdListener {
    /**
     * Serves as the log tag and also as the prefix of error details, giving strings such as TAG +
     * "_NullPointerException" when an exception is caught.
     */
    public static final String TAG = "--703";
    /**
     * Replaced by a fresh list on each successful onNativeLoad. getAd returns this live list,
     * while isValid, getPrice and sendBidResult iterate over it.
     */
    public List<ZJNativeAd> ads = new LinkedList<>();
    public BaiduFeedAd(AdLoader.LoadCallback<List<ZJNativeAd>> listener, String slotId, AdSlot2 adConfig) {
        super(listener, slotId, adConfig);
    }

    @Override
    public void loadAd() {
        // Without a callback there is nowhere to deliver a result, so no request is made at all.
        if (listener != null) {
            Context context = AppContext.AppContextHolder.get().getContext();
            if (context == null) {
                listener.onError(this, 992012, "Context为空");
                return;
            }

            try {
                // Any throwable from building the manager, reading the extras or starting the
                // request is caught below and reported as 992002 together with the exception's
                // class name.
                BaiduNativeManager nativeManager = new BaiduNativeManager(context, adConfig.posId);
                String appId = adConfig.extras.getString("app_id");
                // The app id is applied only when it is present and non-empty; otherwise the
                // manager keeps whatever it was constructed with.
                if (StringUtils.isNotEmpty(appId)) {
                    nativeManager.setAppSid(appId);
                }

                RequestParameters params = new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(adConfig.extras.isDownloadConfirmEnabled() ? 2 : 3)
                        .build();
                // The request is asynchronous: the outcome arrives later through onNativeLoad,
                // onNoAd or onNativeFail on this instance.
                nativeManager.loadFeedAd(params, this);
            } catch (Throwable e) {
                Logger.e(TAG, "loadFeedAd error", e);
                listener.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
            }

        }
    }

    @Override
    public void onNoAd(int code, String message) {
        if (listener != null) {
            listener.onError(this, code, message);
            // Besides telling the callback, the SDK's own code and message are sent to AdReporter
            // with event type 4, the same type that onNativeFail and reportServerError use.
            com.zj.zjsdkplug.internal.report.AdReporter.report(adConfig, 4, code, message);
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> ads) {
        if (listener != null) {
            if (ads == null || ads.size() <= 0) {
                listener.onError(this, 992008, "渠道返回为空");
                return;
            }
            // A new list is built so that items from an earlier load never stay mixed with this
            // batch.
            this.ads = new LinkedList<>();
            for (NativeResponse ad : ads) {
                // Each response is wrapped on its own, so one failing constructor is logged and
                // skipped. For example, three responses where one throws give two items and still
                // count as success.
                try {
                    this.ads.add(new BaiduNativeAdItem(this, ad));
                } catch (Throwable e) {
                    Logger.e(TAG, "unknown error", e);
                }
            }
            // When every wrap has failed, the list is empty and the same 992008 error as an empty
            // channel response is reported instead of success.
            if (this.ads == null || this.ads.isEmpty()) {
                listener.onError(this, 992008, "渠道返回为空");
                return;
            }

            listener.onSuccess(this);
        }
    }

    @Override
    public void onNativeFail(int code, String message) {
        if (listener != null) {
            listener.onError(this, code, message);
            com.zj.zjsdkplug.internal.report.AdReporter.report(adConfig, 4, code, message);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onLpClosed() {
    }

    /**
     * Returns the largest parsed ECPM level among the items, or 0 when there are no items or none
     * parse. For example, levels "120", "80" and "x" give 120.
     */
    @Override
    public int getPrice() {
        int ecpm = 0;
        if (isValid()) {
            for (ZJNativeAd ad : ads) {
                // Items that are not BaiduNativeAdItem count as 0 and so never raise the price.
                int adEcpm = ad instanceof BaiduNativeAdItem ? ((BaiduNativeAdItem)ad).getEcpmLevel() : 0;
                if (adEcpm > ecpm) {
                    ecpm = adEcpm;
                }
            }
        }

        return ecpm;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        if (ads != null && !ads.isEmpty()) {
            try {
                if (win) {
                    for (ZJNativeAd ad : ads) {
                        if (ad instanceof BaiduNativeAdItem) {
                            ((BaiduNativeAdItem)ad).biddingSuccess(secondPrice);
                        }
                    }
                } else {
                    Pair<Integer, HashMap<String, Object>> info = AdPlatformMapper.buildBiddingFailInfo(lossReason, adnId, price);
                    for (ZJNativeAd ad : ads) {
                        if (ad instanceof BaiduNativeAdItem) {
                            ((BaiduNativeAdItem)ad).biddingFail(info);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.w(TAG, "biddingSuccess error", e);
            }
        }
    }

    @Override
    public List<ZJNativeAd> getAd() {
        return ads;
    }

    @Override
    public boolean isValid() {
        return ads != null && !ads.isEmpty();
    }


    /**
     * Wraps one NativeResponse. The item registers itself with the SDK as privacy listener at
     * construction, as interaction listener in registerViewForInteraction, and as portrait-video
     * listener in bindVideoView.
     */
    public static class BaiduNativeAdItem extends NativeAdItemBase implements NativeResponse.AdInteractionListener, IFeedPortraitListener, NativeResponse.AdDownloadWindowListener {
        /**
         * Set to null by onDestroy. Every accessor checks it and falls back to an empty string, an
         * empty list, 0 or null.
         */
        public NativeResponse nativeResponse;
        /**
         * Makes onDownloadStarted fire only once per run of progress updates. It is reset on pause
         * (102), so a resumed download reports a new start.
         */
        public boolean downloadStarted = false;

        public BaiduNativeAdItem(BaiduFeedAd ownerAd, NativeResponse nativeResponse) {
            super(ownerAd);
            this.nativeResponse = nativeResponse;
            nativeResponse.setAdPrivacyListener(this);
            // This call must come after nativeResponse is assigned, because getEcpmLevel reads it.
            // The bidder built in the super constructor reports the level as soon as the item
            // exists.
            notifyBidResult(getEcpmLevel());
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup container, @NonNull ZJNativeAdVideoListener listener) {
            // The two-argument form plays the video muted.
            bindVideoView(container, listener, true);
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup container, @NonNull ZJNativeAdVideoListener listener, boolean autoPlayMuted) {
            if (nativeResponse != null) {
                // The listener is stored even for non-video material, but only VIDEO material gets
                // a view and an onVideoReady call.
                videoListener = listener;
                if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                    // Each call creates and adds another player view to the given container.
                    FeedPortraitVideoView feedPortraitVideoView = new FeedPortraitVideoView(container.getContext());
                    container.addView(feedPortraitVideoView);
                    feedPortraitVideoView.setAdData(nativeResponse);
                    feedPortraitVideoView.setVideoMute(autoPlayMuted);
                    feedPortraitVideoView.setCanClickVideo(true);
                    feedPortraitVideoView.showFeedVideoCover(nativeResponse);
                    feedPortraitVideoView.setUseDownloadFrame(isDownloadConfirmEnabled());
                    // Playback callbacks such as playRenderingStart and playCompletion come back
                    // to this item and are relayed to videoListener.
                    feedPortraitVideoView.setFeedPortraitListener(this);
                    feedPortraitVideoView.play();
                    // Signalled right after play() is requested; the actual start of rendering is
                    // reported later through onVideoStart.
                    listener.onVideoReady();
                }
            }
        }

        @Override
        public void onADExposed() {
            // Exposure is passed to NativeAdItemBase.onAdShow, which reports the show to the
            // bidder while one is still held.
            onAdShow();
        }

        @Override
        public void onADExposureFailed(int code) {
            reportError(code, "onADExposureFailed");
        }

        @Override
        public void onADStatusChanged() {
            // Status changes are relayed only for app-download ads and only after a download
            // listener has been set.
            if (downloadListener != null && nativeResponse != null && isAppAd()) {
                // 0..100 is download progress, -1 idle, 101..104 finished / paused / installed / failed
                int status = nativeResponse.getDownloadStatus();
                // Within the progress range, the first update fires onDownloadStarted and then
                // every update fires onProgressUpdate. For example, 37 then 38 gives started, 37,
                // 38.
                if (status >= 0 && status <= 100) {
                    if (!downloadStarted) {
                        downloadListener.onDownloadStarted();
                        downloadStarted = true;
                    }
                    downloadListener.onProgressUpdate(status);
                }

                // Evaluated after the progress check; progress values fall through to default, so
                // each status triggers at most one of these branches.
                switch (status) {
                    case 101:
                        downloadListener.onDownloadFinished();
                        break;
                    case 102:
                        downloadStarted = false;
                        // The paused callback always receives 0, whatever progress was last
                        // reported.
                        downloadListener.onDownloadPaused(0);
                        break;
                    case -1:
                        downloadListener.onIdle();
                        break;
                    case 103:
                        downloadListener.onInstalled();
                        break;
                    case 104:
                        downloadListener.onDownloadFailed();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void pauseBtnClick() {
        }

        @Override
        public void onADPrivacyClick() {
        }

        @Override
        public void playRenderingStart() {
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
        }

        @Override
        public void playCompletion() {
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }

        @Override
        public void playPause() {
            if (videoListener != null) {
                videoListener.onVideoPause();
            }
        }

        @Override
        public void playResume() {
            if (videoListener != null) {
                videoListener.onVideoResume();
            }
        }

        @Override
        public void playError() {
            if (videoListener != null) {
                // SDK playback errors carry no detail here, so the callback always receives code
                // 0, "playError" and null.
                videoListener.onVideoError(0, "playError", null);
            }
        }

        @Override
        public void onADPermissionShow() {
        }

        @Override
        public void onADPermissionClose() {
        }

        @Override
        public void onADFunctionClick() {
        }

        @Override
        public void onAdClick() {
            // Only records the click with the bidder; the interaction listener's click callback
            // comes through onEvent.
            super.onAdClick();
        }

        @Override
        public void onAdUnionClick() {
        }

        @Override
        public float getAppScore() {
            // No app score is read from the response, so this is always 0, and getDownloadCount
            // likewise always returns a fixed text.
            return 0f;
        }

        @NonNull
        @Override
        public String getDownloadCount() {
            return "0次下载";
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            // nullToEmpty keeps the @NonNull contract when the response is gone or has no button
            // text; the other string getters do the same.
            return StringUtils.nullToEmpty(nativeResponse != null ? nativeResponse.getActButtonString() : null);
        }

        @NonNull
        @Override
        public String getDesc() {
            return StringUtils.nullToEmpty(nativeResponse != null ? nativeResponse.getDesc() : null);
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return StringUtils.nullToEmpty(nativeResponse != null ? nativeResponse.getIconUrl() : null);
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            if (nativeResponse != null) {
                List<String> list = nativeResponse.getMultiPicUrls();
                if (list != null && list.size() > 0) {
                    // Returns the SDK's own list when it is non-empty; otherwise the caller gets a
                    // new empty list.
                    return list;
                }
            }
            return new ArrayList<>();
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return StringUtils.nullToEmpty(nativeResponse != null ? nativeResponse.getImageUrl() : null);
        }

        @Override
        public boolean isAppAd() {
            // Decides whether onADStatusChanged relays download progress for this ad.
            return nativeResponse != null && nativeResponse.getAdActionType() == 2;
        }

        @Override
        public int getImageWidth() {
            return nativeResponse != null ? nativeResponse.getMainPicWidth() : 0;
        }

        @Override
        public int getImageHeight() {
            return nativeResponse != null ? nativeResponse.getMainPicHeight() : 0;
        }

        @Override
        public int getVideoDuration() {
            return nativeResponse != null ? nativeResponse.getDuration() : 0;
        }

        @Override
        public int getMaterialType() {
            // VIDEO maps to 1. NORMAL and HTML map to 3 when there are multiple picture URLs and
            // to 2 otherwise. Any other type, or a destroyed item, gives 0. For example, NORMAL
            // with three picture URLs gives 3.
            if (nativeResponse != null) {
                switch (nativeResponse.getMaterialType()) {
                    case NORMAL:
                    case HTML:
                        return nativeResponse.getMultiPicUrls() != null && nativeResponse.getMultiPicUrls().size() > 0 ? 3 : 2;
                    case VIDEO:
                        return 1;
                }
            }
            return 0;
        }

        @NonNull
        @Override
        public String getTitle() {
            return StringUtils.nullToEmpty(nativeResponse != null ? nativeResponse.getTitle() : null);
        }

        @Nullable
        @Override
        public ComplianceInfo getComplianceInfo() {
            if (nativeResponse != null) {
                try {
                    // A new compliance wrapper is built on every call; if construction throws, the
                    // error is logged and null is returned.
                    return new ComplianceInfoImpl(nativeResponse);
                } catch (Throwable e) {
                    Logger.printStackTrace(e);
                }
            }
            return null;
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer nativeAdContainer, @Nullable List<View> clickViews, @Nullable List<View> creativeViews) {
            registerViewForInteraction(activity, nativeAdContainer, clickViews, creativeViews, null);
        }

        /**
         * Neither the activity nor downloadTipsDialogLayoutParams is passed to the SDK. A
         * registration failure is reported through the bidder as 993006 with the exception's class
         * name.
         */
        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer nativeAdContainer, @Nullable List<View> clickViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams downloadTipsDialogLayoutParams) {
            if (nativeResponse != null) {
                try {
                    this.nativeResponse.registerViewForInteraction(nativeAdContainer, clickViews, creativeViews, this);
                } catch (Throwable e) {
                    reportError(993006, TAG + "_" + e.getClass().getSimpleName());
                }
            }
        }

        @Override
        public void onDestroy() {
            // The response is dropped before the base class clears the listeners and bidder.
            // Afterwards the getters return defaults and the bidding calls do nothing.
            nativeResponse = null;
            super.onDestroy();
        }

        /**
         * The SDK gives the level as a string. A null or non-numeric value makes parseInt throw,
         * and the catch turns that into 0. For example, "150" gives 150 and "abc" gives 0.
         */
        public final int getEcpmLevel() {
            try {
                return nativeResponse != null ? Integer.parseInt(nativeResponse.getECPMLevel()) : 0;
            } catch (Throwable e) {
                return 0;
            }
        }

        @Override
        public void dislike(@Nullable DislikeEvent event) {
            // Every SDK dislike entry whose type equals the event's type is clicked, so several
            // matching entries are all sent.
            if (nativeResponse != null && event != null) {
                List<com.baidu.mobads.sdk.api.DislikeEvent> events = (List<com.baidu.mobads.sdk.api.DislikeEvent>) (List) nativeResponse.getDislikeList();
                for (com.baidu.mobads.sdk.api.DislikeEvent de : events) {
                    if (de.getDislikeType() == event.getType()) {
                        nativeResponse.dislikeClick(de);
                    }
                }
            }
        }

        /**
         * The SDK download-confirmation window is shown to the host as the download-tips dialog of
         * the interaction listener.
         */
        @Override
        public void adDownloadWindowShow() {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogShow();
            }
        }

        @Override
        public void adDownloadWindowClose() {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogDismiss();
            }
        }

        public final void biddingSuccess(int price) {
            if (nativeResponse != null) {
                // The price is sent as a decimal string; sendBidResult passes the second price
                // here.
                nativeResponse.biddingSuccess(String.valueOf(price));
            }
        }

        /**
         * info itself must not be null. With extras it first tries the two-argument call and falls
         * back to the code-only call if that throws; without extras it sends only the code.
         */
        public final void biddingFail(Pair<Integer, HashMap<String, Object>> info) {
            if (nativeResponse != null) {
                if (info.second != null) {
                    try {
                        nativeResponse.biddingFail(String.valueOf(info.first), info.second);
                    } catch (Throwable e) {
                        nativeResponse.biddingFail(String.valueOf(info.first));
                    }
                } else {
                    nativeResponse.biddingFail(String.valueOf(info.first));
                }
            }
        }
    }
}
