package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.List;

/**
 * 信息流模版 / Banner 代码位请求的基类（不是 adloader.BaseAdLoader）；加载成功后 getAd() 给出广告列表
 */
public abstract class BaseAdLoader implements AdRequest<List<ZJNativeExpressAd>> {

    public AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback;
    public final String posId;
    public final AdSlot2 slot;
    /**
     * 宿主传入的 autoPlay（NativeExpressAdLoader 也用它决定默认的 banner_type）
     */
    public final boolean autoPlay;

    public BaseAdLoader(AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback, String posId, AdSlot2 slot, boolean autoPlay) {
        this.callback = callback;
        this.posId = posId;
        this.slot = slot;
        this.autoPlay = autoPlay;
    }

    @Override
    public AdSlot2 getSlot() {
        return slot;
    }

    /**
     * 交给宿主的信息流模版 / Banner 广告：把展示、点击、关闭、渲染结果转给宿主，并上报
     */
    public abstract static class BaseAdWrapper extends ZJNativeExpressAd {

        public final AdSlot2 slot;
        public int ecpm;
        public boolean destroyed;
        public View renderedView;
        public ViewGroup pendingContainer;
        public ViewGroup.LayoutParams pendingParams;

        public BaseAdWrapper(BaseAdLoader owner) {
            this.slot = owner.slot;
        }

        public void setEcpm(int ecpm) {
            this.ecpm = ecpm;
        }

        @Override
        public boolean isValid() {
            return !destroyed;
        }

        /**
         * 已渲染则放进容器；否则记下容器，渲染成功后 onViewRendered 放进去
         */
        @Override
        public void showAd(Activity activity, ViewGroup container, ViewGroup.LayoutParams params) {
            if (renderedView != null) {
                addToContainer(renderedView, container, params);
            } else {
                pendingContainer = container;
                pendingParams = params;
                render(activity);
            }
        }

        /**
         * 渠道渲染出广告视图：有等待的容器则放进去，否则交给宿主
         */
        public void onViewRendered(View adView) {
            renderedView = adView;
            ViewGroup container = pendingContainer;
            pendingContainer = null;
            if (container != null) {
                addToContainer(adView, container, pendingParams);
            } else {
                onAdRendered(adView);
            }
        }

        @Override
        public void destroy() {
            detach(renderedView);
            renderedView = null;
            pendingContainer = null;
            destroyed = true;
            interactionListener = null;
        }

        public void onAdShow() {
            AdReporter.report(slot, 2);
            AdReporter.report(slot, 3);
            if (interactionListener != null) interactionListener.onAdShow();
        }

        public void onAdClick() {
            if (interactionListener != null) interactionListener.onAdClick();
        }

        public void onAdClose() {
            if (interactionListener != null) interactionListener.onAdClose();
        }

        public void onAdRendered(View adView) {
            if (interactionListener != null) interactionListener.onRenderSuccess(adView);
        }

        public void onError(int code, String msg) {
            AdReporter.report(slot, 4, code, msg);
            if (interactionListener != null) interactionListener.onRenderFail(code, msg);
        }

        /**
         * 把广告视图从父容器移出
         */
        public void detach(View adView) {
            try {
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Throwable ignored) {
            }
        }

        /**
         * 把广告视图放进容器（先从原来的父容器移出）
         */
        public void addToContainer(View adView, ViewGroup container, ViewGroup.LayoutParams params) {
            if (adView.getParent() == container) {
                return;
            }
            detach(adView);
            container.addView(adView, params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
