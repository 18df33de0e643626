package com.zj.zjsdkplug.internal.q1;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 一个已加载广告的事件与上报：展示(4)、点击(5)、错误(2)、完成(8)、关闭(9) 转给监听者
 */
public class AdBidder {

    public final long startTime;
    public final int adType;
    public final String posId;
    public final AdSlot2 slot;
    public final AdBidderListener listener;
    public int ecpm;
    public int bidPrice;

    public AdBidder(long startTime, int adType, String posId, AdSlot2 slot, AdBidderListener listener) {
        this.startTime = startTime;
        this.adType = adType;
        this.posId = posId;
        this.slot = slot;
        this.listener = listener;
    }

    /**
     * DeviceProbe 的探测：0 表示取代码位价格
     */
    public Integer oooO0(int mode) {
        return 0;
    }

    public void reportBidResult(int ecpmLevel) {
        ecpm = bidPrice = ecpmLevel;
    }

    public void reportShow() {
        AdReporter.report(slot, 2);
        AdReporter.report(slot, 3);
        listener.onEvent(4, null);
    }

    public void reportClick() {
        listener.onEvent(5, null);
    }

    public void reportError(int code, String msg) {
        AdReporter.report(slot, 4, code, msg);
        listener.onEvent(2, new ZjAdError(code, msg));
    }

    public void reportErrorWithId(String reqId, int code, String msg) {
        reportError(code, reqId + "|" + msg);
    }

    public void onFinish() {
        listener.onEvent(8, null);
    }

    public void onSkip() {
        listener.onEvent(9, null);
    }

    public interface AdBidderListener {
        void onEvent(int event, Object data);

        void win(int secPrice);

        void lose(int winId, String winPrice, String reason);

        void onDestroy();
    }
}
