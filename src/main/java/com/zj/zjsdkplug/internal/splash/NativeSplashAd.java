/*
 * Requests one self-rendered native ad through the ad SDK and renders it into a container the
 * caller supplies, with its own skip countdown. loadAd checks the SDK and the position id, then
 * onError or onNativeAdLoad delivers a single result to the load callback, which is nulled after
 * use. getAd moves the ad and the Activity into a NativeSplashView. Its show inflates a layout and
 * registers click areas. It then either loads the first image and starts a 5 second countdown that
 * closes the ad, or adds the SDK's video view and starts the countdown only once playback begins.
 * release clears the ad, the Activity and the countdown, and runs on failures and on skip or
 * timeout closes.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.R;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request2.Intervalometer;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.ImageLoader;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * [CLASS] NativeSplashAd —— 快手自渲染开屏广告。
 *
 * <b>结构</b>：外壳持有 {@link KsNativeAd} 与宿主 Activity 的弱引用，负责发起请求与回调分发；
 * 内壳 {@link NativeSplashView} 在指定 {@link ViewGroup} 内通过
 * {@link KsNativeAd#registerViewForInteraction} 与 {@link KsNativeAd#getVideoView} 完成展示/播放。
 *
 * <b>生命周期</b>：
 * <ol>
 *   <li>构造 —— 持有加载回调与 {@code activityRef}；</li>
 *   <li>{@link #loadAd()} —— 构造 {@link KsScene}，调用
 *       {@link KsLoadManager#loadNativeAd}，异步回调 {@link #onNativeAdLoad(List)}；</li>
 *   <li>成功后 {@code callback.onSuccess(this)}，由 {@link NativeSplashView#show} 展示；</li>
 *   <li>展示结束或失败时 {@link NativeSplashView#release()} 置空广告与 Activity 引用，
 *       并取消 {@link Intervalometer} 倒计时。</li>
 * </ol>
 */
public class NativeSplashAd extends BaseSplashAd
        implements AdLoader2<ZJSplashAd>, KsLoadManager.NativeAdListener {

    /** 日志标签，也用作错误信息前缀。 */
    public static final String TAG = "--104";
    /**
     * Filled by onNativeAdLoad and cleared by getAd. isValid only checks that it is non-null.
     */
    public KsNativeAd nativeAd;
    /**
     * Host Activity used for inflating and for interaction; getAd moves it to the view.
     */
    public WeakReference<Activity> activityRef;

    @Override
    public ZJSplashAd getAd() {
        // Each call moves nativeAd and activityRef into a new view and nulls them here, so call it
        // once, after a successful load.
        return new NativeSplashView(this);
    }

    /**
     * 构造自渲染开屏广告。
     *
     * [PARAM] activityRef — 宿主 Activity 的弱引用，展示时使用。
     * [PARAM] callback — 加载结果回调。
     */
    public NativeSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback,
                          String posId, AdSlot2 slot) {
        super(callback, posId, slot);
        this.activityRef = activityRef;
    }

    @Override
    public int getPrice() {
        try {
            // A throw from the SDK's price getter is logged and treated as 0, the same as for an
            // unloaded ad.
            return nativeAd != null ? nativeAd.getECPM() : 0;
        } catch (Throwable t) {
            Logger.error(TAG, "hECPM error", t);
            return 0;
        }
    }

    @Override
    public void sendBidResult(boolean isWin, int price, int secondPrice, int lossReason, int adnId) {
        // On a win, the two-price setter is tried. If it throws, a single-price setBidEcpm is
        // invoked by reflection and any failure there is ignored. On a loss, the mapper turns
        // lossReason, adnId and price into the SDK's code and reason.
        if (isWin) {
            try {
                nativeAd.setBidEcpm(price, secondPrice);
            } catch (Throwable t) {
                // 旧版 SDK 只有单参数的 setBidEcpm
                try {
                    nativeAd.getClass().getDeclaredMethod("setBidEcpm", int.class).invoke(nativeAd, price);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                // No loss is reported without a loaded ad, and failures from mapping or reporting
                // are only logged.
                if (nativeAd != null) {
                    Pair<Integer, AdExposureFailedReason> ksConvert = AdPlatformMapper
                            .buildKsExposureFailed(lossReason, adnId, price);
                    nativeAd.reportAdExposureFailed(ksConvert.first, ksConvert.second);
                }
            } catch (Throwable e) {
                Logger.warn(TAG, "setBidEcpm error", e);
            }
        }
    }


    @Override
    public boolean isValid() {
        // There is no SDK usability check here, so any loaded ad counts as valid until getAd takes
        // it.
        return nativeAd != null;
    }

    /**
     * [OVERRIDE] BaseSplashAd#loadAd() —— 发起快手原生请求。
     *
     * <b>失败场景</b>：
     * <ul>
     *   <li>SDK 未初始化 → 992006；</li>
     *   <li>posId 非 long → 992007；</li>
     *   <li>SDK 抛异常 → 992002。</li>
     * </ul>
     */
    @Override
    public void loadAd() {
        // Skipped when no callback is pending, including after a result has already been
        // delivered.
        if (callback == null) {
            return;
        }
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            callback.onError(this, 992006, "渠道初始化未完成");
            return;
        }

        long posId;
        try {
            // A non-numeric slot.posId such as "abc" throws here and ends as 992007 without an SDK
            // request.
            posId = Long.parseLong(slot.posId);
        } catch (NumberFormatException e) {
            callback.onError(this, 992007, "渠道配置错误");
            return;
        }

        try {
            KsScene scene = new KsScene.Builder(posId)
                    .build();
            // Only one ad is requested. If more arrive, onNativeAdLoad still takes just the first
            // non-null entry.
            scene.setAdNum(1);
            // Results come back later through onError or onNativeAdLoad.
            loadManager.loadNativeAd(scene, this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadNativeAd error", e);
            // The error text is the tag plus the exception's simple name, e.g.
            // "--104_IllegalArgumentException".
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    // --------- NativeAdListener ---------

    @Override
    public void onError(int code, String msg) {
        // Forwarded and reported only while a callback is pending. Once a result has been
        // delivered, later errors are dropped.
        if (callback != null) {
            callback.onError(this, code, msg);
            AdReporter.report(slot, 4, code, msg);
        }
        callback = null;
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        // The first non-null item becomes nativeAd and triggers onSuccess once. A null list, an
        // empty list or an all-null list gives 992008, and clearing callback makes any later call
        // a no-op.
        if (callback != null) {
            if (list != null && list.size() > 0) {
                for (KsNativeAd item : list) {
                    if (item != null) {
                        this.nativeAd = item;
                        callback.onSuccess(this);
                        callback = null;
                        return;
                    }
                }
            }
            callback.onError(this, 992008, "渠道返回为空");
        }
        callback = null;
    }


    /**
     * [CLASS] NativeSplashView —— 在容器里真正渲染原生开屏的一侧。
     *
     * <ol>
     *   <li>构造 —— 从 {@link NativeSplashAd} 接管 {@link #nativeAd} 与 {@link #activityRef}，
     *       并把外层对象上的引用置空；</li>
     *   <li>{@link #show(ViewGroup)} —— 向容器填充布局、注册点击区域、展示图片或视频并启动跳过倒计时。</li>
     * </ol>
     */
    public static class NativeSplashView extends BaseSplashAdListener {
        /**
         * Set by startSkipCountdown; release cancels it but does not clear it.
         */
        public Intervalometer countdown;
        public KsNativeAd nativeAd;

        public WeakReference<Activity> activityRef;

        public NativeSplashView(NativeSplashAd ad) {
            super(ad);
            // After these assignments the outer NativeSplashAd holds neither reference, so its
            // isValid is false and its getPrice returns 0.
            this.nativeAd = ad.nativeAd;
            this.activityRef = ad.activityRef;
            ad.nativeAd = null;
            ad.activityRef = null;
        }

        /**
         * [OVERRIDE] ZJSplashAd#show(ViewGroup) —— 把广告内容填充到容器里。
         *
         * <ol>
         *   <li>图片广告：加载图片，同时启动 5 秒跳过倒计时，倒计时结束后关闭广告；</li>
         *   <li>视频广告：开始播放后才启动跳过倒计时，倒计时结束后保留"跳过"按钮；</li>
         *   <li>跳过按钮：点击 → {@link #onAdClose()} → {@link #release()}。</li>
         * </ol>
         *
         * <b>失败降级</b>：
         * <ul>
         *   <li>容器为空 → onAdShowError(992011)；</li>
         *   <li>Activity 失效 → onAdShowError(992012)；</li>
         *   <li>图片素材为空/无效、视频 view 获取或添加失败 → onAdShowError(993006)；</li>
         *   <li>其他异常 → onAdShowError(993002)。</li>
         * </ul>
         */
        @Override
        public void show(ViewGroup containerView) {
            // Checks run in order: a null container gives 992011, then a missing, finishing or
            // destroyed Activity gives 992012. Each failure calls release, so references and any
            // countdown are dropped.
            if (containerView == null) {
                onAdShowError(992011, "容器不能为空");
                release();
                return;
            }
            Activity activity = activityRef == null ? null : activityRef.get();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                activity = null;
            }
            if (activity == null) {
                onAdShowError(992012, "Activity为空或Finished");
                release();
                return;
            }

            try {
                // Inflated with attachToRoot false and then added explicitly after removeAllViews,
                // so this layout replaces anything the container held before.
                View contentView = LayoutInflater.from(activity).inflate(R.layout.zj_ks_ad_splash_view,
                        containerView, false);
                FrameLayout clickView = contentView.findViewById(R.id.zj_ks_nativeAdContainer);
                ImageView imageView = contentView.findViewById(R.id.zj_ks_image_ad);
                final TextView skipButton = contentView.findViewById(R.id.zj_ks_button_skip);
                View dismissButton = contentView.findViewById(R.id.zj_ks_button_dismiss);

                containerView.removeAllViews();
                containerView.addView(contentView);

                // Both the content area and the dismiss view are registered with the SDK as click
                // areas, so a tap on either is forwarded as onAdClick.
                Map<View, Integer> clickViewList = new HashMap<>();
                clickViewList.put(clickView, 1);
                clickViewList.put(dismissButton, 1);

                // Interaction is registered on the whole container. The download-dialog hooks do
                // nothing, and handleDownloadDialog returns false.
                nativeAd.registerViewForInteraction(activity, containerView, clickViewList, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ad) {
                        onAdClick();
                    }

                    @Override
                    public void onAdShow(KsNativeAd ad) {
                        // Qualified with the outer class so that the base listener's onAdShow is
                        // called, not this anonymous listener's own method of the same name.
                        NativeSplashView.this.onAdShow();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        return false;
                    }
                });


                // Only material type 2 takes the image path; every other value is rendered as
                // video.
                if (nativeAd.getMaterialType() == 2) {
                    // 图片
                    startSkipCountdown(skipButton, false);
                    // The countdown starts before the image loads, so if the image fails, the
                    // release below cancels it.
                    imageView.setVisibility(View.VISIBLE);
                    List<KsImage> list = nativeAd.getImageList();
                    String errorMessage;
                    if (list != null && list.size() > 0) {
                        // Only the first image is used. A null or invalid image, an empty or null
                        // list, or a throw from the loader each end in 993006 with their own
                        // message.
                        KsImage image = list.get(0);
                        if (image != null && image.isValid()) {
                            try {
                                ImageLoader.load(activity, image.getImageUrl(), imageView);
                                // Success returns here and leaves the countdown running, which
                                // closes the ad when it times out.
                                return;
                            } catch (Throwable e) {
                                Logger.error(TAG, "image.bind error", e);
                                errorMessage = e.getClass().getSimpleName();
                            }
                        } else {
                            errorMessage = "image is null or invalid";
                            Logger.info(TAG, errorMessage);
                        }
                    } else {
                        Logger.info(TAG, "getImageList return null or empty");
                        errorMessage = "imageList is null or empty";
                    }
                    // Reached only when the image could not be shown; release also cancels the
                    // countdown started above.
                    onAdShowError(993006, errorMessage);
                    release();
                } else {
                    // 其他素材按视频处理
                    imageView.setVisibility(View.GONE);
                    // Playback start launches the skip countdown. Completion closes the ad, and a
                    // play error reports 993006 and releases.
                    nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                        @Override
                        public void onVideoPlayStart() {
                            // 开始播放
                            try {
                                // Any throw from starting the countdown inside this SDK callback
                                // is only logged. startSkipCountdown already closes and releases
                                // on its own setup errors.
                                startSkipCountdown(skipButton, true);
                            } catch (Throwable e) {
                                Logger.error(TAG, "playStart error", e);
                            }
                        }

                        @Override
                        public void onVideoPlayPause() {

                        }

                        @Override
                        public void onVideoPlayResume() {

                        }

                        @Override
                        public void onVideoPlayComplete() {
                            // Completion ends the ad with onAdClose; release is not called on this
                            // path.
                            onAdClose();
                        }

                        @Override
                        public void onVideoPlayError(int what, int extra) {
                            onAdShowError(993006, "onVideoPlayError:" + what + "|" + extra);
                            release();
                        }

                        @Override
                        public void onVideoPlayReady() {

                        }
                    });

                    // The video plays without sound.
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .build();
                    // The SDK's video view goes inside the registered click area, so a tap on the
                    // video counts as an ad click.
                    View ksVideoView = nativeAd.getVideoView(activity, config);
                    String errorMessage;
                    if (ksVideoView != null) {
                        try {
                            // An Android view can have only one parent, so the video view is
                            // detached from any earlier parent before addView. Failures here are
                            // ignored and left for addView to surface.
                            if (ksVideoView.getParent() != null) {
                                ((ViewGroup) ksVideoView.getParent()).removeView(ksVideoView);
                            }
                        } catch (Throwable ignored) {
                        }
                        try {
                            clickView.addView(ksVideoView);
                            // Success returns here; the countdown starts later, when playback
                            // begins.
                            return;
                        } catch (Throwable e) {
                            errorMessage = "addView error_" + e.getClass().getSimpleName();
                        }
                    } else {
                        errorMessage = "getVideoView return null";
                    }
                    // A null video view and an addView throw both end here as 993006 with the
                    // reason.
                    Logger.info(TAG, errorMessage);
                    onAdShowError(993006, errorMessage);
                    release();
                }
            } catch (Throwable e) {
                // Any other throw during rendering, e.g. a NullPointerException from a missing
                // view, ends as 993002 with the exception's simple name.
                Logger.error(TAG, "render error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                release();
            }

        }

        /**
         * [INVOKED] 启动跳过按钮倒计时：
         * <ul>
         *   <li>展示跳过按钮并注册点击：点击后关闭广告并 {@link #release()}；</li>
         *   <li>启动 5 秒、每秒一跳的 {@link Intervalometer}，每跳刷新按钮上的剩余秒数；</li>
         *   <li>{@code isVideo} 为 false 时倒计时结束自动关闭广告，为 true 时只把文案改为"跳过"。</li>
         * </ul>
         */
        public final void startSkipCountdown(final TextView skipButton, final boolean isVideo) {
            try {
                skipButton.setVisibility(View.VISIBLE);
                // A click disables the button and removes it and its siblings from the parent,
                // then closes and releases the ad. Later ticks and the timeout then see no parent
                // or a disabled button and do nothing, so the ad is not closed twice.
                skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            skipButton.setEnabled(false);
                            skipButton.setOnClickListener(null);
                            ((ViewGroup) skipButton.getParent()).removeAllViews();
                        } catch (Throwable ignored) {
                        }
                        onAdClose();
                        release();
                    }
                });

                // 倒计时 5s
                countdown = new Intervalometer(5000L, 1000L, new Intervalometer.IntervalListener() {
                    // Each tick posts to the main looper, so the text changes on the UI thread
                    // whatever thread fires the tick. The value is shown divided by 1000, e.g.
                    // 3000 displays "跳过 3s".
                    @Override
                    public void onTick(final long remainSeconds) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Updates stop once a skip click has detached or disabled the
                                    // button.
                                    if (skipButton.getParent() != null && skipButton.isEnabled()) {
                                        skipButton.setText(String.format(Locale.getDefault(), "跳过 %ds", (remainSeconds / 1000)));
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onTimeout() {
                        // On timeout the text becomes "跳过". For an image ad this also closes and
                        // releases the ad; for a video the button stays for the user to tap.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (skipButton.getParent() != null && skipButton.isEnabled()) {
                                        skipButton.setText("跳过");
                                        if (!isVideo) {
                                            onAdClose();
                                            release();
                                        }
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        });
                    }
                });
                // Kept in the countdown field so release can cancel it.
                countdown.start();
            } catch (Throwable e) {
                Logger.error(TAG, "intervalometer error", e);
                // If setting up the button or the countdown throws, the ad is closed and released
                // at once.
                onAdClose();
                release();
            }
        }

        /**
         * Clears the ad and Activity references and cancels any countdown. Repeated calls repeat
         * the same steps, and cancel errors are ignored.
         */
        public final void release() {
            nativeAd = null;
            activityRef = null;
            if (countdown != null) {
                try {
                    countdown.cancel2();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
