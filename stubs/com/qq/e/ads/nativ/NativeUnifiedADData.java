// Stand-in for the GDT (Tencent) ad SDK (not served): one loaded native ad, a download-app image ad whose material
// is made from the code id; bindAdToView makes the click views click through and reports the exposure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.zj.stub.StubAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NativeUnifiedADData {
    public final String posId;
    public final int index;
    public String bidResult;
    public NativeADEventListener eventListener;
    public DownloadConfirmListener downloadConfirmListener;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "GDT " + posId + " #" + index;
    }

    public String getDesc() {
        return "GDT native ad " + index;
    }

    public String getButtonText() {
        return "下载";
    }

    public String getIconUrl() {
        return "https://ad.invalid/gdt/icon.png";
    }

    public String getImgUrl() {
        return "https://ad.invalid/gdt/" + index + ".jpg";
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    /** 1 = an image ad (2 would be a video). */
    public int getAdPatternType() {
        return 1;
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    public int getVideoDuration() {
        return 0;
    }

    public boolean isAppAd() {
        return true;
    }

    public int getAppScore() {
        return 4;
    }

    public long getDownloadCount() {
        return 12000;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return new NativeUnifiedADAppMiitInfo("GDT App " + index);
    }

    public int getECPM() {
        return StubAds.price(posId);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> customClickViews) {
        List<View> views = new ArrayList<>();
        if (clickViews != null) views.addAll(clickViews);
        if (customClickViews != null) views.addAll(customClickViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) eventListener.onADClicked();
                }
            });
        }
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        videoOption = option;
    }

    public void sendWinNotification(int price) {
        bidResult = StubAds.bid(true, price);
    }

    public void sendWinNotification(Map<String, Object> map) {
        bidResult = StubAds.bid(true, map.get("expectCostPrice"), map.get("highestLossPrice"));
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        bidResult = StubAds.bid(false, price, reason, adnId);
    }

    public void sendLossNotification(Map<String, Object> map) {
        bidResult = StubAds.bid(false, map.get("winPrice"), map.get("lossReason"), map.get("adnId"));
    }

    public int getVideoCurrentPosition() {
        return 0;
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }

    public VideoOption videoOption;


    public boolean isValid() {
        return true;
    }
}
