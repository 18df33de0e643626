package com.zj.zjsdkplug.internal.tbsbridge;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.systembridge.SystemSdkBridge;

/**
 * X5 页面的 "ZjJSSdk"：与 SystemSdkBridge 相同
 */
public class TbsSdkBridge extends SystemSdkBridge {

    public TbsSdkBridge(WebView webView, String pageId, String gSrcId, String adType, String hostUrl, String proxy,
                        String sessionId) {
        super(null, pageId, gSrcId, adType, hostUrl, proxy, sessionId);
    }
}
