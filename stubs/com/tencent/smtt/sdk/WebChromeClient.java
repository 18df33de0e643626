// Stand-in for the X5 (Tencent TBS) web engine (not served), a renderer that hands on to android.webkit.WebView: the chrome client (the X5 WebView forwards title, progress, location prompts and alerts to it).
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public abstract static class FileChooserParams {
    }
}
