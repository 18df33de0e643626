package com.zj.zjsdkplug.internal.result;

import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 头部竞价的代码位请求（名为 Fail，实为出价结果）：getPrice() 为出价（分），0~999998 有效
 */
public abstract class AdFailResult extends AdResult {

    public AdFailResult(AdLoader loader, String unitId, AdSlot2 slot) {
        super(loader, unitId, slot);
    }

    public abstract int getPrice();

    /**
     * 竞价结果，含义同 loader.AdLoader2：win 时 price 为成交价、secondPrice 为最高落败价；
     * 失败时 price 为胜出价、lossReason 1 = 价格落败、adnId 为胜出的平台
     */
    public abstract void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId);
}
