package com.zj.zjsdkplug.internal.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把加载结果转到主线程：0 广告对象，1 错误
 */
public class AdHandler extends Handler {

    public final AdHandlerCallback callback;

    public AdHandler(AdHandlerCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onMessage(msg.what, msg.obj);
    }

    public @interface AdMessageType {
    }

    public interface AdHandlerCallback {
        void onMessage(@AdMessageType int adMessageType, Object object);
    }
}
