package com.zj.zjsdkplug.internal.systembridge;

import android.webkit.JavascriptInterface;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.widget.SystemWebView;

/**
 * H5页面的 JS 接口 "ZjJSSdk"：页面id、会话id、SDK版本
 */
public class SystemSdkBridge {

    public final String pageId;
    public final String sessionId;

    public SystemSdkBridge(SystemWebView webView, String pageId, String gSrcId, String adType, String hostUrl,
                           String proxy, String sessionId) {
        this.pageId = pageId;
        this.sessionId = sessionId;
    }

    @JavascriptInterface
    public String getPageId() {
        return pageId;
    }

    @JavascriptInterface
    public String getSessionId() {
        return sessionId;
    }

    @JavascriptInterface
    public String getSdkVersion() {
        return ZjSdk.getSdkVersion(null);
    }
}
