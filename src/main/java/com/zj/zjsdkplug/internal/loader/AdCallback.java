package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 代码位请求的事件
 */
public interface AdCallback {

    void onRequest(AdSlot2 slot);

    void onLoaded(AdSlot2 slot);

    void onError(AdSlot2 slot, int code, String message);
}
