/*
 * Loads a feed list of native ads from the Ym channel and wraps each one as a ZJNativeAd for the
 * caller. loadAd caps the count, builds a YmScene and passes this loader as listener to the Ym
 * load manager; onFeedListNativeAdLoad or onError then report to the stored callback. Each wrapped
 * FeedAd maps the channel's pattern type and texts and binds its view or media view into the
 * caller's containers. It forwards show, click and error events to the shared base item until
 * onDestroy releases the channel ad.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hzcj.YmFeedListNativeAd;
import com.hzcj.YmLoadManager;
import com.hzcj.YmScene;
import com.hzcj.views.YmConfig;
import com.hzcj.views.YmMediaAdView;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves both as the request handed to the caller and as the Ym feed listener, so results land on
 * the instance the callback receives.
 */
public class YmFeedAdLoader extends NativeAdBase implements AdRequest<List<ZJNativeAd>>, YmLoadManager.FeedListNativeAdListener {
    public static final String TAG = "--707";
    /**
     * Replaced by a fresh list on each non-empty load result; getAd returns this same list.
     */
    public List<ZJNativeAd> ads;
    /**
     * Raw count from the constructor, capped at 5 only when loadAd runs: 8 becomes 5, 3 stays 3.
     */
    public int adCount;

    public YmFeedAdLoader(AdLoader.LoadCallback<List<ZJNativeAd>> listener, String realPosId, AdSlot2 adSlot, int adCount) {
        super(listener, realPosId, adSlot);
        this.adCount = adCount;
        this.ads = new LinkedList<>();
    }

    /**
     * Does nothing without a callback. A missing load manager is reported at once as an unready
     * channel, and an exception while building or sending the request is logged and reported as
     * the tag plus exception class name.
     */
    @Override
    public void loadAd() {
        if (super.listener == null) {
            return;
        }
        YmLoadManager loadManager = YmConfig.getLoadManager();
        if (loadManager == null) {
            super.listener.onError(this, 992006, "渠道初始化未完成");
            return;
        }
        try {
            this.adCount = Math.min(adCount, 5);
            YmScene request = new YmScene.Builder().setPosId(super.adConfig.realPosId).setAdCount(adCount).build();
            loadManager.loadFeedListNativeAd(request, this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadFeedListNativeAd error", e);
            super.listener.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    /**
     * A null or empty list is reported as an empty result. Otherwise each item is wrapped, failing
     * wraps are logged and skipped, and success is reported only when at least one wrap is left.
     */
    @Override
    public void onFeedListNativeAdLoad(List<YmFeedListNativeAd> apis) {
        if (super.listener == null) {
            return;
        }
        if (apis != null && apis.size() > 0) {
            this.ads = new LinkedList<>();
            for (YmFeedListNativeAd item : apis) {
                try {
                    this.ads.add(new FeedAd(this, item));
                } catch (Throwable e) {
                    Logger.error(TAG, "unknown error", e);
                }
            }
            if (ads == null || ads.isEmpty()) {
                super.listener.onError(this, 992008, "渠道返回为空");
            } else {
                super.listener.onSuccess(this);
            }
            return;
        }
        super.listener.onError(this, 992008, "渠道返回为空");
    }

    /**
     * The error goes to the callback first, then to AdReporter; with no callback neither happens.
     */
    @Override
    public void onError(int errCode, String errMsg) {
        if (super.listener == null) {
            return;
        }
        super.listener.onError(this, errCode, errMsg);
        AdReporter.report(super.adConfig, 4, errCode, errMsg);
    }

    @Override
    public List<ZJNativeAd> getAd() {
        return ads;
    }

    @Override
    public boolean isValid() {
        return this.ads != null && !this.ads.isEmpty();
    }

    /**
     * Adapts one YmFeedListNativeAd; its getters return empty strings or zero once onDestroy has
     * dropped the channel ad.
     */
    public static class FeedAd extends NativeAdItemBase implements YmFeedListNativeAd.FeedListNativeAdInteractionListener {
        public YmFeedListNativeAd feedAd;

        public FeedAd(YmFeedAdLoader adLoader, YmFeedListNativeAd feedAd) {
            super(adLoader);
            this.feedAd = feedAd;
        }

        /**
         * Maps the channel pattern type: 1 and 4 give 2, 2 gives 1, 3 gives 3, and any other value
         * or a destroyed ad gives 0; for example pattern 4 yields 2.
         */
        @Override
        public int getMaterialType() {
            if (this.feedAd != null) {
                switch (feedAd.getAdPatternType()) {
                    case 1:
                    case 4:
                        return 2;
                    case 2:
                        return 1;
                    case 3:
                        return 3;
                    default:
                        break;
                }
            }
            return 0;
        }

        @NonNull
        @Override
        public String getTitle() {
            return StringUtils.nullToEmpty((this.feedAd == null) ? null : this.feedAd.getTitle());
        }

        /**
         * Defaults autoPlay to true.
         */
        @Override
        public void bindVideoView(@NonNull ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener videoListener) {
            this.bindVideoView(videoContainer, videoListener, true);
        }

        /**
         * Stores the video listener on the base item even for non-video ads, but only video ads
         * get a media view. The view fills the container and is bound in a posted Runnable on a
         * later UI-thread turn. feedAd is checked again there because onDestroy may clear it
         * before the Runnable runs, and binding errors are only logged.
         */
        @Override
        public void bindVideoView(@NonNull final ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener videoListener, boolean autoPlay) {
            if (this.feedAd != null) {
                super.videoListener = videoListener;
                if (this.feedAd.isVideoAd()) {
                    final YmMediaAdView mediaAdView = new YmMediaAdView(videoContainer.getContext());
                    videoContainer.addView(mediaAdView, new FrameLayout.LayoutParams(-1, -1));
                    mediaAdView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (feedAd != null) {
                                try {
                                    feedAd.bindMediaView(mediaAdView);
                                } catch (Throwable e) {
                                    Logger.printStackTrace(e);
                                }
                            }
                        }
                    });
                }
            }
        }

        @NonNull
        @Override
        public String getDesc() {
            return StringUtils.nullToEmpty((this.feedAd == null) ? null : this.feedAd.getDesc());
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return StringUtils.nullToEmpty((this.feedAd == null) ? null : this.feedAd.getIconUrl());
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return StringUtils.nullToEmpty((this.feedAd == null) ? null : this.feedAd.getImageUrl());
        }

        /**
         * Holds the image URL only when it is non-empty, so the list is empty for a destroyed ad
         * or one without an image.
         */
        @NonNull
        @Override
        public List<String> getImageList() {
            List<String> imageList = new ArrayList<>();
            if (this.feedAd != null) {
                String imgUrl = this.feedAd.getImageUrl();
                if (StringUtils.isNotEmpty(imgUrl)) {
                    imageList.add(imgUrl);
                }
            }
            return imageList;
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            return "";
        }

        @Override
        public int getImageWidth() {
            return 0;
        }

        @Override
        public int getImageHeight() {
            return 0;
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public boolean isAppAd() {
            return this.feedAd != null && this.feedAd.isAppAd();
        }

        @Override
        public float getAppScore() {
            return 0;
        }

        @NonNull
        @Override
        public String getDownloadCount() {
            return "0次下载";
        }

        @Nullable
        @Override
        public ComplianceInfo getComplianceInfo() {
            return null;
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdClick() {
            super.onAdClick();
        }

        /**
         * The channel passes no details, so a fixed code and message are reported.
         */
        @Override
        public void onAdError() {
            super.reportError(993006, "onAdError");
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer adContainerView, @Nullable List<View> clickableViews, @Nullable List<View> creativeClickableViews) {
            this.registerViewForInteraction(activity, adContainerView, clickableViews, creativeClickableViews, null);
        }

        /**
         * Joins the clickable and creative clickable views and attaches the activity. The channel
         * then builds the ad view, which is added to the container at full width and wrapped
         * height. Any failure is reported as an item error with the tag and exception class name,
         * e.g. "--707_IllegalStateException".
         */
        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer adContainerView, @Nullable List<View> clickableViews, @Nullable List<View> creativeClickableViews, @Nullable FrameLayout.LayoutParams creativeAdLayoutParams) {
            if (this.feedAd != null) {
                try {
                    List<View> registerViews = new ArrayList<>();
                    if (clickableViews != null) {
                        registerViews.addAll(clickableViews);
                    }
                    if (creativeClickableViews != null) {
                        registerViews.addAll(creativeClickableViews);
                    }
                    feedAd.attach(activity);
                    View feedView = feedAd.bindView(adContainerView, registerViews, this);
                    adContainerView.addView(feedView, new ViewGroup.LayoutParams(-1, -2));
                } catch (Throwable e) {
                    super.reportError(993006, TAG + "_" + e.getClass().getSimpleName());
                }
            }
        }

        /**
         * Destroys the channel ad first, ignoring exceptions, and clears the reference before the
         * base cleanup. Pending video binds and getters then see null.
         */
        @Override
        public void onDestroy() {
            if (this.feedAd != null) {
                try {
                    this.feedAd.destroy();
                } catch (Throwable e) {
                }
                this.feedAd = null;
            }
            super.onDestroy();
        }
    }
}
