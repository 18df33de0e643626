package com.zj.zjsdkplug.internal.loader;

/**
 * 参与竞价的广告请求
 */
public interface AdLoader2<T> extends AdRequest<T> {

    int getPrice();

    /**
     * 竞价结果：win 时 price 为成交价、secondPrice 为最高落败价；失败时 price 为胜出价、adnId 为胜出的平台
     */
    void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId);
}
