package com.zj.zjsdkplug.internal.adloader;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdkplug.internal.handler.AdHandler;

public class AdErrorDispatcher {

    public static void dispatch(int code, String message, AdHandler handler, int what) {
        BaseAdLoader.sendMessage(handler, what, new ZjAdError(code, message));
    }
}
