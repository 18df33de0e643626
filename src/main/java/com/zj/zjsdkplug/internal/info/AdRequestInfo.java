package com.zj.zjsdkplug.internal.info;

/**
 * 任务类请求的信息：广告位（或 Yw 任务ID）、类型、媒体ID，加载后记下代码位的名称与ID
 */
public class AdRequestInfo {

    public String posId;
    public final int adType;
    public final String mediaId;
    public String name;
    public String id;

    public AdRequestInfo(String posId, int adType, String mediaId) {
        this.posId = posId;
        this.adType = adType;
        this.mediaId = mediaId;
    }
}
