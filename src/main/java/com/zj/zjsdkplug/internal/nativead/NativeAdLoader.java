/*
 * Loads native feed ads through the Ks SDK and adapts each result to the ZJNativeAd interface.
 * loadAd checks the SDK load manager and the numeric slot id, then requests at most five ads with
 * this object as the SDK listener. onNativeAdLoad wraps each returned KsNativeAd in a
 * KsNativeAdWrapper, stores it in the shared ads list and reports success or an error to the load
 * callback. getPrice and sendBidResult then read and push bid prices across the stored wrappers,
 * and each wrapper forwards SDK click, show, download and video callbacks to the listeners held by
 * its base class.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.compliance.KsComplianceInfo;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告加载器
 */
public class NativeAdLoader extends NativeAdBase implements AdLoader2<List<ZJNativeAd>>, KsLoadManager.NativeAdListener {
    public static final String TAG = "--701";
    /**
     * Filled only by onNativeAdLoad and returned as-is by getAd, so callers see later additions;
     * it is never cleared here, so a second load result is appended to the first.
     */
    public final List<ZJNativeAd> ads;
    /**
     * Requested ad count; loadAd overwrites it with the value capped at five, so after a load it
     * holds the count actually requested.
     */
    public int adNum;

    public NativeAdLoader(AdLoader.LoadCallback<List<ZJNativeAd>> listener, String posId, AdSlot2 adConfig, int adNum) {
        super(listener, posId, adConfig);
        this.adNum = adNum;
        ads = new LinkedList<>();
    }

    @Override
    public int getPrice() {
        // Starts at 0, so an empty list, non-wrapper entries or wrappers reporting zero or
        // negative ecpm all yield 0.
        int ecpm = 0;
        if (isValid()) {
            // Takes the highest ecpm among wrappers rather than a sum or average, e.g. wrappers at
            // 30 and 50 give a price of 50.
            for (ZJNativeAd ad : ads) {
                int e = 0;
                if(ad instanceof KsNativeAdWrapper){
                    e = ((KsNativeAdWrapper)ad).getEcpm();
                }
                if (e > ecpm) {
                    ecpm = e;
                }
            }
        }
        return ecpm;
    }

    @Override
    public void sendBidResult(boolean win, int ecpm, int minBidEcpm, int lossReason, int adnId) {
        // With no loaded ads there is nothing to notify, so the bid result is dropped.
        if (ads != null && !ads.isEmpty()) {
            try {
                // A win pushes the same winning ecpm and minimum bid to every wrapper, not only
                // the highest-priced one.
                if (win) {
                    for (ZJNativeAd nativeAd : ads) {
                        if(nativeAd instanceof KsNativeAdWrapper){
                            ((KsNativeAdWrapper)nativeAd).applyBidEcpm(ecpm, minBidEcpm);
                        }
                    }
                } else {
                    // The loss reason is mapped once into a code/reason pair and the same pair is
                    // reported for each wrapper.
                    Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildKsExposureFailed(lossReason, adnId, ecpm);
                    for (ZJNativeAd nativeAd : ads) {
                        if(nativeAd instanceof KsNativeAdWrapper){
                            ((KsNativeAdWrapper)nativeAd).reportExposureFailure(pair);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any SDK failure during notification is logged and swallowed so bid reporting
                // never throws to the caller.
                Logger.warn(TAG, "setBidEcpm error", e);
            }
        }
    }

    @Override
    public List<ZJNativeAd> getAd() {
        return ads;
    }
    
    @Override
    public boolean isValid() {
        // Valid as soon as at least one wrapper was stored, independent of whether it has been
        // shown or destroyed.
        return ads != null && !ads.isEmpty();
    }
    
    @Override
    public void loadAd() {
        // Without a callback there is nobody to receive a result, so the request is not even
        // started.
        if (listener == null) return;
        KsLoadManager manager = KsAdSDK.getLoadManager();
        // A null load manager means the SDK cannot serve requests yet; failures on this path go
        // straight to the callback and, unlike onError below, are not passed to AdReporter.
        if (manager == null) {
            listener.onError(this, 992006, "渠道初始化未完成");
            return;
        }
        long adPosId = 0;
        try {
            // The slot id comes from adConfig.posId, not from the posId constructor argument, and
            // must parse as a long; e.g. "abc" fails here and reports code 992007.
            adPosId = Long.parseLong(adConfig.posId);
        } catch (NumberFormatException e) {
            listener.onError(this, 992007, "渠道配置错误");
            return;
        }
        try {
            // Caps the request at five, e.g. 8 becomes 5 while 3 stays 3; zero or negative values
            // pass through unchanged.
            adNum = Math.min(adNum, 5);
            KsScene adScene = new KsScene.Builder(adPosId)
                    .adNum(adNum)
                    .build();
            // Passes this loader as the SDK listener, so the result arrives asynchronously in
            // onNativeAdLoad or onError.
            manager.loadNativeAd(adScene, this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadNativeAd error", e);
            // Synchronous exceptions from building the scene or issuing the request become code
            // 992002 with the exception class name appended to the tag.
            listener.onError(this, 992002, TAG+"_" + e.getClass().getSimpleName());
        }
    }
    
    @Override
    public void onError(int error, String message) {
        if (listener != null) {
            listener.onError(this, error, message);
            AdReporter.report(adConfig, 4, error, message);
        }
    }
    
    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> ksAds) {
        if (listener == null) return;
        // A null or empty SDK list falls through to the empty-result error at the end.
        if (ksAds != null && ksAds.size() > 0) {
            for (KsNativeAd ksNativeAd : ksAds) {
                try {
                    // A single ad whose wrapper construction throws is logged and skipped, so the
                    // others can still be delivered.
                    KsNativeAdWrapper item = new KsNativeAdWrapper(this, ksNativeAd);
                    ads.add(item);
                } catch (Throwable e) {
                    Logger.error(TAG, "unknown error", e);
                }
            }
            // Success needs at least one stored wrapper; if every wrapper failed the callback gets
            // code 992008 instead.
            if (ads != null && !ads.isEmpty()) {
                listener.onSuccess(this);
                return;
            }
        }
        listener.onError(this, 992008, "渠道返回为空");
    }
    
    /**
     * Adapter for one SDK native ad; it registers itself as the SDK interaction, video and
     * download listener and relays each event to the ZJ listeners kept in NativeAdItemBase.
     */
    public static final class KsNativeAdWrapper extends NativeAdItemBase implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener, KsAppDownloadListener {
        
        /**
         * Set to null by onDestroy, after which every getter returns its empty default and binding
         * methods do nothing.
         */
        public KsNativeAd ksNativeAd;
        
        public KsNativeAdWrapper(NativeAdLoader loader, KsNativeAd ksNativeAd) {
            super(loader);
            this.ksNativeAd = ksNativeAd;
            // The ecpm is read from the SDK ad once at construction and passed to the base class.
            notifyBidResult(getEcpm());
        }
        
        @Override
        public boolean isAppAd() {
            // Uses the raw SDK interaction type; getTitle branches on the same value.
            return ksNativeAd != null && ksNativeAd.getInteractionType() == 1;
        }
        
        @Override
        public int getMaterialType() {
            if (ksNativeAd != null) {
                int materialType = ksNativeAd.getMaterialType();
                // Maps raw SDK material types to this interface's codes: 1 and 8 give 1, 2 gives
                // 2, 3 and 5 give 3, and anything else, or a destroyed ad, gives 0.
                if (materialType == 1 || materialType == 8) {
                    return 1;
                } else if (materialType == 2) {
                    return 2;
                } else if (materialType == 3 || materialType == 5) {
                    return 3;
                }
            }
            return 0;
        }
        
        @NonNull
        @Override
        public String getTitle() {
            String s = null;
            if (ksNativeAd != null) {
                // When the interaction type is 1 the app name is used as title, otherwise the
                // product name; null becomes an empty string.
                if (ksNativeAd.getInteractionType() == 1) {
                    s = ksNativeAd.getAppName();
                } else {
                    s = ksNativeAd.getProductName();
                }
            }
            return StringUtils.nullToEmpty(s);
        }
        
        @NonNull
        @Override
        public String getIconUrl() {
            String url = null;
            if (ksNativeAd != null) {
                url = ksNativeAd.getAppIconUrl();
            }
            return StringUtils.nullToEmpty(url);
        }
        
        @NonNull
        @Override
        public String getImageUrl() {
            String url = "";
            if (ksNativeAd != null) {
                List<KsImage> imageList = ksNativeAd.getImageList();
                // Only the first image is considered: if it is null or invalid the result is empty
                // even when later images are valid, unlike getImageWidth and getImageHeight which
                // scan for the first valid one.
                if (imageList != null && imageList.size() > 0) {
                    KsImage ksImage = imageList.get(0);
                    if (ksImage != null && ksImage.isValid()) {
                        url = StringUtils.nullToEmpty(ksImage.getImageUrl());
                    }
                }
            }
            return url;
        }
        
        @NonNull
        @Override
        public List<String> getImageList() {
            List<String> urls = new ArrayList<>();
            if (ksNativeAd != null) {
                List<KsImage> imageList = ksNativeAd.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    for (KsImage ksImage : imageList) {
                        // Invalid or null images are skipped, so the returned list can be shorter
                        // than the SDK list; a valid image with a null URL still adds an empty
                        // string.
                        if (ksImage != null && ksImage.isValid()) {
                            urls.add(StringUtils.nullToEmpty(ksImage.getImageUrl()));
                        }
                    }
                }
            }
            return urls;
        }
        
        @Override
        public int getImageWidth() {
            int width = 0;
            if (ksNativeAd != null) {
                List<KsImage> imageList = ksNativeAd.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    // Stops at the first valid image so width and height describe the same image;
                    // 0 when none is valid.
                    for (KsImage ksImage : imageList) {
                        if (ksImage != null && ksImage.isValid()) {
                            width = ksImage.getWidth();
                            break;
                        }
                    }
                }
            }
            return width;
        }
        
        @Override
        public int getImageHeight() {
            int height = 0;
            if (ksNativeAd != null) {
                List<KsImage> imageList = ksNativeAd.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    for (KsImage ksImage : imageList) {
                        if (ksImage != null && ksImage.isValid()) {
                            height = ksImage.getHeight();
                            break;
                        }
                    }
                }
            }
            return height;
        }
        
        @Override
        public int getVideoWidth() {
            return ksNativeAd != null ? ksNativeAd.getVideoWidth() : 0;
        }
        
        @Override
        public int getVideoHeight() {
            return ksNativeAd != null ? ksNativeAd.getVideoHeight() : 0;
        }
        
        @NonNull
        @Override
        public String getDesc() {
            String s = null;
            if (ksNativeAd != null) {
                s = ksNativeAd.getAdDescription();
            }
            return StringUtils.nullToEmpty(s);
        }
        
        @NonNull
        @Override
        public String getActionButtonText() {
            String s = null;
            if (ksNativeAd != null) {
                s = ksNativeAd.getActionDescription();
            }
            return StringUtils.nullToEmpty(s);
        }
        
        @NonNull
        @Override
        public String getDownloadCount() {
            String s = null;
            if (ksNativeAd != null) {
                s = ksNativeAd.getAppDownloadCountDes();
            }
            if (TextUtils.isEmpty(s)) {
                // Empty or null counts fall back to a fixed zero-downloads text, so the result is
                // never empty.
                s = "0次下载";
            }
            return s;
        }
        
        @Override
        public float getAppScore() {
            return ksNativeAd != null ? ksNativeAd.getAppScore() : 0;
        }
        
        @Nullable
        @Override
        public ZJNativeAd.ComplianceInfo getComplianceInfo() {
            if (ksNativeAd != null) {
                try {
                    // Builds the compliance view directly from the SDK ad; any construction
                    // failure is logged and yields null.
                    return new KsComplianceInfo(ksNativeAd);
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
            }
            return null;
        }
        
        @Override
        public int getVideoDuration() {
            return ksNativeAd != null ? ksNativeAd.getVideoDuration() : 0;
        }
        
        @Override
        public void setDownloadListener(@NonNull ZJNativeAdDownloadListener downloadListener) {
            // The listener is stored even when the ad is destroyed, but the SDK is only told to
            // call back when the ad still exists.
            this.downloadListener = downloadListener;
            if (ksNativeAd != null) {
                ksNativeAd.setDownloadListener(this);
            }
        }
        
        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
            // Always reports that the download dialog was not handled here.
            return false;
        }
        
        public final int getEcpm() {
            return ksNativeAd != null ? ksNativeAd.getECPM() : 0;
        }
        
        public final void applyBidEcpm(int ecpm, int minBidEcpm) {
            if(ksNativeAd != null) {
                try {
                    // Tries the two-argument price setter first; if it throws, the fallback looks
                    // up a one-int setBidEcpm by reflection and passes only the winning ecpm, and
                    // any failure there is ignored.
                    ksNativeAd.setBidEcpm(ecpm, minBidEcpm);
                } catch (Throwable e) {
                    // 回退：通过反射调用单参数的 setBidEcpm
                    try {
                        ksNativeAd.getClass().getDeclaredMethod("setBidEcpm", Integer.TYPE).invoke(ksNativeAd, ecpm);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        
        public final void reportExposureFailure(Pair<Integer, AdExposureFailedReason> pair) {
            if (ksNativeAd != null) {
                // The pair is expected to come from AdPlatformMapper.buildKsExposureFailed, with
                // the code first and the reason second.
                ksNativeAd.reportAdExposureFailed(pair.first, pair.second);
            }
        }
        
        @Override
        public void onDestroy() {
            // Drops the SDK ad before the base cleanup runs, so callbacks arriving later find no
            // ad to act on.
            ksNativeAd = null;
            super.onDestroy();
        }
        
        @Override
        public void registerViewForInteraction(@NonNull Activity activity
                , @NonNull ZJNativeAdContainer container
                , @Nullable List<View> clickViews
                , @Nullable List<View> creativeViews) {
            // Delegates with null layout params.
            registerViewForInteraction(activity, container, clickViews, creativeViews, null);
        }
        
        @Override
        public void registerViewForInteraction(@NonNull Activity activity
                , @NonNull ZJNativeAdContainer container
                , @Nullable List<View> clickViews
                , @Nullable List<View> creativeViews
                , @Nullable FrameLayout.LayoutParams layoutParams) {
            if (ksNativeAd != null) {
                try {
                    // Builds the view-to-type map the SDK expects: click views get 2 and creative
                    // views get 1; since creative views are put second, a view present in both
                    // lists ends up as 1.
                    Map<View, Integer> views = new HashMap<>();
                    if (clickViews != null && clickViews.size() > 0) {
                        for (View clickView : clickViews) {
                            views.put(clickView, 2);
                        }
                    }
                    if (creativeViews != null && creativeViews.size() > 0) {
                        for (View creativeView : creativeViews) {
                            views.put(creativeView, 1);
                        }
                    }
                    // 广告可点击View注册
                    ksNativeAd.registerViewForInteraction(activity, container, views, this);
                } catch (Throwable e) {
                    // Registration failures are reported through the base class with code 993006
                    // and the exception class name, instead of being thrown to the caller.
                    reportError(993006, TAG+"_" + e.getClass().getSimpleName());
                }
            }
        }
        
        @Override
        public void bindVideoView(@NonNull ViewGroup containerView, @NonNull ZJNativeAdVideoListener videoListener) {
            // Sound is on by default when the caller does not choose.
            bindVideoView(containerView, videoListener, true);
        }
        
        @Override
        public void bindVideoView(@NonNull ViewGroup containerView
                , @NonNull ZJNativeAdVideoListener videoListener
                , boolean isVolumeOn) {
            if (ksNativeAd != null) {
                // The listener is kept before the material check, so it is stored even when no
                // video view is attached.
                this.videoListener = videoListener;
                // Compares the raw SDK material type to 1, not the mapped value from
                // getMaterialType.
                if (ksNativeAd.getMaterialType() == 1) {
                    // 视频播放状态回调设置
                    ksNativeAd.setVideoPlayListener(this);
                    View videoView = ksNativeAd.getVideoView(containerView.getContext()
                            , new KsAdVideoPlayConfig.Builder()
                                    .videoSoundEnable(isVolumeOn)
                                    .build());
                    if (videoView != null) {
                        // Android lets a View have only one parent, so a video view still attached
                        // elsewhere is detached first; otherwise addView would throw.
                        if (videoView.getParent() != null) {
                            try {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            } catch (Throwable e) {
                                Logger.logThrowable(e);
                            }
                        }
                        // The -1, -1 params are MATCH_PARENT, making the video fill the container.
                        containerView.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
                    }
                }
            }
        }
        
        @Override
        public void onAdClicked(View view, KsNativeAd nativeAd) {
            // SDK clicks and shows are funnelled into the base class so it handles the ZJ-side
            // reporting and listener calls.
            onAdClick();
        }
        
        @Override
        public void onAdShow(KsNativeAd nativeAd) {
            super.onAdShow();
        }
        
        @Override
        public void onDownloadTipsDialogShow() {
            // Dialog events go to the interaction listener, not the download listener, and are
            // dropped while none is set.
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogShow();
            }
        }
        
        @Override
        public void onDownloadTipsDialogDismiss() {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogDismiss();
            }
        }
        
        @Override
        public void onIdle() {
            // Each SDK download state is relayed one-to-one and silently dropped until
            // setDownloadListener has stored a listener.
            if (downloadListener != null) {
                downloadListener.onIdle();
            }
        }
        
        @Override
        public void onDownloadStarted() {
            if (downloadListener != null) {
                downloadListener.onDownloadStarted();
            }
        }
        
        @Override
        public void onProgressUpdate(int progress) {
            if (downloadListener != null) {
                downloadListener.onProgressUpdate(progress);
            }
        }
        
        @Override
        public void onDownloadFinished() {
            if (downloadListener != null) {
                downloadListener.onDownloadFinished();
            }
        }
        
        @Override
        public void onDownloadFailed() {
            if (downloadListener != null) {
                downloadListener.onDownloadFailed();
            }
        }
        
        @Override
        public void onInstalled() {
            if (downloadListener != null) {
                downloadListener.onInstalled();
            }
        }
        
        @Override
        public void onVideoPlayStart() {
            // Video callbacks only arrive after bindVideoView registered this wrapper with the
            // SDK, and are dropped if no video listener is set.
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
        }
        
        @Override
        public void onVideoPlayPause() {
            if (videoListener != null) {
                videoListener.onVideoPause();
            }
        }
        
        @Override
        public void onVideoPlayResume() {
            if (videoListener != null) {
                videoListener.onVideoResume();
            }
        }
        
        @Override
        public void onVideoPlayComplete() {
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }
        
        @Override
        public void onVideoPlayError(int what, int extra) {
            if (videoListener != null) {
                // The SDK's what value becomes the error code and its extra value is passed as
                // text, with a fixed message naming the SDK callback.
                videoListener.onVideoError(what, "onVideoPlayError", String.valueOf(extra));
            }
        }
    
    
        @Override
        public void onVideoPlayReady() {
            if (videoListener != null) {
                videoListener.onVideoReady();
            }
        }
    }
}
