package com.zj.zjsdkplug.internal.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * H5页面在没有X5内核时使用的系统 WebView
 */
public class SystemWebView extends WebView {

    public SystemWebView(Context context) {
        super(context);
    }
}
