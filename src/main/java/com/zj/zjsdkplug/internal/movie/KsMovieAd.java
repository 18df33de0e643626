/*
 * Loads one native ad through the com.kwad SDK and wraps it as a movie ad, following the same
 * request and view flow as the other network subclass. loadAd checks that the SDK's load manager
 * exists and that the placement id parses as a long before requesting a single ad, and
 * onNativeAdLoad builds a KsMovieAdView from the first non-null entry. On show the view attaches
 * the shared layout, sets cover visibility, registers the cover for clicks and either adds the
 * SDK's video view or loads the first image, then starts the countdown.
 */
package com.zj.zjsdkplug.internal.movie;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.ImageLoader;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.HashMap;
import java.util.List;

public class KsMovieAd extends AbstractMovieAd implements AdRequest<ZJMovieAd>, KsLoadManager.NativeAdListener {

    public static final String TAG = "--1502";
    public KsMovieAdView view = null;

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
        if (this.callback != null) {
            // A null load manager fails the request with 992006 without loading.
            KsLoadManager manager = KsAdSDK.getLoadManager();
            if (manager == null) {
                this.callback.onError(this, 992006, "渠道初始化未完成");
                return;
            }
            long posId;
            try {
                // The placement id must be numeric; a non-numeric or null id fails with 992007
                // because Long.parseLong throws NumberFormatException for both.
                posId = Long.parseLong(this.config.placementId);
            } catch (NumberFormatException e) {
                this.callback.onError(this, 992007, "渠道配置错误");
                return;
            }
            try {
                // One ad is requested, and this object receives the result in onNativeAdLoad or
                // onError.
                KsScene loadConfig = new KsScene.Builder(posId).build();
                loadConfig.setAdNum(1);
                manager.loadNativeAd(loadConfig, this);
            } catch (Throwable th) {
                Logger.error(TAG, "loadNativeAd error", th);
                this.callback.onError(this, 992002, "--1502_" + th.getClass().getSimpleName());
            }
        }
    }

    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (this.callback != null) {
            if (list != null && list.size() > 0) {
                // Entries are checked only for null, not validity; the first one that yields a
                // view is used, and one whose constructor throws is skipped.
                for (KsNativeAd ksNativeAd : list) {
                    if (ksNativeAd != null) {
                        try {
                            this.view = new KsMovieAdView(this, ksNativeAd);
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
            // Reached for a null or empty list or when every view constructor failed.
            this.callback.onError(this, 992008, "渠道返回为空");
        }
    }

    public void onError(int code, String msg) {
        if (this.callback != null) {
            this.callback.onError(this, code, msg);
            // SDK load errors are passed to the callback and reported with the slot config and
            // type 4.
            AdReporter.report(this.config, 4, code, msg);
        }
    }

    public KsMovieAd(LoadCallback<ZJMovieAd> callback, String slotId, AdSlot2 adSlot2, boolean soundEnabled) {
        super(callback, slotId, adSlot2, soundEnabled);
    }

    public static final class KsMovieAdView extends MovieAdView implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener {
        public KsNativeAd nativeAd = null;
        public final boolean isVideo;

        public KsMovieAdView(KsMovieAd source, KsNativeAd nativeAd) {
            super(source);
            this.nativeAd = nativeAd;
            // Material type 1 is treated as video; it picks video view versus image, hides the
            // cover and keeps the countdown open.
            this.isVideo = nativeAd.getMaterialType() == 1;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.nativeAd = null;
        }

        @Override
        public int getDuration() {
            if (this.isVideo) {
                // getVideoDuration is passed on unconverted, unlike the other subclass, which
                // divides by 1000, so getSkipTime receives this SDK's raw value.
                return nativeAd != null ? nativeAd.getVideoDuration() : 0;
            } else {
                return 0;
            }
        }

        @Override
        public void show(@NonNull Activity activity, @NonNull ViewGroup container) {
            try {
                // Same order as the other network: views first, then cover visibility, binding,
                // and the countdown, which for video leaves finishing to onVideoPlayComplete.
                attachViews(activity, container);
                updateCoverVisibility();
                bindAdView(activity);
                startCountdown(isVideo);
            } catch (Throwable th) {
                Logger.error(TAG, "show error", th);
                reportError(993002, "--1502_" + th.getClass().getSimpleName());
            }
        }

        public final void updateCoverVisibility() {
            if (this.coverImage != null) {
                this.coverImage.setVisibility(this.isVideo ? View.GONE : View.VISIBLE);
            }
        }

        public final void bindAdView(final Activity activity) {
            if (this.nativeAd != null) {
                HashMap<View, Integer> clickableMap = new HashMap();
                // Only the cover is registered as clickable; its map value is 2 when download
                // confirmation is enabled and 1 otherwise, and becomes 1 after release because the
                // check then returns false.
                clickableMap.put(this.coverImage, isDownloadConfirmEnabled() ? 2 : 1);
                // bind view
                this.nativeAd.registerViewForInteraction(activity, this.adContainer, clickableMap, this);
                // bind view when video
                if (this.isVideo) {
                    // The play listener is set before the video view is created so completion and
                    // play errors reach this view.
                    this.nativeAd.setVideoPlayListener(this);
                    View videoView = this.nativeAd.getVideoView(activity,
                            new KsAdVideoPlayConfig.Builder().videoSoundEnable(soundEnabled).build());
                    if (videoView != null) {
                        // A View can have only one parent, so the SDK's video view is detached
                        // from any previous one before being added full size to the container.
                        if (videoView.getParent() != null) {
                            try {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            } catch (Throwable th) {
                                Logger.logThrowable(th);
                            }
                        }
                        this.adContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                } else {
                    List<KsImage> imageList = this.nativeAd.getImageList();
                    if (imageList != null && !imageList.isEmpty()) {
                        // Only the first image is used, and only if the SDK marks it valid; a load
                        // failure is logged, not reported.
                        KsImage element = imageList.get(0);
                        if (element != null && element.isValid()) {
                            try {
                                ImageLoader.load(activity, element.getImageUrl(), this.coverImage);
                            } catch (Throwable th) {
                                Logger.error(TAG, "image.bind error", th);
                            }
                        }
                    }
                }
            }
        }

        /** KsNativeAd.AdInteractionListener **/

        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
            return false;
        }

        @Override
        public void onDownloadTipsDialogShow() {}

        @Override
        public void onDownloadTipsDialogDismiss() {}

        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            reportExposure();
        }

        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            onAdClick();
        }

        /** KsNativeAd.VideoPlayListener **/

        @Override
        public void onVideoPlayStart() {}

        @Override
        public void onVideoPlayPause() {}

        @Override
        public void onVideoPlayResume() {}

        @Override
        public void onVideoPlayError(int code, int extra) {
            // Play errors are reported with the SDK's code and the extra value folded into the
            // message, e.g. "extra:-1".
            reportError(code,"extra:"+extra);
        }

        @Override
        public void onVideoPlayComplete() {
            // Completion ends video ads, whose countdown was started with keepOpen true.
            finish();
        }

        @Override
        public void onVideoPlayReady() {}
        
    }
}
