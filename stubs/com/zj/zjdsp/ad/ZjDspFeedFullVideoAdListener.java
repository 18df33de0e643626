// Stand-in for the ZJ DSP ad SDK (not served): a feed full-screen video ad's render and interaction callbacks.
package com.zj.zjdsp.ad;

import android.view.View;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspFeedFullVideoAdListener {
    void onRenderSuccess(View view, float width, float height);

    void onRenderFail(View view, ZjDspAdError error);

    void onAdShow(View view);

    void onAdClicked(View view, int type);

    void onDownloadConfirmDialogShow();

    void onDownloadConfirmDialogDismiss();
}
