// Stand-in for the Baidu ad SDK (not served): one native feed ad, a download-app image ad whose material is made
// from the code id; registerViewForInteraction makes the click views click through and reports the exposure.
package com.baidu.mobads.sdk.api;

import android.view.View;

import com.zj.stub.StubAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NativeResponse {
    public final String adPlaceId;
    public String bidResult;
    public AdPrivacyListener privacyListener;
    public final List<DislikeEvent> disliked = new ArrayList<>();

    public enum MaterialType {NORMAL, VIDEO, HTML}

    public interface AdPrivacyListener {
        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADFunctionClick();
    }

    public interface AdDownloadWindowListener extends AdPrivacyListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int code);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    NativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getTitle() {
        return "Baidu " + adPlaceId;
    }

    public String getDesc() {
        return "Baidu native ad";
    }

    public String getActButtonString() {
        return "下载";
    }

    public String getIconUrl() {
        return "https://ad.invalid/baidu/icon.png";
    }

    public String getImageUrl() {
        return "https://ad.invalid/baidu/1.jpg";
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    /** NORMAL: an image ad; a test sets VIDEO for a video ad. */
    public MaterialType materialType = MaterialType.NORMAL;

    public MaterialType getMaterialType() {
        return materialType;
    }

    /** 2 = download app. */
    public int getAdActionType() {
        return 2;
    }

    public int getMainPicWidth() {
        return 1280;
    }

    public int getMainPicHeight() {
        return 720;
    }

    public int getDuration() {
        return 0;
    }

    public int getDownloadStatus() {
        return -1;
    }

    public String getBrandName() {
        return "Baidu App";
    }

    public String getAppVersion() {
        return "2.0.0";
    }

    public String getPublisher() {
        return "Baidu App developer";
    }

    public String getAppPackage() {
        return "com.example.baiduapp";
    }

    public long getAppSize() {
        return 2097152L;
    }

    public String getAppPrivacyLink() {
        return "https://app.invalid/privacy";
    }

    public String getAppPermissionLink() {
        return "https://app.invalid/permissions";
    }

    public String getAppFunctionLink() {
        return "https://app.invalid/functions";
    }

    public String getECPMLevel() {
        return String.valueOf(StubAds.price(adPlaceId));
    }

    public void setAdPrivacyListener(AdPrivacyListener listener) {
        privacyListener = listener;
    }

    public List<DislikeEvent> getDislikeList() {
        return Collections.singletonList(new DislikeEvent(1));
    }

    public void dislikeClick(DislikeEvent event) {
        disliked.add(event);
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        List<View> views = new ArrayList<>();
        if (clickViews != null) views.addAll(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            });
        }
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposed();
            }
        });
    }

    public void biddingSuccess(String secondPrice) {
        bidResult = StubAds.bid(true, secondPrice);
    }

    public void biddingFail(String reason) {
        bidResult = StubAds.bid(false, reason);
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
        bidResult = StubAds.bid(false, reason, info.get("ecpm"), info.get("adn"));
    }

}
