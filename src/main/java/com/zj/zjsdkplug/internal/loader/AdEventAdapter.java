package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 把代码位事件转为上报：成功、失败（错误码）、错误、放弃（竞价价格无效）
 */
public abstract class AdEventAdapter implements AdCallback {

    public void onRequestSucceeded(AdSlot2 slot) {
    }

    public void onRequestFailed(AdSlot2 slot, int errorCode) {
    }

    public void onRequestError(AdSlot2 slot, int errorCode, String errorMsg) {
    }

    public void onRequestAbandoned(AdSlot2 slot) {
    }

    @Override
    public void onRequest(AdSlot2 slot) {
    }

    @Override
    public void onLoaded(AdSlot2 slot) {
        onRequestSucceeded(slot);
    }

    @Override
    public void onError(AdSlot2 slot, int code, String message) {
        onRequestError(slot, code, message);
        onRequestFailed(slot, code);
    }

    public void onBidLoaded(AdSlot2 slot, int price) {
        if (price >= 0 && price < 999999) {
            onRequestSucceeded(slot);
        } else {
            onRequestAbandoned(slot);
        }
    }
}
