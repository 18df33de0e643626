package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 第二条管线（request2）的代码位请求：ResponseFactory 按平台创建，loadAd 后经 loader.notifyResult / notifyFailure 回报
 */
public abstract class AdResult {

    public final AdLoader loader;
    public final String unitId;
    public final AdSlot2 slot;

    public AdResult(AdLoader loader, String unitId, AdSlot2 slot) {
        this.loader = loader;
        this.unitId = unitId;
        this.slot = slot;
    }

    public abstract void loadAd();
}
