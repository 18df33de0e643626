package com.zj.zjsdkplug.internal.task.executor;

import android.support.annotation.Nullable;

public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T data);

    public void onError(int code, String message, @Nullable Throwable e) {
        onFailure(code, message, e);
    }

    public void onFailure(int code, String message, @Nullable Throwable e) {
    }
}
