/*
 * Does for a Tencent X5 WebView what the platform helper does for the system one: it applies the
 * same settings, callbacks, file-chooser hand-off and teardown, using the com.tencent.smtt
 * classes. Its fileCallback is separate from the platform helper's. A chooser opened in an X5 view
 * is answered only by this class's handleFileChooserResult. The app-cache setters are called
 * directly here, with no API-level check or reflection.
 */
package com.zj.zjsdkplug.internal.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zj.zjsdkplug.internal.webtools.PermissionUtils;
import com.zj.zjsdkplug.internal.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class X5WebViewHelper {

    public static final String TAG = "ZJWebView";
    /**
     * Holds at most one pending X5 chooser callback; a new chooser request overwrites it, and
     * handleFileChooserResult empties it after answering.
     */
    public static ValueCallback<Uri[]> fileCallback;

    /**
     * Returns the field just assigned, which is the argument.
     */
    public static ValueCallback setFileCallback(ValueCallback callback) {
        fileCallback = callback;
        return fileCallback;
    }

    /**
     * Delivery rules: the intent's data string gives a one-element array; failing that, each
     * ClipData item gives one entry. Nothing usable, or a null intent, sends null. No pending
     * callback means nothing happens.
     */
    public static void handleFileChooserResult(Intent intent) {
        if (fileCallback != null) {
            Uri[] results = null;
            if (intent != null) {
                try {
                    String data = intent.getDataString();
                    if (data != null) {
                        results = new Uri[]{Uri.parse(data)};
                    } else {
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                // A non-URI item leaves a null slot; a throw midway still delivers
                                // what was filled.
                                results[i] = clipData.getItemAt(i).getUri();
                            }
                        }
                    }
                } catch (Throwable t) {
                    Logger.error(t);
                }
            }
            fileCallback.onReceiveValue(results);
            // Cleared so one request is answered at most once.
            fileCallback = null;
        }
    }

    /**
     * Content is blanked and scripts are switched off before the view is detached and destroyed. A
     * null or non-ViewGroup parent is caught and ignored.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(false);
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Throwable t) {
                // ignore
            }
            try {
                // Client references are removed ahead of destroy, and any failure in this block is
                // ignored.
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.removeAllViews();
                webView.destroy();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    /**
     * activity is held by every callback installed below. origin is read only for the payment-host
     * branch, and referer only shapes the user-agent suffix.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(final WebView webView, final Activity activity, final String origin, String referer) {
        WebSettings settingsWebView = webView.getSettings();
        // The suffix is added after the engine's own user agent string.
        settingsWebView.setUserAgentString(settingsWebView.getUserAgentString() + PermissionUtils.getUserAgentSuffix(referer));
        settingsWebView.setJavaScriptEnabled(true);
        settingsWebView.setDomStorageEnabled(true);
        // 1024*1024*8 = 8,388,608 bytes of app cache, kept in the activity's cache directory set
        // two lines below.
        settingsWebView.setAppCacheMaxSize(1024 * 1024 * 8);
        settingsWebView.setAllowFileAccess(true);
        settingsWebView.setAppCacheEnabled(true);
        settingsWebView.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settingsWebView.setDatabaseEnabled(true);
        settingsWebView.setUseWideViewPort(true);
        settingsWebView.setLoadWithOverviewMode(true);
        settingsWebView.setSupportZoom(true);
        settingsWebView.setBuiltInZoomControls(true);
        settingsWebView.setDisplayZoomControls(true);
        settingsWebView.setTextZoom(100);
        settingsWebView.setCacheMode(2);
        settingsWebView.setAllowFileAccess(true);
        settingsWebView.setJavaScriptCanOpenWindowsAutomatically(true);
        settingsWebView.setLoadsImagesAutomatically(true);
        settingsWebView.setDefaultTextEncodingName("utf-8");
        settingsWebView.setBlockNetworkImage(false);
        settingsWebView.setUseWideViewPort(true);
        settingsWebView.setMixedContentMode(0);

        webView.setWebChromeClient(new WebChromeClient() {
            // Confirms immediately after logging, and returning true means no dialog is shown to
            // the user.
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                Logger.error(TAG, "onJsAlert[" + message + "]");
                result.confirm();
                return true;
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Replaces any pending callback; true signals that handleFileChooserResult will
                // answer it.
                X5WebViewHelper.fileCallback = filePathCallback;
                PermissionUtils.openFileChooser(activity);
                return true;
            }

            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true keeps the engine from handling the message itself; only this log
                // keeps it.
                Logger.debug(TAG, "console[" + consoleMessage.messageLevel() + ":" + consoleMessage.message() + "(" + consoleMessage.sourceId() + "-" + consoleMessage.lineNumber() + ")]");
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Every origin is refused, and the refusal is not retained, so later requests are
                // refused again.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Only a non-empty title replaces the activity's title; errors from setTitle are
                // logged.
                if (title != null && !title.equals("")) {
                    try {
                        activity.setTitle(title);
                    } catch (Throwable t) {
                        Logger.error(t);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result from PermissionUtils ends handling. A payment-host URL with a
                // non-null origin is otherwise loaded here with headers and reported as handled,
                // so the view does not load it again.
                boolean ret = PermissionUtils.handleUrl(activity, url);
                if (ret == false && url.contains("wx.tenpay.com") && origin != null) {
                    Map<String, String> extraHeaders = new HashMap<String, String>(1);
                    // Without a matching origin the header map stays empty.
                    if (origin.contains("client-site.example")) {
                        extraHeaders.put("Referer", "https://client-site.example");
                    }
                    view.loadUrl(url, extraHeaders);
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Leaves the certificate error to the base client's default handling.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Routes the request form through the string form above.
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            }

            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                String url = webResourceRequest.getUrl().toString();
                String description = null;
                // Stays -21 in the log below API 23 or when reading the error throws.
                int errCode = -21;
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        errCode = webResourceError.getErrorCode();
                        description = webResourceError.getDescription().toString();
                    } catch (Throwable t) {
                        Logger.error(t);
                    }
                }
                Logger.error(TAG, "onReceivedError.url=" + url + "&code=" + errCode + "&desc=" + description);
            }

            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Same log format as the request-based overload.
                Logger.error(TAG, "onReceivedError.url=" + failingUrl + "&code=" + errorCode + "&desc= " + description);
            }

            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                String url = null;
                Map reqHeaders = null;
                String messageResponse = null;
                // Each value is read in turn inside one try, so a throw leaves the rest at null or
                // -21.
                int code = -21;
                Map responseHeades = null;
                try {
                    url = webResourceRequest.getMethod() + ":" + webResourceRequest.getUrl().toString();
                    reqHeaders = webResourceRequest.getRequestHeaders();
                    code = webResourceResponse.getStatusCode();
                    responseHeades = webResourceResponse.getResponseHeaders();
                    InputStream content = webResourceResponse.getData();
                    messageResponse = PermissionUtils.readStreamAsString(content);
                } catch (Throwable t) {
                    Logger.error(t);
                }
                Logger.error(TAG, "onReceivedHttpError.url=" + url + "&reqHeader=" + reqHeaders + "&resCode=" + code + "&resHeader=" + responseHeades + "&content=" + messageResponse);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only the URL is passed on; user agent, disposition, MIME type and length are not
                // used.
                PermissionUtils.downloadFile(activity, url);
            }
        });
    }
}
