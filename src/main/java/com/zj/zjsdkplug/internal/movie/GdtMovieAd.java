/*
 * Loads a single unified native ad through the com.qq.e native ad SDK and wraps it as a movie ad.
 * loadAd asks for one ad with setMaxVideoDuration(60), onADLoaded builds a GdtMovieAdView from the
 * first valid entry and reports success, and failures go back through the callback with an error
 * code. When shown, the view attaches the shared layout, adds a MediaView for video ads or loads
 * the cover image otherwise, binds the ad for clicks and exposure, then starts the countdown. SDK
 * exposure, click, error and video-complete callbacks are routed into the shared presenter
 * helpers.
 */
package com.zj.zjsdkplug.internal.movie;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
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
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.ImageLoader;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GdtMovieAd extends AbstractMovieAd implements AdRequest<ZJMovieAd>, NativeADUnifiedListener {

    public static final String TAG = "--1501";
    /**
     * Set only in onADLoaded; isValid and getAd depend on it, so a failed load leaves the request
     * invalid.
     */
    public GdtMovieAdView view = null;

    @Override
    public ZJMovieAd getAd() {
        return this.view;
    }

    @Override
    public boolean isValid() {
        return this.view != null;
    }

    @Override
    public void loadAd() {
        // With a null callback loadAd does nothing and the SDK is never asked.
        if (this.callback != null) {
            // If the holder has no application context yet, the load fails with 992012 before the
            // SDK is touched.
            Context context = AppContext.AppContextHolder.getInstance().getContext();
            if (context == null) {
                this.callback.onError(this, 992012, "Context为空");
                return;
            }
            try {
                // This object is the load listener, so results arrive in onADLoaded or onNoAD;
                // only one ad is requested.
                NativeUnifiedAD manager = new NativeUnifiedAD(context, this.config.placementId, this);
                manager.setMaxVideoDuration(60);
                manager.loadData(1);
            } catch (Throwable th) {
                Logger.error(TAG, "loadData error", th);
                // The message is the tag plus the exception's simple class name, e.g.
                // "--1501_NullPointerException".
                this.callback.onError(this, 992002, "--1501_" + th.getClass().getSimpleName());
            }
        }
    }

    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (this.callback != null) {
            if (list != null && list.size() > 0) {
                // Entries are tried in order; a null or invalid entry, or one whose view
                // constructor throws, is skipped, and the first view built wins.
                for (NativeUnifiedADData data : list) {
                    if (data != null && data.isValid()) {
                        try {
                            this.view = new GdtMovieAdView(this, data);
                        } catch (Throwable th) {
                            Logger.error(TAG, "unknown error", th);
                        }
                        if (this.view != null) {
                            this.callback.onSuccess(this);
                            return;
                        }
                    }
                }
            }
            // Reached for a null or empty list, or when no entry produced a view.
            this.callback.onError(this, 992008, "渠道返回为空");
        }
    }

    public void onNoAD(AdError adError) {
        if (this.callback != null) {
            this.callback.onError(this, adError.getErrorCode(), adError.getErrorMsg());
            // The failure is both returned to the caller and reported with the slot config and
            // type 4.
            AdReporter.report(this.config, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    public GdtMovieAd(LoadCallback<ZJMovieAd> callback, String slotId, AdSlot2 adSlot2, boolean soundEnabled) {
        super(callback, slotId, adSlot2, soundEnabled);
    }

    /**
     * Binds one NativeUnifiedADData to the shared layout and forwards its exposure, click, error
     * and video-complete callbacks to the presenter helpers.
     */
    public static final class GdtMovieAdView extends MovieAdView implements NativeADEventListener, NativeADMediaListener {
        public NativeUnifiedADData nativeAd = null;
        public final boolean isVideo;
        public MediaView mediaView;

        public GdtMovieAdView(GdtMovieAd source, NativeUnifiedADData nativeAd) {
            super(source);
            this.nativeAd = nativeAd;
            // Pattern type 2 is treated as video; it decides the duration, whether a MediaView is
            // added and whether the countdown keeps the ad open.
            this.isVideo = nativeAd.getAdPatternType() == 2;
            // Runs after super so presenter exists for the option lookup; the SDK then uses the
            // shared download confirmation listener.
            if (isDownloadConfirmEnabled()) {
                nativeAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
            }
        }

        @Override
        public void onDestroy() {
            // Shared release runs first, then the native ad is destroyed and the MediaView
            // emptied; nativeAd is nulled so a still-pending media binding skips its work.
            super.onDestroy();
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
            }
            this.nativeAd = null;
            if (this.mediaView != null) {
                try {
                    this.mediaView.removeAllViews();
                } catch (Throwable ignored) {
                }
                this.mediaView = null;
            }
        }

        @Override
        public int getDuration() {
            if (this.isVideo) {
                // getVideoDuration is divided by 1000 and truncated, e.g. 15500 gives 15;
                // non-video ads report 0.
                return nativeAd != null ? nativeAd.getVideoDuration() / 1000 : 0;
            } else {
                return 0;
            }
        }

        @Override
        public void show(@NonNull final Activity activity, @NonNull ViewGroup container) {
            try {
                // Order matters: attachViews creates the container and cover image the later steps
                // use, and prepareMedia must add the MediaView before bindAdView collects
                // clickable views.
                attachViews(activity, container);
                prepareMedia(activity);
                bindAdView(activity);
                // For video, keepOpen is true, so the countdown only enables skipping and finish
                // comes from onVideoCompleted; for images the countdown end calls finish.
                startCountdown(isVideo);
            } catch (Throwable th) {
                Logger.error(TAG, "show error", th);
                // Any failure during show is reported through the presenter, not thrown to the
                // caller.
                reportError(993002, "--1501_" + th.getClass().getSimpleName());
            }
        }

        /**
         * 视频时隐藏coverImage展示视频
         */
        public final void prepareMedia(Context context) {
            if (this.nativeAd != null) {
                if (this.isVideo) {
                    addMediaView(context);
                }
                if (this.coverImage != null) {
                    // Video ads hide the cover because the MediaView fills the container; image
                    // ads show it so bindAdView loads into it.
                    this.coverImage.setVisibility(this.isVideo ? View.GONE : View.VISIBLE);
                }
            }
        }

        public final void addMediaView(Context context) {
            if (this.adContainer != null) {
                this.mediaView = new MediaView(context);
                this.adContainer.addView(this.mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }

        public final void bindAdView(final Activity activity) {
            if (this.nativeAd != null) {
                // The cover is loaded only when visible, which after prepareMedia means non-video
                // ads; a load failure is ignored.
                if (this.coverImage != null && this.coverImage.getVisibility() == View.VISIBLE) {
                    try {
                        ImageLoader.load(activity, this.nativeAd.getImgUrl(), this.coverImage);
                    } catch (Throwable th) {
                    }
                }

                // bind view
                List<View> clickableViews = new ArrayList<>();
                // coverImage is always in the click list, even while hidden for video.
                clickableViews.add(this.coverImage);
                // add mediaView to clickableViews when needed
                if (this.mediaView != null) {
                    clickableViews.add(this.mediaView);
                }
                // The shared container's inner container is cast to the SDK's NativeAdContainer
                // that bindAdToView takes; this view then receives exposure, click and error
                // events.
                this.nativeAd.bindAdToView(activity, (NativeAdContainer) this.adContainer.getContainer(), null, clickableViews, null);
                this.nativeAd.setNativeAdEventListener(this);

                // bind view when video
                if (this.nativeAd.getAdPatternType() == 2 && this.mediaView != null) {
                    // Media binding runs later from the MediaView's message queue and checks
                    // nativeAd again because onDestroy may have cleared it by then.
                    this.mediaView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (GdtMovieAdView.this.nativeAd != null) {
                                try {
                                    // The sound flag drives both mute settings, so soundEnabled
                                    // false mutes autoplay and the detail page; progress bar and
                                    // user control are off.
                                    VideoOption videoOption = new VideoOption.Builder()
                                            .setAutoPlayPolicy(1)
                                            .setAutoPlayMuted(!soundEnabled)
                                            .setDetailPageMuted(!soundEnabled)
                                            .setNeedCoverImage(true)
                                            .setNeedProgressBar(false)
                                            .setEnableDetailPage(true)
                                            .setEnableUserControl(false)
                                            .build();
                                    GdtMovieAdView.this.nativeAd.bindMediaView(GdtMovieAdView.this.mediaView, videoOption, GdtMovieAdView.this);
                                } catch (Throwable th) {
                                    Logger.error(TAG, "bindMediaView error", th);
                                }
                            }
                        }
                    });
                }
            }
        }

        /** NativeADEventListener **/

        @Override
        public void onADExposed() {
            reportExposure();
        }

        @Override
        public void onADStatusChanged() {
        }

        @Override
        public void onADError(AdError adError) {
            reportError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADClicked() {
            onAdClick();
        }

        /** NativeADMediaListener **/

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
        public void onVideoLoaded(int duration) {
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoResume() {
        }

        @Override
        public void onVideoStop() {
        }

        @Override
        public void onVideoCompleted() {
            // Video completion is the finish path for video ads, since their countdown is started
            // with keepOpen true.
            finish();
        }

        @Override
        public void onVideoError(AdError adError) {
            reportError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onVideoClicked() {
        }
    }
}
