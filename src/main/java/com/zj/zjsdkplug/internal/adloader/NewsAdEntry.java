package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdkplug.internal.callback.AdCallbackImpl;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.news.AppNewsRequest;
import com.zj.zjsdkplug.internal.news.WapNewsRequest;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.StringUtils;

/**
 * 资讯任务（宿主 v1 入口）：取广告位配置的第一个代码位建资讯任务（带 content_app_id 的是百度内容 AppNewsRequest，
 * 否则 Wap 内容 WapNewsRequest），把 INews 交给 ZjNewsListener.onZjAdLoaded；之后阅读完成（onSuccess）与错误由 INews 回调
 */
public class NewsAdEntry extends BaseAdLoader {

    public static final String TAG = "-1400";

    public ZjNewsListener listener;
    public AdHandler handler;

    public NewsAdEntry(Activity activity, String posId, ZjNewsListener listener) {
        super(posId, 10, activity);
        this.listener = listener;
        this.handler = new AdHandler(new AdHandler.AdHandlerCallback() {
            @Override
            public void onMessage(int what, Object obj) {
                ZjNewsListener listener = NewsAdEntry.this.listener;
                if (listener != null) {
                    if (what == 0) {
                        listener.onZjAdLoaded((INews) obj);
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
        AdCallbackImpl callback = new AdCallbackImpl() {
            @Override
            public void onAdLoaded(AdSlot2 slot, AdLoadCallback<?> result) {
                Object news = result.getAds();
                if (news instanceof INews) {
                    sendMessage(handler, 0, news);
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
        };
        if (StringUtils.isNotEmpty(slot.params.getString("content_app_id"))) {
            new AppNewsRequest(activity.get(), callback, posId, slot, listener).requestData();
        } else {
            new WapNewsRequest(activity.get(), callback, posId, slot, listener).requestData();
        }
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
