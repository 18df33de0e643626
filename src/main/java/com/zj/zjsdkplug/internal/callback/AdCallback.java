package com.zj.zjsdkplug.internal.callback;

import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 第二条管线的最终结果：胜出的代码位请求，或错误（report 为 true 时值得上报）；slot 可为 null
 */
public abstract class AdCallback {

    public void onStart(AdSlot2 slot) {
    }

    public abstract void onLoaded(AdSlot2 slot, AdResult result);

    public abstract void onError(AdSlot2 slot, int code, String msg, boolean report);
}
