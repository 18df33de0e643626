package com.zj.zjsdkplug.internal.loader;

/**
 * 交出带类型结果的代码位请求（信息流全屏视频列表、资讯、小说 View）：由 AdCallbackImpl.onAdLoaded 收到
 */
public interface AdLoadCallback<T> {

    T getAds();
}
