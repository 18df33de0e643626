// Stand-in for the X5 (Tencent TBS) web engine (not served), a renderer: like X5's, its WebView is a FrameLayout
// around the engine's view, here an android.webkit.WebView it hands every call on to.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {

    public final android.webkit.WebView view;
    WebSettings settings;

    public WebView(Context context) {
        super(context);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public android.webkit.WebView getView() {
        return view;
    }

    public WebSettings getSettings() {
        return settings != null ? settings : (settings = new WebSettings(view.getSettings()));
    }

    public void setWebViewClient(final WebViewClient client) {
        view.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        view.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView v, String url, String message, android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, result::confirm);
            }
        });
    }

    public void setDownloadListener(DownloadListener listener) {
        view.setDownloadListener(listener);
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        view.loadUrl(url, headers);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        view.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        view.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        view.removeJavascriptInterface(name);
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public void destroy() {
        view.destroy();
    }
}
