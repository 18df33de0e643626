// Stand-in for the Kuaishou ad SDK (not served): a download-app ad's download progress callbacks.
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
