// Stand-in for the X5 (Tencent TBS) web engine (not served), a renderer that hands on to android.webkit.WebView: the download listener.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
