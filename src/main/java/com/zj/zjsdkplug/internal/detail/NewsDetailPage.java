package com.zj.zjsdkplug.internal.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.webpage.LifeCycleDelegate;

/**
 * 新闻详情页：宿主 ZjExtActivity 按 "TA" 打开，extras a = 文章id，b = 文章地址；在 WebView 中显示文章，返回键先在页内后退
 */
public class NewsDetailPage extends LifeCycleDelegate {

    public static final String TAG = "NewsDetailPage";

    public String articleId;
    public String articleUrl;
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        Bundle extras = activity.getIntent().getExtras();
        articleId = extras == null ? null : extras.getString("a");
        articleUrl = extras == null ? null : extras.getString("b");
        if (TextUtils.isEmpty(articleUrl)) {
            Logger.w(TAG, "empty url, article " + articleId);
            activity.finish();
            return;
        }
        showHostActionBar();
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                activity.setTitle(title);
            }
        });
        activity.setContentView(webView);
        webView.loadUrl(articleUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@Nullable MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        if (webView != null) webView.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) webView.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
