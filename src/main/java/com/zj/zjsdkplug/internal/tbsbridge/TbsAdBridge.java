package com.zj.zjsdkplug.internal.tbsbridge;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.systembridge.SystemAdBridge;

/**
 * X5 页面的 "ZjJSAdSdk"：与 SystemAdBridge 相同，脚本在 X5 WebView 中执行
 */
public class TbsAdBridge extends SystemAdBridge {

    public final WebView tbsWebView;

    public TbsAdBridge(Activity activity, WebView webView, String gSrcId) {
        super(activity, null, gSrcId);
        this.tbsWebView = webView;
    }

    @Override
    public void evaluate(String js) {
        tbsWebView.evaluateJavascript(js, null);
    }
}
