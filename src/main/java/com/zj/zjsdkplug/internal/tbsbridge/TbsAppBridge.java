package com.zj.zjsdkplug.internal.tbsbridge;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.systembridge.SystemAppBridge;

/**
 * X5 页面的 "ZjJSAppSdk"：与 SystemAppBridge 相同
 */
public class TbsAppBridge extends SystemAppBridge {

    public TbsAppBridge(Activity activity, WebView webView, String gSrcId) {
        super(activity, null, gSrcId);
    }
}
