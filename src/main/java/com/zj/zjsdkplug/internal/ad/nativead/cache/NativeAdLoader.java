package com.zj.zjsdkplug.internal.ad.nativead.cache;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdkplug.internal.adloader.NativeExpressAdLoader;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 列表内插的信息流广告缓存：按编号（slot）预加载信息流模版广告（adloader.NativeExpressAdLoader），
 * 每个包装成宿主 v1 的 ZjNativeAd；getAd 取出一个，取空后按上次的参数再预加载（主线程调用）
 */
public class NativeAdLoader {

    public static final String TAG = "NativeAdCache";

    public static final SparseArray<Request> requests = new SparseArray<>();

    public static void load(int slot, Activity activity, String posId, ZjSize size, int count) {
        if (TextUtils.isEmpty(posId) || activity == null) {
            return;
        }
        Request request = requests.get(slot);
        if (request == null) {
            requests.put(slot, request = new Request());
        }
        request.activity = new WeakReference<>(activity);
        request.posId = posId;
        request.size = size;
        request.count = count;
        request.load();
    }

    public static ZjNativeAd getAd(int slot) {
        Request request = requests.get(slot);
        if (request == null) {
            return null;
        }
        ExpressNativeAd ad = request.ads.poll();
        while (ad != null && !ad.ad.isValid()) {
            ad = request.ads.poll();
        }
        if (request.ads.isEmpty()) {
            request.load();
        }
        return ad;
    }

    /**
     * 一个编号的预加载参数与已加载的广告
     */
    public static class Request {
        public final LinkedList<ExpressNativeAd> ads = new LinkedList<>();
        public WeakReference<Activity> activity;
        public String posId;
        public ZjSize size;
        public int count;
        public boolean loading;

        public void load() {
            Activity act = activity.get();
            if (loading || act == null || act.isFinishing()) {
                return;
            }
            loading = true;
            new NativeExpressAdLoader(act, posId, count, size.getWidth(), size.getHeight(), true, false,
                    new ZJNativeExpressAdLoadListener() {
                        @Override
                        public void onAdLoaded(List<ZJNativeExpressAd> list) {
                            loading = false;
                            for (ZJNativeExpressAd ad : list) {
                                ads.add(new ExpressNativeAd(activity, ad));
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            loading = false;
                            Logger.i(TAG, "load " + posId + " failed: " + code + "-" + msg);
                        }
                    });
        }
    }

    /**
     * 宿主 v1 信息流广告：render(容器) 渲染后放进容器，渲染/展示/点击/关闭转给宿主的监听
     */
    public static class ExpressNativeAd extends ZjNativeAd {
        public final WeakReference<Activity> activity;
        public final ZJNativeExpressAd ad;
        public FeedFullVideoAdInteractionListener listener;

        public ExpressNativeAd(WeakReference<Activity> activity, ZJNativeExpressAd ad) {
            this.activity = activity;
            this.ad = ad;
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void render(final ViewGroup container) {
            final Activity act = container.getContext() instanceof Activity ? (Activity) container.getContext() : activity.get();
            ad.setInteractionListener(new ZJNativeExpressAd.InteractionListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) listener.onAdShow(container, 0);
                }

                @Override
                public void onAdClick() {
                    if (listener != null) listener.onAdClicked(container, 0);
                }

                @Override
                public void onAdClose() {
                    container.removeAllViews();
                    ad.destroy();
                    if (listener != null) listener.onZjAdClose();
                }

                @Override
                public void onRenderSuccess(View adView) {
                    if (listener != null) listener.onRenderSuccess(adView, adView.getWidth(), adView.getHeight());
                    container.removeAllViews();
                    ad.showAd(act, container, null);
                }

                @Override
                public void onRenderFail(int code, String msg) {
                    if (listener != null) listener.onRenderFail(container, new ZjAdError(code, msg));
                }
            });
            ad.render(act);
        }
    }
}
