// Stand-in for the X5 (Tencent TBS) web engine (not served), a renderer that hands on to android.webkit.WebView: the value callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
