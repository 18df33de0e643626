/*
 * Loads native ads through the com.qq.e unified native ad SDK and adapts each returned item to the
 * ZJNativeAd interface. loadAd creates a NativeUnifiedAD with this loader as its listener, and the
 * SDK later calls onADLoaded or onNoAD, which fill mAds and then report success or error to the
 * load callback. The bid price is the highest eCPM among the loaded items, and a bid outcome is
 * forwarded to every item. Each GdtNativeAd wraps one NativeUnifiedADData: it serves its material
 * fields, binds views and video, and relays click, exposure, download-status, download-dialog and
 * video events to the listeners held by its base class.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.adsupport.NativeAdCompliance;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the request and as the SDK listener, so the load result arrives back on this same object
 * through onADLoaded or onNoAD.
 */
public class GdtNativeAdLoader extends NativeAdBase implements AdLoader2<List<ZJNativeAd>>, NativeADUnifiedListener {
    public static final String TAG = "--702";
    /**
     * Starts empty and is replaced by a fresh list on each successful load, so callers of getAd
     * see only the latest batch.
     */
    public List<ZJNativeAd> mAds;
    /**
     * Requested item count, which loadAd caps at 5 before the request is sent.
     */
    public int mAdCount;

    public GdtNativeAdLoader(AdLoader.LoadCallback<List<ZJNativeAd>> adListener, String posId, AdSlot2 adConfig, int count) {
        super(adListener, posId, adConfig);
        mAdCount = count;
        mAds = new LinkedList<>();
    }

    @Override
    public void loadAd() {
        // Without a callback nobody could receive the result, so no request is made.
        if (listener == null) {
            return;
        }
        Context context = AppContext.AppContextHolder.getInstance().getContext();
        if (context == null) {
            listener.onError(this, 992012, "Context为空");
        } else {
            try {
                // Any failure while building or starting the request, including inside the SDK, is
                // caught below and reported with the exception's class name instead of crashing
                // the host.
                NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, adConfig.posId, this);
                nativeUnifiedAD.setMaxVideoDuration(60);
                // Only values above 5 change here: a request for 8 becomes 5, while 3, 0 or a
                // negative count pass through unchanged.
                mAdCount = Math.min(mAdCount, 5);
                nativeUnifiedAD.loadData(mAdCount);
            } catch (Throwable e) {
                Logger.error(TAG, "loadData error", e);
                listener.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
            }
        }
    }

    @Override
    public int getPrice() {
        // Returns the largest item eCPM, or 0 when nothing is loaded; for items at 120 and 300 the
        // price is 300.
        int maxEcpm = 0;
        if (isValid()) {
            for (ZJNativeAd zjAd : mAds) {
                // Items that are not GdtNativeAd count as 0 and so never raise the price.
                int ecpm = (zjAd instanceof GdtNativeAd) ? GdtNativeAd.getEcpmOf((GdtNativeAd) zjAd) : 0;
                if (ecpm > maxEcpm) {
                    maxEcpm = ecpm;
                }
            }
        }
        return maxEcpm;
    }

    @Override
    public void sendBidResult(boolean win, int winPrice, int highestLossPrice, int lossReason, int lossAdnId) {
        // With no items loaded there is nobody to notify.
        if (mAds == null || mAds.isEmpty()) {
            return;
        }
        try {
            if (win) {
                // One shared map goes to every item, so all items report the same win and
                // highest-loss prices.
                final HashMap<String, Object> winInfo = new HashMap<>();
                winInfo.put("expectCostPrice", winPrice);
                winInfo.put("highestLossPrice", highestLossPrice);
                for (ZJNativeAd zjAd : mAds) {
                    if (zjAd instanceof GdtNativeAd) {
                        GdtNativeAd.sendWinNotification(((GdtNativeAd) zjAd), winInfo, winPrice);
                    }
                }
            } else {
                // A lossAdnId of 2 becomes "1", and every other value becomes "2".
                final String adnId = lossAdnId == 2 ? "1" : "2";
                // The loss reason is converted once and then used both in the map and in each
                // item's fallback call.
                final int lossSourceType = AdPlatformMapper.toSourceType(lossReason);
                final HashMap<String, Object> lossInfo = new HashMap<>();
                lossInfo.put("winPrice", winPrice);
                lossInfo.put("lossReason", lossSourceType);
                lossInfo.put("adnId", adnId);
                for (ZJNativeAd zjAd : mAds) {
                    if (zjAd instanceof GdtNativeAd) {
                        GdtNativeAd.sendLossNotification(((GdtNativeAd) zjAd), lossInfo, winPrice, lossSourceType, adnId);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendWinNotification error", e);
        }
    }

    @Override
    public List<ZJNativeAd> getAd() {
        return mAds;
    }

    @Override
    public boolean isValid() {
        // Valid only while at least one wrapped item is held.
        return mAds != null && !mAds.isEmpty();
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> nativeUnifiedADData) {
        if (listener == null) {
            return;
        }
        if (nativeUnifiedADData != null && nativeUnifiedADData.size() > 0) {
            // The old list is replaced before wrapping, so a batch in which every item fails to
            // wrap leaves mAds empty and ends in the error branch.
            mAds = new LinkedList<>();
            for (NativeUnifiedADData ad : nativeUnifiedADData) {
                try {
                    // A failure while wrapping one item is logged and only that item is skipped;
                    // the rest of the batch still loads.
                    mAds.add(new GdtNativeAd(this, ad));
                } catch (Throwable e) {
                    Logger.error(TAG, "unknown error", e);
                }
            }
            if (mAds != null && !mAds.isEmpty()) {
                listener.onSuccess(this);
                return;
            }
        }
        // Reached for a null or empty SDK list and also when no item could be wrapped.
        listener.onError(this, 992008, "渠道返回为空");
    }

    @Override
    public void onNoAD(AdError adError) {
        if (listener != null) {
            listener.onError(this, adError.getErrorCode(), adError.getErrorMsg());
            // The failure is reported to the callback first and then sent to AdReporter with the
            // SDK's own code and message.
            AdReporter.report(adConfig, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * One loaded ad item, registered as the SDK's event, media and download-confirm listener for
     * its own data so that callbacks come back to this object.
     */
    public static final class GdtNativeAd extends NativeAdItemBase implements DownloadConfirmHelper.DownloadConfirmListener, NativeADEventListener, NativeADMediaListener {
        /**
         * Set to null by onDestroy, after which every getter returns its empty default and binding
         * calls do nothing.
         */
        public NativeUnifiedADData mAdData;

        /**
         * Keeps onDownloadStarted to one call per download run while progress updates keep
         * arriving.
         */
        public boolean mIsDownloadStarted = false;

        public GdtNativeAd(GdtNativeAdLoader base, NativeUnifiedADData adData) {
            super(base);
            this.mAdData = adData;
            // The download confirmation listener is installed only when the base class enables it,
            // and it is wrapped through DownloadConfirmHelper, whose onShow and onDismiss land
            // below.
            if (isDownloadConfirmEnabled()) {
                adData.setDownloadConfirmListener(DownloadConfirmHelper.wrap(this));
            }
            // Each item passes its own eCPM to the base class as soon as it is built.
            notifyBidResult(getEcpm());
        }

        public static int getEcpmOf(GdtNativeAd nativeAd) {
            return nativeAd.getEcpm();
        }

        public static void sendWinNotification(GdtNativeAd nativeAd, HashMap<String, Object> winInfo, int winPrice) {
            nativeAd.sendWinNotificationOrFallback(winInfo, winPrice);
        }

        public static void sendLossNotification(GdtNativeAd nativeAd, HashMap<String, Object> lossInfo, int winPrice, int lossReason, String adnId) {
            nativeAd.sendLossNotificationOrFallback(lossInfo, winPrice, lossReason, adnId);
        }

        /**
         * Tries the map form first; if the SDK throws, for example on a version without it, the
         * price-only form is sent instead.
         */
        public final void sendWinNotificationOrFallback(HashMap<String, Object> winInfo, int winPrice) {
            if (mAdData != null) {
                try {
                    mAdData.sendWinNotification(winInfo);
                } catch (Throwable throwable) {
                    // fall back to the price-only notification
                    mAdData.sendWinNotification(winPrice);
                }
            }
        }

        /**
         * Same fallback order as the win path, switching to the separate-argument form when the
         * map form throws.
         */
        public final void sendLossNotificationOrFallback(HashMap<String, Object> loseInfo, int winPrice, int lossReason, String adnId) {
            if (mAdData != null) {
                try {
                    mAdData.sendLossNotification(loseInfo);
                } catch (Throwable throwable) {
                    // fall back to the argument-based notification
                    mAdData.sendLossNotification(winPrice, lossReason, adnId);
                }
            }
        }

        public static NativeUnifiedADData getAdData(GdtNativeAd nativeAd) {
            return nativeAd.mAdData;
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> customClickViews) {
            registerViewForInteraction(activity, container, clickViews, customClickViews, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> customClickViews, @Nullable FrameLayout.LayoutParams uiParams) {
            if (mAdData != null) {
                try {
                    // The container's inner view must be the SDK's NativeAdContainer; any other
                    // type throws here and is reported as an error instead of being bound.
                    mAdData.bindAdToView(activity, (NativeAdContainer) container.getContainer(), uiParams, clickViews, customClickViews);
                    // The event listener is set only after binding succeeds, so a failed bind
                    // produces no click or exposure callbacks.
                    mAdData.setNativeAdEventListener(this);
                } catch (Throwable throwable) {
                    reportError(993006, TAG + "_" + throwable.getClass().getSimpleName());
                }
            }
        }

        @Override
        public boolean isAppAd() {
            return mAdData != null && mAdData.isAppAd();
        }

        public final int getEcpm() {
            return mAdData == null ? 0 : mAdData.getECPM();
        }

        @NonNull
        @Override
        public String getTitle() {
            return StringUtils.nullToEmpty(mAdData == null ? null : mAdData.getTitle());
        }

        @NonNull
        @Override
        public String getDesc() {
            return StringUtils.nullToEmpty(mAdData == null ? null : mAdData.getDesc());
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            return StringUtils.nullToEmpty(mAdData == null ? null : mAdData.getButtonText());
        }

        @NonNull
        @Override
        public String getDownloadCount() {
            // Counts above 10000 are shown in W units and counts above 1000 in K units, with
            // integer division: 25000 gives "2W次下载", 1500 gives "1K次下载", and exactly 10000 gives
            // "10K次下载" because the first test is strict.
            StringBuilder result = new StringBuilder();
            long downloadCount = mAdData == null ? 0 : mAdData.getDownloadCount();
            if (downloadCount > 10000) {
                result.append((int) (downloadCount / 10000)).append("W");
            } else if (downloadCount > 1000) {
                result.append((int) (downloadCount / 1000)).append("K");
            } else {
                result.append(downloadCount);
            }
            return result.append("次下载").toString();
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return StringUtils.nullToEmpty(mAdData == null ? null : mAdData.getImgUrl());
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return StringUtils.nullToEmpty(mAdData == null ? null : mAdData.getIconUrl());
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            List<String> imageList = mAdData == null ? null : mAdData.getImgList();
            // A missing list becomes a new empty list so the NonNull contract holds.
            return imageList == null ? new ArrayList<String>() : imageList;
        }

        @Override
        public int getMaterialType() {
            if (mAdData != null) {
                // maps the GDT ad pattern type to the SDK material type
                switch (mAdData.getAdPatternType()) {
                    // Pattern types 1 and 4 both map to 2, type 2 maps to 1, type 3 maps to 3, and
                    // anything else, or missing data, gives 0.
                    case 1:
                    case 4:
                        return 2;
                    case 2:
                        return 1;
                    case 3:
                        return 3;
                }
            }
            return 0;
        }


        @Override
        public float getAppScore() {
            return mAdData == null ? 0F : mAdData.getAppScore();
        }

        @Override
        public int getImageWidth() {
            return mAdData == null ? 0 : mAdData.getPictureWidth();
        }

        @Override
        public int getImageHeight() {
            return mAdData != null ? mAdData.getPictureHeight() : 0;
        }

        @Override
        public int getVideoDuration() {
            // Integer division drops the remainder, so 15500 becomes 15.
            return mAdData == null ? 0 : mAdData.getVideoDuration() / 1000;
        }

        @Nullable
        @Override
        public ComplianceInfo getComplianceInfo() {
            // Returns null when there is no data or when building the compliance info throws.
            try {
                if (mAdData != null) {
                    return new NativeAdCompliance(mAdData.getAppMiitInfo());
                }
            } catch (Throwable throwable) {
                Logger.printStackTrace(throwable);
            }
            return null;
        }

        @Override
        public void onADClicked() {
            onAdClick();
        }

        @Override
        public void onADError(AdError error) {
            try {
                // Errors from reporting are swallowed so a failing listener cannot escape into the
                // SDK callback.
                reportError(error.getErrorCode(), error.getErrorMsg());
            } catch (Throwable throwable) {
                // ignore
            }
        }

        @Override
        public void onADExposed() {
            onAdShow();
        }

        @Override
        public void onADStatusChanged() {
            // Status changes are forwarded only for app ads that have a download listener
            // attached.
            if (downloadListener == null || mAdData == null || !mAdData.isAppAd()) {
                return;
            }
            int downloadStatus = mAdData.getAppStatus();
            switch (downloadStatus) {
                case 1:
                    downloadListener.onInstalled();
                    break;
                case 4:
                    // Repeated progress callbacks trigger the start event only on the first one of
                    // a run.
                    if (!mIsDownloadStarted) {
                        downloadListener.onDownloadStarted();
                        mIsDownloadStarted = true;
                    }
                    downloadListener.onProgressUpdate(mAdData.getProgress());
                    break;
                case 16:
                    downloadListener.onDownloadFailed();
                    break;
                case 8:
                    downloadListener.onDownloadFinished();
                    break;
                case 32:
                    // Clearing the flag on pause makes the next progress status fire
                    // onDownloadStarted again after resuming.
                    mIsDownloadStarted = false;
                    downloadListener.onDownloadPaused(mAdData.getProgress());
                    break;
                case 0:
                    downloadListener.onIdle();
                    break;
            }
        }

        @Override
        public void onShow() {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogShow();
            }
        }

        @Override
        public void onDismiss() {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogDismiss();
            }
        }

        @Override
        public void onVideoInit() {
        }

        @Override
        public void onVideoLoading() {
        }

        @Override
        public void onVideoReady() {
            if (videoListener != null) {
                videoListener.onVideoReady();
            }
        }

        @Override
        public void onVideoLoaded(int duration) {
        }

        @Override
        public void onVideoStart() {
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            if (videoListener != null) {
                videoListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (videoListener != null) {
                videoListener.onVideoResume();
            }
        }

        @Override
        public void onVideoStop() {
        }

        @Override
        public void onVideoCompleted() {
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoError(AdError adError) {
            if (videoListener != null) {
                // The SDK code and message are joined with a vertical bar and passed as the
                // detail, while this SDK's own code and message come first.
                videoListener.onVideoError(993009, "视频播放出错", adError.getErrorCode() + "|" + adError.getErrorMsg());
            }
        }

        @Override
        public void onVideoClicked() {
        }


        @Override
        public void onDestroy() {
            // Destroy errors are ignored so that the data reference is still cleared and the base
            // cleanup still runs.
            if (mAdData != null) {
                try {
                    mAdData.destroy();
                } catch (Throwable throwable) {
                    // ignore
                }
                mAdData = null;
            }
            super.onDestroy();
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener listener) {
            // The two-argument form starts video muted.
            bindVideoView(videoContainer, listener, true);
        }

        @Override
        public void bindVideoView(@NonNull final ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener listener, final boolean mutedAtStart) {
            // After destroy there is no data to bind, and the listener is not stored.
            if (mAdData == null) {
                return;
            }
            // The listener is stored before binding so the video callbacks above can reach it.
            this.videoListener = listener;
            final MediaView mediaView = new MediaView(videoContainer.getContext());
            // The MediaView fills the whole container and is added right away, but the ad data is
            // bound to it only in the posted task.
            videoContainer.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // bind once the media view is attached; the ad may be destroyed by then
            mediaView.post(new Runnable() {
                @Override
                public void run() {
                    // The item may have been destroyed between posting and running, and mAdData
                    // would then be null.
                    if (getAdData(GdtNativeAd.this) != null) {
                        try {
                            // The same muted flag is used for auto-play and for the detail page.
                            VideoOption option = new VideoOption.Builder().setAutoPlayMuted(mutedAtStart).setDetailPageMuted(mutedAtStart).setAutoPlayPolicy(1).setNeedCoverImage(true).setNeedProgressBar(true).setEnableDetailPage(true).setEnableUserControl(true).build();
                            mAdData.bindMediaView(mediaView, option, GdtNativeAd.this);
                        } catch (Throwable throwable) {
                            Logger.error(TAG, "bindMediaView error", throwable);
                        }
                    }
                }
            });
        }
    }
}
