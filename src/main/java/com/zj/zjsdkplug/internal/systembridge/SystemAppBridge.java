package com.zj.zjsdkplug.internal.systembridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zj.zjsdkplug.internal.widget.SystemWebView;

/**
 * H5页面的 JS 接口 "ZjJSAppSdk"：应用的包名与版本名
 */
public class SystemAppBridge {

    public final Activity activity;

    public SystemAppBridge(Activity activity, SystemWebView webView, String gSrcId) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getPackageName() {
        return activity.getPackageName();
    }

    @JavascriptInterface
    public String getAppVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Throwable th) {
            return "";
        }
    }
}
