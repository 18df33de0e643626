/*
 * Loads between one and three feed template ads through the ad SDK's TTAdNative API and wraps each
 * one for the caller. loadAd first checks that the callback and the Activity are usable, then
 * requests ads of a fixed width with height 0 and registers the loader as the listener. Results
 * come back through onNativeExpressAdLoad or onError. Both forward to the LoadCallback and then
 * drop the Activity reference. Each TtNativeExpressAdWrapper renders its ad on first use and
 * caches the rendered view. It then places the view into the container given to showAd, or reports
 * it through onAdRendered.
 */
package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 穿山甲信息流广告
 */
public class TtNativeExpressLoader extends BaseAdLoader implements TTAdNative.NativeExpressAdListener {

    public static final String TAG = "--503";

    /**
     * Weak so that a pending request does not pin the Activity. It is cleared after any result, so
     * loading again with the same loader ends in 992012.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Kept within 1 to 3: a request of 0 becomes 1, 5 becomes 3, and 2 stays 2.
     */
    public final int adCount;
    /**
     * Zero or less means the screen width of the Activity is used.
     */
    public final int expressWidth;

    public final List<ZJNativeExpressAd> ads;

    public TtNativeExpressLoader(WeakReference<Activity> activityRef, AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback,
                          String posId, AdSlot2 adSlot, int adCount, int expressWidth, boolean autoPlay) {
        super(callback, posId, adSlot, autoPlay);
        this.activityRef = activityRef;

        //最多3条
        this.adCount = Math.min(3, Math.max(1, adCount));
        this.expressWidth = expressWidth;
        // Filled in onNativeExpressAdLoad and returned by reference from getAd. isValid is true
        // once it holds at least one wrapper.
        this.ads = new LinkedList<>();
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
        // The guards run in order: no callback returns silently; a missing, collected or finishing
        // Activity gives 992012; a null TTAdNative gives 992006. Exceptions thrown later give
        // 992002.
        if (super.callback == null) {
            return;
        }
        if (this.activityRef == null) {
            super.callback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        final Activity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            super.callback.onError(this, 992012, "Activity为空或Finished");
            return;
        }

        try {
            final TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttAdNative == null) {
                super.callback.onError(this, 992006, "渠道初始化未完成");
                return;
            }
            // For example, with expressWidth 0 on a screen 1080 wide, 1080 is requested.
            int expressW = this.expressWidth > 0 ? this.expressWidth : (int) ScreenUtils.getScreenWidth(activity);
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(super.slot.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(this.adCount)
                    .setExpressViewAcceptedSize(expressW, 0)
                    .build();
            ttAdNative.loadNativeExpressAd(adSlot, this);

        } catch (Throwable e) {
            Logger.error(TAG, "loadNativeExpressAd error", e);
            // The message is TAG plus the exception's simple class name, for example
            // "--503_NullPointerException".
            super.callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (super.callback != null) {
            super.callback.onError(this, code, message);
        }
        this.activityRef = null;
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (super.callback != null) {
            if (list != null && list.size() > 0) {
                for (final TTNativeExpressAd ad : list) {
                    try {
                        this.ads.add(new TtNativeExpressAdWrapper(this, ad));
                    } catch (Throwable e) {
                        Logger.error(TAG, "unknown error", e);
                    }
                }
            }
            if (this.ads == null || this.ads.isEmpty()) {
                super.callback.onError(this, 992008, "渠道返回为空");
            } else {
                super.callback.onSuccess(this);
            }
        }
        // Runs whether or not callback is null, so after a result this loader can no longer start
        // a load.
        this.activityRef = null;
    }

    /**
     * Uses adView to remember a finished render and container to remember where showAd wants the
     * view. Once adView is set, later calls reuse it without rendering again.
     */
    public static final class TtNativeExpressAdWrapper extends BaseAdWrapper implements TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {

        public TTNativeExpressAd expressAd;
        public ViewGroup container;
        /**
         * The params used by addViewToGroup. showAd fills them in, defaulting to full width and
         * wrap-content height.
         */
        public ViewGroup.LayoutParams layoutParams;
        public View adView;

        public TtNativeExpressAdWrapper(TtNativeExpressLoader loader, TTNativeExpressAd ad) {
            super(loader);
            this.expressAd = ad;
        }

        /**
         * The view is detached from its parent before the SDK ad is destroyed. After this, showAd
         * and render report 993003.
         */
        @Override
        public void destroy() {
            //移除view + destroy
            if (this.adView != null) {
                try {
                    final ViewParent parent = this.adView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(this.adView);
                    }
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
            }

            if (this.expressAd != null) {
                try {
                    this.expressAd.destroy();
                } catch (Throwable e) {
                    Logger.error(TAG, "destroy error", e);
                }
                this.expressAd = null;
            }
            this.container = null;
            super.destroy();
        }

        @Override
        public void showAd(@NonNull Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
            if (this.expressAd == null) {
                super.onError(993003, "");
                return;
            }

            this.layoutParams = layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Without a view yet, the container is saved for onRenderSuccess to use. With a view,
            // it is attached immediately and the pending container is cleared.
            if (this.adView == null) {
                this.container = container;
                render(activity);
            } else {
                this.container = null;
                addViewToGroup(container, this.adView);
            }
        }

        @Override
        public void render(@NonNull Activity activity) {
            if (this.expressAd == null) {
                super.onError(993003, "");
                return;
            }
            // A cached view is reported again instead of re-rendering the ad.
            if (this.adView != null) {
                super.onAdRendered(this.adView);
                return;
            }

            try {
                // The listeners are attached before render() so that the render result and dislike
                // choices come back to this wrapper.
                expressAd.setExpressInteractionListener(this);
                expressAd.setDislikeCallback(activity, this);
                expressAd.render();
            } catch (Throwable e) {
                Logger.logThrowable(e);
                super.onError(993006, TAG + "_" + e.getClass().getSimpleName());
            }
        }

        /**
         * Skips the add when the view already sits in this container. Otherwise it moves the view
         * out of any other parent first, and if that removal throws it returns without adding.
         */
        public final void addViewToGroup(ViewGroup container, View adView) {
            if (adView.getParent() == null || adView.getParent() != container) {
                if (adView.getParent() != null) {
                    try {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    } catch (Throwable e) {
                        return;
                    }
                }
                container.addView(adView, layoutParams);
            }
        }

        @Override
        public void onCancel() {

        }

        /**
         * Choosing a dislike option closes the ad. onCancel and onShow are left without effect.
         */
        @Override
        public void onSelected(int position, String selectedReason, boolean build) {
            super.onAdClose();
        }

        @Override
        public void onAdClicked(View view, int type) {
            super.onAdClick();
        }

        @Override
        public void onAdShow(View view, int type) {
            super.onAdShow();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // The SDK's code and message are passed through unchanged.
            super.onError(code, msg);
        }

        /**
         * The view is cached first, then either attached to the container saved by showAd or
         * handed to onAdRendered when render was called directly.
         */
        @Override
        public void onRenderSuccess(View view, float width, float height) {
            this.adView = view;
            if (this.container == null) {
                super.onAdRendered(this.adView);
            } else {
                addViewToGroup(this.container, this.adView);
            }
        }

        @Override
        public void onShow() {

        }

    }

}
