/*
 * Sets up a platform WebView for the SDK's in-app pages and tears it down afterwards.
 * configureWebView applies the settings, then installs a chrome client, a navigation client and a
 * download listener. These route file picking, URL handling and downloads to PermissionUtils, and
 * they log page errors. File picking spans two calls: onShowFileChooser stores the page's callback
 * in the static fileCallback, and handleFileChooserResult later answers it and clears it.
 * destroyWebView blanks, detaches and destroys a view that is no longer needed.
 */
package com.zj.zjsdkplug.internal.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zj.zjsdkplug.internal.webtools.PermissionUtils;
import com.zj.zjsdkplug.internal.util.Logger;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class SystemWebViewHelper {

    /**
     * The one pending chooser callback, shared by every WebView configured here; a new chooser
     * request replaces any earlier one.
     */
    public static ValueCallback<Uri[]> fileCallback;
    public static final String TAG = "ZJWebView";

    /**
     * A single data URI wins over ClipData. Several ClipData items become an array of the same
     * length. A null intent, or one with neither, delivers null, which WebView treats as a
     * cancelled pick. Does nothing when no request is pending.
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
                                // Items that hold text rather than a URI leave null entries; if
                                // reading throws partway, the partly filled array is still
                                // delivered.
                                results[i] = clipData.getItemAt(i).getUri();
                            }
                        }
                    }
                } catch (Throwable t) {
                    Logger.error(t);
                }
            }
            fileCallback.onReceiveValue(results);
            // Cleared after delivery so a second result for the same request is ignored; WebView
            // expects each callback to be answered once.
            fileCallback = null;
        }
    }

    /**
     * Stores and returns the callback unchanged.
     */
    public static ValueCallback setFileCallback(ValueCallback callback) {
        fileCallback = callback;
        return callback;
    }

    /**
     * A blank page and disabled JavaScript stop the current content first. The view is then
     * detached before destroy; a null or non-ViewGroup parent only trips the ignored catch.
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
                // Clients are dropped before destroy so no late callback reaches the activity.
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
     * Every installed callback keeps a reference to activity for titles, choosers, URL handling
     * and downloads. origin matters only in the payment-URL branch of shouldOverrideUrlLoading,
     * and referer only picks the user-agent suffix.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(final WebView webView, final Activity activity, final String origin, String referer) {
        WebSettings settingsWebView = webView.getSettings();
        // Appends to, rather than replaces, the engine's default user agent.
        settingsWebView.setUserAgentString(settingsWebView.getUserAgentString() + PermissionUtils.getUserAgentSuffix(referer));
        settingsWebView.setJavaScriptEnabled(true);
        settingsWebView.setDomStorageEnabled(true);
        // The platform removed the app-cache setters at API level 33, so they are reached by
        // reflection only below it. A missing method or failed call is ignored, and the other
        // settings still apply. The size is 1024*1024*8 = 8,388,608 bytes, stored under the
        // activity's cache directory.
        if (Build.VERSION.SDK_INT < 33) {
            try {
                Method max = WebSettings.class.getMethod("setAppCacheMaxSize", long.class);
                max.invoke(settingsWebView, 1024 * 1024 * 8);
                Method enabled = WebSettings.class.getMethod("setAppCacheEnabled", boolean.class);
                enabled.invoke(settingsWebView, true);
                Method path = WebSettings.class.getMethod("setAppCachePath", String.class);
                path.invoke(settingsWebView, activity.getCacheDir().getAbsolutePath());
            } catch (Throwable t) {
                // ignore
            }
        }
        settingsWebView.setDatabaseEnabled(true);
        settingsWebView.setUseWideViewPort(true);
        settingsWebView.setLoadWithOverviewMode(true);
        settingsWebView.setSupportZoom(true);
        settingsWebView.setBuiltInZoomControls(true);
        settingsWebView.setDisplayZoomControls(true);
        settingsWebView.setTextZoom(100);
        // Pages are loaded from the network rather than the HTTP cache.
        settingsWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settingsWebView.setAllowFileAccess(true);
        settingsWebView.setJavaScriptCanOpenWindowsAutomatically(true);
        settingsWebView.setLoadsImagesAutomatically(true);
        settingsWebView.setDefaultTextEncodingName("utf-8");
        settingsWebView.setBlockNetworkImage(false);
        settingsWebView.setUseWideViewPort(true);
        settingsWebView.setMixedContentMode(0);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.error(TAG, "onJsAlert[" + message + "]");
                result.confirm();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The result comes back through handleFileChooserResult; returning true tells
                // WebView the callback will be answered.
                SystemWebViewHelper.fileCallback = filePathCallback;
                PermissionUtils.openFileChooser(activity);
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.debug(TAG, "console[" + consoleMessage.messageLevel() + ":" + consoleMessage.message() + "(" + consoleMessage.sourceId() + "-" + consoleMessage.lineNumber() + ")]");
                // True marks the message handled, so this debug log is its only record.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Denies location to every origin and asks WebView not to keep the answer, so each
                // request is denied afresh.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // A null or empty title keeps the current activity title; setTitle failures are
                // only logged.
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
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // PermissionUtils gets the first say, and true means the WebView does not load the
                // URL. Otherwise a URL with the fixed payment host and a known origin is reloaded
                // here with extra headers.
                boolean ret = PermissionUtils.handleUrl(activity, url);
                if (ret == false && url.contains("wx.tenpay.com") && origin != null) {
                    Map<String, String> extraHeaders = new HashMap<String, String>(1);
                    // Referer is added only for a matching origin; otherwise the URL is reloaded
                    // with an empty header map.
                    if (origin.contains("client-site.example")) {
                        extraHeaders.put("Referer", "https://client-site.example");
                    }
                    view.loadUrl(url, extraHeaders);
                    // Reporting true stops the WebView from loading the URL a second time after
                    // loadUrl.
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Default handling cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Funnels the request-based overload into the string version so both follow the
                // same rules.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String url = request.getUrl().toString();
                String description = null;
                // -21 is what gets logged when the code can't be read, both below API 23 and when
                // reading it throws.
                int errCode = -21;
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        errCode = error.getErrorCode();
                        description = error.getDescription().toString();
                    } catch (Throwable t) {
                        Logger.error(t);
                    }
                }
                Logger.error(TAG, "onReceivedError.url=" + url + "&code=" + errCode + "&desc=" + description);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older callback; logs the same fields as the request-based overload.
                Logger.error(TAG, "onReceivedError.url=" + failingUrl + "&code=" + errorCode + "&desc= " + description);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                String url = null;
                Map reqHeaders = null;
                String messageResponse = null;
                // Fields are read in order inside one try, so a throw leaves the later ones at
                // null or -21 and the log shows how far reading got.
                int code = -21;
                Map responseHeades = null;
                try {
                    url = request.getMethod() + ":" + request.getUrl().toString();
                    reqHeaders = request.getRequestHeaders();
                    code = errorResponse.getStatusCode();
                    responseHeades = errorResponse.getResponseHeaders();
                    InputStream content = errorResponse.getData();
                    messageResponse = PermissionUtils.readStreamAsString(content);
                } catch (Throwable t) {
                    Logger.error(t);
                }
                Logger.error(TAG, "onReceivedHttpError.url=" + url + "&reqHeader=" + reqHeaders + "&resCode=" + code + "&resHeader=" + responseHeades + "&content=" + messageResponse);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only the URL is used; PermissionUtils performs the download.
                PermissionUtils.downloadFile(activity, url);
            }
        });
    }

}
