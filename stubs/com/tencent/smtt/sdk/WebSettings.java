// Stand-in for the X5 (Tencent TBS) web engine (not served), a renderer that hands on to android.webkit.WebView: the settings, handed on to the system WebView's settings (the app cache ones are gone since API 33: no-ops).
package com.tencent.smtt.sdk;

public class WebSettings {
    public final android.webkit.WebSettings s;

    public WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public String getUserAgentString() { return s.getUserAgentString(); }
    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }
    public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }
    public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }
    public void setAppCacheMaxSize(long size) { }
    public void setAppCacheEnabled(boolean b) { }
    public void setAppCachePath(String path) { }
    public void setAllowFileAccess(boolean b) { s.setAllowFileAccess(b); }
    public void setDatabaseEnabled(boolean b) { s.setDatabaseEnabled(b); }
    public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }
    public void setLoadWithOverviewMode(boolean b) { s.setLoadWithOverviewMode(b); }
    public void setSupportZoom(boolean b) { s.setSupportZoom(b); }
    public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }
    public void setDisplayZoomControls(boolean b) { s.setDisplayZoomControls(b); }
    public void setTextZoom(int zoom) { s.setTextZoom(zoom); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) { s.setJavaScriptCanOpenWindowsAutomatically(b); }
    public void setLoadsImagesAutomatically(boolean b) { s.setLoadsImagesAutomatically(b); }
    public void setDefaultTextEncodingName(String name) { s.setDefaultTextEncodingName(name); }
    public void setBlockNetworkImage(boolean b) { s.setBlockNetworkImage(b); }
    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
}
