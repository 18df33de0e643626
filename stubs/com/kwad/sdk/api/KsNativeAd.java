// Stand-in for the Kuaishou ad SDK (not served): a loaded native ad, an image ad (material type 2) whose one image
// has an empty url; the registered views click through to the listener, and registering fires the exposure.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.stub.StubAds;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KsNativeAd {
    public final String codeId;
    public String bidResult;
    public AdInteractionListener interactionListener;
    public VideoPlayListener videoPlayListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayReady();
    }

    KsNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public int getECPM() {
        return StubAds.price(codeId);
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        bidResult = StubAds.bid(true, bidEcpm, highestLossEcpm);
    }

    public void reportAdExposureFailed(int type, AdExposureFailedReason reason) {
        bidResult = StubAds.bid(false, reason == null ? 0 : reason.winEcpm, type, reason == null ? "" : reason.adnName);
    }

    public int getMaterialType() {
        return 2;
    }

    public int getVideoDuration() {
        return 0;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(""));
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           final AdInteractionListener listener) {
        interactionListener = listener;
        for (final View view : clickViews.keySet()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, KsNativeAd.this);
                }
            });
        }
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(KsNativeAd.this);
            }
        });
    }

    /** A video ad's view: a click goes to the interaction listener, its close button ends the video. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (videoPlayListener != null) videoPlayListener.onVideoPlayStart();
            }
        });
        return StubAds.adView(context, new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) interactionListener.onAdClicked(null, KsNativeAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (videoPlayListener != null) videoPlayListener.onVideoPlayComplete();
            }
        });
    }

    public KsAppDownloadListener downloadListener;

    /** 1 = download app. */
    public int getInteractionType() {
        return 1;
    }

    public String getAppName() {
        return "KS " + codeId;
    }

    public String getProductName() {
        return "KS product " + codeId;
    }

    public String getAppIconUrl() {
        return "https://ad.invalid/ks/icon.png";
    }

    public String getAdDescription() {
        return "KS native ad";
    }

    public String getActionDescription() {
        return "立即下载";
    }

    public String getAppDownloadCountDes() {
        return "1万次下载";
    }

    public float getAppScore() {
        return 4.5f;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public String getAppVersion() {
        return "3.0.0";
    }

    public String getCorporationName() {
        return "KS App developer";
    }

    public String getAppPackageName() {
        return "com.example.ksapp";
    }

    public long getAppPackageSize() {
        return 3145728L;
    }

    public String getAppPrivacyUrl() {
        return "https://app.invalid/privacy";
    }

    public String getPermissionInfoUrl() {
        return "https://app.invalid/permissions";
    }

    public String getIntroductionInfoUrl() {
        return "https://app.invalid/functions";
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
        downloadListener = listener;
    }
}
