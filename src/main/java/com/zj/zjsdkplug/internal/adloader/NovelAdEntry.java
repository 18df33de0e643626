package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.view.View;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNovelAd;
import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdkplug.internal.baidu.CpuNovelAdWrapper;
import com.zj.zjsdkplug.internal.callback.AdCallbackImpl;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 小说内容（宿主 v1 入口）：广告位的第一个代码位是百度（4）且百度小说可用时由 CpuNovelAdWrapper 加载，
 * 把小说 View 交给 NovelAdListener.onZjAdLoaded；阅读与广告事件由 ZjNovelTraceListener 收到
 */
public class NovelAdEntry extends BaseAdLoader {

    public static final String TAG = "-1100";

    public ZjNovelAd.NovelAdListener listener;
    public final ZjNovelTraceListener traceListener;
    public AdHandler handler;

    public NovelAdEntry(Activity activity, String posId, ZjNovelAd.NovelAdListener listener, ZjNovelTraceListener traceListener) {
        super(posId, 15, activity);
        this.listener = listener;
        this.traceListener = traceListener;
        this.handler = new AdHandler(new AdHandler.AdHandlerCallback() {
            @Override
            public void onMessage(int what, Object obj) {
                ZjNovelAd.NovelAdListener listener = NovelAdEntry.this.listener;
                if (listener != null) {
                    if (what == 0) {
                        listener.onZjAdLoaded((View) obj);
                    } else {
                        listener.onZjAdError((ZjAdError) obj);
                    }
                    release();
                }
            }
        });
    }

    @Override
    public void loadAd(AdResponse response) {
        AdSlot2 slot = response.fallbackItems.isEmpty() || response.fallbackItems.getFirst().slots.isEmpty()
                ? null : response.fallbackItems.getFirst().slots.getFirst();
        if (slot == null) {
            onLoadFailed(991004, "广告位无代码位");
            return;
        }
        if (slot.type != 4 || !SdkVersionDetector.getInstance().isNovelActive()) {
            onLoadFailed(992005, "适配器错误");
            return;
        }
        checkSlot(slot);
        new CpuNovelAdWrapper(activity.get(), new AdCallbackImpl() {
            @Override
            public void onAdLoaded(AdSlot2 slot, AdLoadCallback<?> result) {
                Object view = result.getAds();
                if (view instanceof View) {
                    sendMessage(handler, 0, view);
                } else {
                    AdErrorDispatcher.dispatch(992010, "回调类型异常", handler, 1);
                }
            }

            @Override
            public void onError(AdSlot2 slot, int code, String msg, boolean report) {
                if (report) {
                    AdReportUtil.reportError(context, slot, code, msg);
                }
                AdErrorDispatcher.dispatch(code, msg, handler, 1);
            }
        }, posId, posId, slot, traceListener).loadAd();
    }

    @Override
    public void onLoadFailed(int code, String message) {
        AdErrorDispatcher.dispatch(code, message, handler, 1);
    }

    @Override
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
    }
}
