// Stand-in for the Baidu ad SDK (not served): a native ad, an image ad (NORMAL) with an empty image url; the
// registered click views click through to the listener, and registering fires the exposure.
package com.baidu.mobads.sdk.api;

import android.view.View;

import com.zj.stub.StubAds;

import java.util.List;

public class NativeResponse {
    public final String adPlaceId;

    public enum MaterialType {NORMAL, VIDEO, HTML}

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

    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    public int getDuration() {
        return 0;
    }

    public String getImageUrl() {
        return "";
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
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
}
