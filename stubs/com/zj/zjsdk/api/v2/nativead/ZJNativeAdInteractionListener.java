// Stand-in for the host SDK's v2 native ad interaction listener, which the app sets on the ad.
package com.zj.zjsdk.api.v2.nativead;

public interface ZJNativeAdInteractionListener {
    void onNativeAdShow();

    void onNativeAdClick();

    void onNativeAdRenderFailed(int code, String msg);

    void onDownloadTipsDialogShow();

    void onDownloadTipsDialogDismiss();
}
