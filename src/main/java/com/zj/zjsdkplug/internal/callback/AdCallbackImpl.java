package com.zj.zjsdkplug.internal.callback;

import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 要带类型结果的最终回调：结果是 AdLoadCallback 时交给 onAdLoaded，否则是类型不符的错误
 */
public abstract class AdCallbackImpl extends AdCallback {

    public abstract void onAdLoaded(AdSlot2 slot, AdLoadCallback<?> result);

    @Override
    public void onLoaded(AdSlot2 slot, AdResult result) {
        onError(slot, 992010, "回调类型异常", false);
    }
}
