/*
 * Shows an H5 page inside the host activity, using an X5 WebView when X5 is ready and a system
 * WebView otherwise. onCreate reads the page parameters from intent extras under single-letter
 * keys and may upgrade http to https. It then builds the chosen view, adds tracking parameters for
 * one partner host, registers the JS bridges and loads the page with a Referer header. Later
 * callbacks from LifeCycleDelegate send back navigation, menu items, file chooser results and
 * permission results to whichever view was chosen; useTbsWebView decides which of the paired
 * fields is in use.
 */
package com.zj.zjsdkplug.internal.webpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.webtools.PermissionUtils;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.stat.event.EventReporter;
import com.zj.zjsdkplug.internal.systembridge.SystemAdBridge;
import com.zj.zjsdkplug.internal.systembridge.SystemAppBridge;
import com.zj.zjsdkplug.internal.systembridge.SystemSdkBridge;
import com.zj.zjsdkplug.internal.tbsbridge.TbsAdBridge;
import com.zj.zjsdkplug.internal.tbsbridge.TbsAppBridge;
import com.zj.zjsdkplug.internal.tbsbridge.TbsSdkBridge;
import com.zj.zjsdkplug.internal.track.session.SessionManager;
import com.zj.zjsdkplug.internal.util.Digest;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.webview.SystemWebViewHelper;
import com.zj.zjsdkplug.internal.webview.X5WebViewHelper;
import com.zj.zjsdkplug.internal.widget.SystemWebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class H5PageFragment extends LifeCycleDelegate {
    public SystemWebView systemWebView;
    public WebView tbsWebView;
    /**
     * Set once in onCreate; after a page loads, only the view and ad bridge fields that match it
     * are non-null.
     */
    public boolean useTbsWebView;
    public TbsAdBridge tbsAdBridge;
    public SystemAdBridge systemAdBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showHostActionBar();
        getActivity().setTitle("");

        Bundle params = getActivity().getIntent().getExtras();
        String url = params.getString("a", "");
        if (TextUtils.isEmpty(url)) {
            // 非法打开页面
            finishPage();
            return;
        }
        String pageId = params.getString("b", "");
        String gSrcId = params.getString("c", "");
        String adType = params.getString("d", "");
        String hostUrl = params.getString("e", "");
        String proxy = params.getString("f", "");
        String sessionId = SessionManager.getInstance().getSessionId();
        String type = params.getString("h", "");
        // An empty "h" extra gives the view configuration the referral type "page", but the raw,
        // possibly empty, type still goes to addTrackingParams.
        String refType = type;
        if (!StringUtils.isNotEmpty(refType)) {
            refType = "page";
        }
        boolean showCloseBtn = params.getBoolean("g", false);
        if (showCloseBtn) {
            showHostCloseButton();
        }

        if (AppContext.Holder.getInstance().isHttpsOnly()) {
            if (StringUtils.isNotEmpty(url) && url.startsWith("http://")) {
                url = url.replace("http://", "https://");
            }
        }

        useTbsWebView = SdkVersionDetector.getInstance().isX5Ready();
        if (useTbsWebView) {
            tbsWebView = new WebView(getActivity());
            // The view is configured with the URL before tracking parameters are added.
            X5WebViewHelper.configureWebView(tbsWebView, getActivity(), url, refType);
            tbsWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getActivity().setContentView(tbsWebView);
        } else {
            systemWebView = new SystemWebView(getActivity());
            SystemWebViewHelper.configureWebView(systemWebView, getActivity(), url, refType);
            systemWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getActivity().setContentView(systemWebView);
        }

        // The tracked URL is both the load target and the Referer header value.
        url = addTrackingParams(url, gSrcId, type);
        Logger.log("Referer", url);
        Map<String, String> refs = new HashMap<>();
        refs.put("Referer", url);
        if (useTbsWebView) {
            // Four bridges are exposed to page script under ZjJSSdk, ZjJSAdSdk, ZjJSAppSdk and
            // ActivityHelper; the ad bridge is kept in a field so later results can be sent to the
            // page as events.
            tbsWebView.addJavascriptInterface(new TbsSdkBridge(tbsWebView, pageId, gSrcId, adType, hostUrl, proxy, sessionId), "ZjJSSdk");
            tbsAdBridge = new TbsAdBridge(getActivity(), tbsWebView, gSrcId);
            // 移除系统默认注入的接口
            tbsWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            tbsWebView.removeJavascriptInterface("accessibilityTraversal");
            tbsWebView.removeJavascriptInterface("accessibility");
            tbsWebView.addJavascriptInterface(tbsAdBridge, "ZjJSAdSdk");
            tbsWebView.addJavascriptInterface(new TbsAppBridge(getActivity(), tbsWebView, gSrcId), "ZjJSAppSdk");
            tbsWebView.addJavascriptInterface(new ActivityJsBridge(this), "ActivityHelper");
            tbsWebView.loadUrl(url, refs);
        } else {
            // Same bridge setup as the X5 branch, using the system WebView bridge classes.
            systemWebView.addJavascriptInterface(new SystemSdkBridge(systemWebView, pageId, gSrcId, adType, hostUrl, proxy, sessionId), "ZjJSSdk");
            systemAdBridge = new SystemAdBridge(getActivity(), systemWebView, gSrcId);
            // 移除系统默认注入的接口
            systemWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            systemWebView.removeJavascriptInterface("accessibilityTraversal");
            systemWebView.removeJavascriptInterface("accessibility");
            systemWebView.addJavascriptInterface(systemAdBridge, "ZjJSAdSdk");
            systemWebView.addJavascriptInterface(new SystemAppBridge(getActivity(), systemWebView, gSrcId), "ZjJSAppSdk");
            systemWebView.addJavascriptInterface(new ActivityJsBridge(this), "ActivityHelper");
            systemWebView.loadUrl(url, refs);
        }
    }

    /**
     * Shared exit path for an empty URL, the exit bridge call, the back key and the menu items; it
     * reports event 1 before finishing the activity.
     */
    public final void finishPage() {
        // 上报结束事件
        EventReporter.getInstance().report(1, null);
        getActivity().finish();
    }

    /**
     * Holds the page only through a WeakReference, so script references to this bridge do not keep
     * the page object alive.
     */
    public static class ActivityJsBridge {
        public final WeakReference<H5PageFragment> pageRef;

        public ActivityJsBridge(H5PageFragment page) {
            this.pageRef = new WeakReference<>(page);
        }

        @JavascriptInterface
        public boolean isWXOpenSdkExist() {
            return true;
        }

        @JavascriptInterface
        public void exit() {
            // If the page has been collected the call does nothing, and failures are only logged,
            // so the script call returns normally.
            H5PageFragment page = pageRef.get();
            if (page != null) {
                try {
                    page.finishPage();
                } catch (Throwable th) {
                    Logger.log("WebView", "exit error", th);
                }
            }
        }

        @JavascriptInterface
        public boolean launchWXMiniProgram(String appId, String userName, String path) {
            // 跳转到微信小程序
            try {
                IWXAPI api = WXAPIFactory.createWXAPI(AppContext.Holder.getInstance().getContext(), appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                if (StringUtils.isNotEmpty(path)) {
                    req.path = path;
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                return api.sendReq(req);
            } catch (Throwable ignored) {

            }
            return false;
        }
    }

    /**
     * Only URLs with the partner prefix change: gid is gSrcId followed by the lowercase hash of
     * "type:gSrcId", joined with "&" if the URL already has a query and "?" otherwise, e.g.
     * tp_flag=ad&gid=g1 plus the hash for type "ad" and gSrcId "g1".
     */
    public final String addTrackingParams(String url, String gSrcId, String type) {
        if (url.startsWith("https://partner-site.example")) {
            String gid = gSrcId + Digest.hash(type + ":" + gSrcId).toLowerCase();
            url += (url.contains("?") ? "&" : "?") + "tp_flag=" + Uri.encode(type) + "&gid=" + Uri.encode(gid);
        }
        return url;
    }

    /**
     * Home goes back in the page history when it can and otherwise finishes; the close item
     * finishes; any other item is consumed without action. Every non-null item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(@Nullable MenuItem item) {
        try {
            if (null == item) {
                return false;
            }

            if (item.getItemId() == android.R.id.home) {
                if (canGoBackInPage()) {
                    goBackInPage();
                    return true;
                }
            } else {
                if (item.getItemId() == R.id.zj_menu_close) {
                    // 关闭按钮：继续向下关闭页面
                } else {
                    return true;
                }
            }
            finishPage();
        } catch (Throwable th) {

        }
        return true;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The file chooser result goes to the helper that matches the view in use.
        if (requestCode == PermissionUtils.REQUEST_FILE_CHOOSER) {
            // 处理文件选择响应
            if (useTbsWebView) {
                X5WebViewHelper.handleFileChooserResult(data);
            } else {
                SystemWebViewHelper.handleFileChooserResult(data);
            }

        } else if (requestCode == 40005) {
            // 事件回调
            if (null == data) {
                return;
            }
            try {
                // The "event" and "msg" extras are passed to the page through the ad bridge's
                // sendEvent.
                String event = data.getStringExtra("event");
                String param = data.getStringExtra("msg");
                if (useTbsWebView) {
                    if (null != tbsAdBridge) {
                        tbsAdBridge.sendEvent(event, param);
                    }
                } else {
                    systemAdBridge.sendEvent(event, param);
                }
            } catch (Throwable th) {
                Logger.log("H5Page", th);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 40003) {
            // Sends "true" only when every permission was granted, as a "permission" event.
            String hasAllPermission = PermissionUtils.allGranted(grantResults) ? "true" : "false";
            if (useTbsWebView) {
                tbsAdBridge.sendEvent("permission", hasAllPermission);
            } else {
                systemAdBridge.sendEvent("permission", hasAllPermission);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Back first steps through the page history and finishes the page only when there is none;
        // returning true stops the host from handling the key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBackInPage()) {
                goBackInPage();
            } else {
                finishPage();
            }

            return true;
        }
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Both helpers are called whichever view was built, so the unused one receives null.
        X5WebViewHelper.destroyWebView(tbsWebView);
        SystemWebViewHelper.destroyWebView(systemWebView);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {
    }

    public final boolean canGoBackInPage() {
        return useTbsWebView ? tbsWebView.canGoBack() : systemWebView.canGoBack();
    }

    public final void goBackInPage() {
        if (useTbsWebView) {
            tbsWebView.goBack();
        } else {
            systemWebView.goBack();
        }
    }

    /**
     * Static entry that finishes the given page through finishPage.
     */
    public static void closePage(H5PageFragment that) {
        that.finishPage();
    }
}
