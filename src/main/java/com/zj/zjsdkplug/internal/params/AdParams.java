package com.zj.zjsdkplug.internal.params;

import android.content.Context;

import com.zj.zjsdkplug.internal.privacy.DeviceInfo;

/**
 * 激励广告请求参数（RewardedAdLoader 创建，交给每个激励代码位）。
 * 别名字段：extra/mediaExtra/customData/rewardExtra 同 extraData，loadFlag 同 volumeOn（由 {@link #resolve()} 赋值）；
 * 服务端校验的四组开关/级别（verify、extra、mediaExtra、serverVerify/rewardAmount）同 bidding/bidType（由 {@link #initBidding} 赋值）
 */
public class AdParams {

    public final int pageType;
    public String posId;
    public String scene;
    public String extraData, extra, mediaExtra, customData, rewardExtra;
    public String userId;
    public String rewardName;
    public boolean expressMode;
    public boolean bidding;
    public int bidType;
    public boolean verifyEnabled, extraEnabled, mediaExtraEnabled, serverVerify;
    public int verifyLevel, extraLevel, mediaExtraLevel, rewardAmount;
    public boolean volumeOn = true;
    public boolean loadFlag = true;

    public AdParams(int pageType) {
        this.pageType = pageType;
        try {
            userId = DeviceInfo.SdkConsentProvider.getInstance().getUserId();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 广告位要求服务端校验（bidding && bidType > 1）时调用：打开各平台的校验参数
     */
    public void initBidding(Context context) {
        verifyEnabled = extraEnabled = mediaExtraEnabled = serverVerify = bidding;
        verifyLevel = extraLevel = mediaExtraLevel = rewardAmount = bidType;
    }

    /**
     * 给别名字段赋值（加载器设置 extraData 等之后）
     */
    public AdParams resolve() {
        extra = mediaExtra = customData = rewardExtra = extraData;
        loadFlag = volumeOn;
        return this;
    }
}
