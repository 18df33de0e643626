package com.zj.zjsdkplug.internal.loader;

/**
 * 加载的最终结果
 */
public interface AdListener2<T> {

    void onSuccess(T ad);

    void onFailure(String message);

    void onException();
}
