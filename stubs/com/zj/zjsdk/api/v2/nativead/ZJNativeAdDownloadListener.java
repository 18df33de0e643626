// Stand-in for the host SDK's v2 native ad download listener (download-app ads).
package com.zj.zjsdk.api.v2.nativead;

public interface ZJNativeAdDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
