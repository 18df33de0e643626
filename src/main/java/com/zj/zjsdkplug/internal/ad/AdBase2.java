package com.zj.zjsdkplug.internal.ad;

import android.os.Handler;

import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 第二条管线交出的单条广告（信息流全屏视频、资讯、小说）的基类：交互事件经 eventListener，宿主回调经 handler
 * 转到主线程；展示、点击、错误、完成按广告位上报
 */
public class AdBase2 {

    public final String adId;
    public final int adType;
    public final String placeId;
    public AdEventListener eventListener;
    public Handler handler;

    public AdBase2(String adId, int adType) {
        this(adId, adType, adId);
    }

    public AdBase2(String adId, int adType, String placeId) {
        this.adId = adId;
        this.adType = adType;
        this.placeId = placeId;
    }

    public void sendMessage(Handler handler, int what) {
        sendMessage(handler, what, null);
    }

    public void sendMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    public void recordShow(AdSlot2 slot) {
        AdReportUtil.post(slot, placeId, "show", 0, 0, null);
    }

    public void recordClick(AdSlot2 slot) {
        AdReportUtil.post(slot, placeId, "click", 0, 0, null);
    }

    public void recordError(AdSlot2 slot, int code, String msg) {
        AdReportUtil.post(slot, placeId, "show_error", 1, code, msg);
    }

    public void notifySuccess(AdSlot2 slot) {
        AdReportUtil.post(slot, placeId, "finish", 0, 0, null);
    }
}
