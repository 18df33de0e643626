package com.zj.zjsdkplug.internal.ad;

import com.zj.zjsdkplug.internal.report.AdReportUtil;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 按代码位展示的单个产品（聚合搜索）的基类：展示与完成按广告位上报
 */
public class TypedAdBase {

    public final String adId;
    public final int adType;

    public TypedAdBase(String adId, int adType) {
        this.adId = adId;
        this.adType = adType;
    }

    public void reportShow(AdSlot2 slot) {
        AdReportUtil.post(slot, adId, "show", 0, 0, null);
    }

    public void reportFinish(AdSlot2 slot) {
        AdReportUtil.post(slot, adId, "finish", 0, 0, null);
    }
}
