// Stand-in for the X5 (Tencent TBS) web engine (not served), a renderer that hands on to android.webkit.WebView: the chrome client (the X5 WebView forwards title and progress to it).
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    public abstract static class FileChooserParams {
    }
}
