package com.zj.zjsdkplug.internal.systembridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zj.zjsdkplug.internal.widget.SystemWebView;

import org.json.JSONObject;

/**
 * H5页面的 JS 接口 "ZjJSAdSdk"：sendEvent 在主线程调用页面的 window.onZjEvent(event, param)；close 关闭页面
 */
public class SystemAdBridge {

    public final Activity activity;
    public final SystemWebView webView;

    public SystemAdBridge(Activity activity, SystemWebView webView, String gSrcId) {
        this.activity = activity;
        this.webView = webView;
    }

    public void sendEvent(String event, String param) {
        final String js = "window.onZjEvent && window.onZjEvent(" + JSONObject.quote(event) + ","
                + JSONObject.quote(param) + ")";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                evaluate(js);
            }
        });
    }

    public void evaluate(String js) {
        webView.evaluateJavascript(js, null);
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
