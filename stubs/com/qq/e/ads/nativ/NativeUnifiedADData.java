// Stand-in for the GDT (Tencent) ad SDK (not served): a loaded native ad, an image ad (pattern type 1) with an
// empty image url; the bound clickable views click through to the event listener, and binding fires the exposure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.zj.stub.StubAds;

import java.util.List;

public class NativeUnifiedADData {
    public final String posId;
    public NativeADEventListener eventListener;
    public DownloadConfirmListener downloadConfirmListener;
    public VideoOption videoOption;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public boolean isValid() {
        return true;
    }

    public int getAdPatternType() {
        return 1;
    }

    public int getVideoDuration() {
        return 0;
    }

    public String getImgUrl() {
        return "";
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> customClickViews) {
        for (View view : clickViews) {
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

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        videoOption = option;
    }
}
