package com.zj.zjsdkplug.internal.movie;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.ImageLoader;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度影视广告（信息流自渲染）
 */
public class Type4MovieAd extends AbstractMovieAd implements BaiduNativeManager.FeedAdListener {

    public static final String TAG = "--1503";
    public BaiduMovieAdView view = null;

    public Type4MovieAd(LoadCallback<ZJMovieAd> callback, String slotId, AdSlot2 adSlot2, boolean soundEnabled) {
        super(callback, slotId, adSlot2, soundEnabled);
    }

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
            Context context = AppContext.getInstance().getContext();
            if (context == null) {
                this.callback.onError(this, 992012, "Context为空");
                return;
            }
            try {
                BaiduNativeManager manager = new BaiduNativeManager(context, this.config.placementId);
                RequestParameters params = new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(this.config.options.isDownloadConfirmEnabled() ? 2 : 3)
                        .build();
                manager.loadFeedAd(params, this);
            } catch (Throwable th) {
                Logger.error(TAG, "loadFeedAd error", th);
                this.callback.onError(this, 992002, TAG + "_" + th.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (this.callback != null) {
            if (list != null && list.size() > 0) {
                for (NativeResponse response : list) {
                    if (response != null) {
                        try {
                            this.view = new BaiduMovieAdView(this, response);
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
            this.callback.onError(this, 992008, "渠道返回为空");
        }
    }

    @Override
    public void onNativeFail(int code, String msg) {
        onNoAd(code, msg);
    }

    @Override
    public void onNoAd(int code, String msg) {
        if (this.callback != null) {
            this.callback.onError(this, code, msg);
            AdReporter.report(this.config, 4, code, msg);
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

    public static final class BaiduMovieAdView extends MovieAdView implements NativeResponse.AdInteractionListener, IFeedPortraitListener {
        public NativeResponse nativeAd;
        public final boolean isVideo;
        public FeedPortraitVideoView videoView;

        public BaiduMovieAdView(Type4MovieAd source, NativeResponse nativeAd) {
            super(source);
            this.nativeAd = nativeAd;
            this.isVideo = nativeAd.getMaterialType() == NativeResponse.MaterialType.VIDEO;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.nativeAd = null;
            this.videoView = null;
        }

        @Override
        public int getDuration() {
            return this.isVideo && nativeAd != null ? nativeAd.getDuration() : 0;
        }

        @Override
        public void show(@NonNull Activity activity, @NonNull ViewGroup container) {
            try {
                attachViews(activity, container);
                if (this.coverImage != null) {
                    this.coverImage.setVisibility(this.isVideo ? View.GONE : View.VISIBLE);
                }
                bindAdView(activity);
                startCountdown(isVideo);
            } catch (Throwable th) {
                Logger.error(TAG, "show error", th);
                reportError(993002, TAG + "_" + th.getClass().getSimpleName());
            }
        }

        public final void bindAdView(Activity activity) {
            if (this.nativeAd != null) {
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(this.coverImage);
                if (this.isVideo) {
                    this.videoView = new FeedPortraitVideoView(activity);
                    this.adContainer.addView(this.videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    this.videoView.setAdData(this.nativeAd);
                    this.videoView.setVideoMute(!soundEnabled);
                    this.videoView.setFeedPortraitListener(this);
                    this.videoView.play();
                    clickableViews.add(this.videoView);
                } else {
                    try {
                        ImageLoader.load(activity, this.nativeAd.getImageUrl(), this.coverImage);
                    } catch (Throwable th) {
                        Logger.error(TAG, "image.bind error", th);
                    }
                }
                this.nativeAd.registerViewForInteraction(this.adContainer, clickableViews, null, this);
            }
        }

        /** NativeResponse.AdInteractionListener (onAdClick is MovieAdView's) **/

        @Override
        public void onADExposed() {
            reportExposure();
        }

        @Override
        public void onADExposureFailed(int code) {
            reportError(code, "onADExposureFailed");
        }

        @Override
        public void onADStatusChanged() {
        }

        @Override
        public void onAdUnionClick() {
        }

        /** IFeedPortraitListener **/

        @Override
        public void playRenderingStart() {
        }

        @Override
        public void playPause() {
        }

        @Override
        public void playResume() {
        }

        @Override
        public void playCompletion() {
            finish();
        }

        @Override
        public void playError() {
            reportError(0, "playError");
        }

        @Override
        public void pauseBtnClick() {
        }
    }
}
