/*
 * Loads one banner through the ad SDK's PAGBannerAd API and exposes it to the caller as a list of
 * ZJNativeExpressAd wrappers. loadAd sizes the request with createBannerSize and registers the
 * loader as the load listener. The SDK then calls back either onError or onAdLoaded, and each of
 * these forwards to the shared LoadCallback. A loaded banner is wrapped in PagBannerAdWrapper. The
 * wrapper hands the SDK's banner view to the caller, routes the SDK's show, click and dismiss
 * events to BaseAdWrapper, and later detaches and destroys the banner.
 */
package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PagBannerLoader extends BaseAdLoader implements PAGBannerAdLoadListener {

    public static final String TAG = "";
    /**
     * Filled by handleLoadedAd. It is returned by reference from getAd, and isValid judges it only
     * by whether it holds anything.
     */
    public final List<ZJNativeExpressAd> ads;

    /**
     * A value of zero or less means the size is derived in createBannerSize: the width falls back
     * to the screen width and the height to width divided by 6.4.
     */
    public final int width;
    public final int height;

    public PagBannerLoader(AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback,
                           String posId, AdSlot2 adSlot, int width, int height, boolean autoPlay) {
        super(callback, posId, adSlot, autoPlay);

        this.width = width;
        this.height = height;

        this.ads = new ArrayList<>();
    }

    @Override
    public List<ZJNativeExpressAd> getAd() {
        return ads;
    }

    @Override
    public boolean isValid() {
        return ads != null && !ads.isEmpty();
    }

    @Override
    public void loadAd() {
        // Without a callback nobody could receive a result, so the request is never made and
        // nothing is reported.
        if (super.callback == null) {
            return;
        }

        try {
            // Passing this as the listener means the outcome arrives later through onError or
            // onAdLoaded, not through a return value.
            PAGBannerAd.loadAd(super.slot.codeId, new PAGBannerRequest(createBannerSize()), this);
        } catch (Throwable e) {
            Logger.error("--409", "PAGBannerAd.loadAd error", e);
            // A synchronous throw is turned into an error callback. A NullPointerException, for
            // example, yields the message "--409_NullPointerException".
            super.callback.onError(this, 992002, "--409" + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        // Both the callback and the AdReporter call are skipped when callback is null, so a loader
        // without a callback reports nothing at all.
        if (super.callback != null) {
            super.callback.onError(this, code, message);
            AdReporter.report(this.slot, 4, code, message);
        }
    }

    @Override
    public void onAdLoaded(PAGBannerAd bannerAd) {
        this.handleLoadedAd(bannerAd);
    }

    /**
     * Each call appends one wrapper and then signals success or failure. If constructing the
     * wrapper throws, the list can stay empty and the call ends in error 992008 instead of
     * success.
     */
    public void handleLoadedAd(PAGBannerAd bannerAd) {
        if (super.callback == null) {
            return;
        }

        try {
            this.ads.add(new PagBannerAdWrapper(this, bannerAd));
        } catch (Throwable e) {
            Logger.error("--409", "unknown error", e);
        }

        if (this.ads == null || this.ads.isEmpty()) {
            super.callback.onError(this, 992008, "渠道返回为空");
        } else {
            super.callback.onSuccess(this);
        }
    }

    /**
     * Worked example: with width 0 and a screen width of 1080, the request is 1080 by 168, since
     * 1080 / 6.4 = 168.75 truncated. If reading the screen width throws, width stays -1, the
     * height -1 / 6.4 truncates to 0, and the request is -1 by 0.
     */
    public final PAGBannerSize createBannerSize() {
        float width = -1.0f;
        if (this.width > 0) {
            width = this.width;
        } else {
            try {
                width = ScreenUtils.getScreenWidth(AppContext.AppContextHolder.getInstance().getContext());
            } catch (Throwable e) {
                // width stays -1 when the screen width is unavailable
            }
        }

        float height;
        if (this.height > 0) {
            height = this.height;
        } else {
            height = width / 6.4f;
        }
        return new PAGBannerSize((int) width, (int) height);
    }

    /**
     * Owns one banner until destroy. Once the reference is cleared, render and showAd report error
     * 993003 instead of touching the SDK.
     */
    public static final class PagBannerAdWrapper extends BaseAdWrapper implements PAGBannerAdInteractionListener {

        public PAGBannerAd bannerAd;

        public PagBannerAdWrapper(PagBannerLoader loader, PAGBannerAd bannerAd) {
            super(loader);
            this.bannerAd = bannerAd;
        }

        @Override
        public void destroy() {
            releaseBannerAd();
            super.destroy();
        }

        @Override
        public void onAdShowed() {
            super.onAdShow();
        }

        @Override
        public void onAdClicked() {
            super.onAdClick();
        }

        @Override
        public void onAdDismissed() {
            super.onAdClose();
        }

        @Override
        public void render(@NonNull Activity activity) {
            if (this.bannerAd == null) {
                super.onError(993003, "");
                return;
            }
            // The listener is attached before the view is handed out, so SDK show, click and
            // dismiss events reach onAdShowed, onAdClicked and onAdDismissed.
            bindListener();
            super.onAdRendered(this.bannerAd.getBannerView());
        }

        @Override
        public void showAd(@NonNull Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
            if (this.bannerAd == null) {
                super.onError(993003, "");
                return;
            }
            bindListener();
            // Supplied layout params are used as given; otherwise the container applies its own
            // default params.
            if (layoutParams != null) {
                container.addView(this.bannerAd.getBannerView(), layoutParams);
            } else {
                container.addView(this.bannerAd.getBannerView());
            }
        }

        public final void bindListener() {
            this.bannerAd.setAdInteractionListener(this);
        }

        /**
         * The view is removed from its parent before the SDK object is destroyed, so a destroyed
         * banner's view is not left attached on screen. Failures in either step are logged and do
         * not stop the rest.
         */
        public final void releaseBannerAd() {
            if (this.bannerAd != null) {
                View bannerView = this.bannerAd.getBannerView();
                if (bannerView != null) {
                    try {
                        final ViewParent parent = this.bannerAd.getBannerView().getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(bannerView);
                        }
                    } catch (Throwable e) {
                        Logger.logThrowable(e);
                    }
                }
            }

            if (this.bannerAd != null) {
                try {
                    this.bannerAd.destroy();
                } catch (Throwable e) {
                    Logger.error("--409", "destroy error", e);
                }
            }
            // Cleared even when destroy threw, so every later call sees the wrapper as released.
            bannerAd = null;
        }

    }
}
