// Stand-in for the WindMill (ToBid) ad SDK (not served): one loaded native ad, a download-app image ad whose
// material is made from the code id; bindViewForInteraction makes the click views click through and reports the
// exposure to the interaction listener.
package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.zj.stub.StubAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.app.Activity;

public class WMNativeAdData {
    public String placementId;
    public int index;
    public final AdInfo adInfo = new AdInfo();
    public NativeAdInteractionListener listener;
    public boolean destroyed;

    WMNativeAdData(Context context, String placementId, int index) {
        this(context);
        this.placementId = placementId;
        this.index = index;
    }

    public String getTitle() {
        return "WindMill " + placementId + " #" + index;
    }

    public String getDesc() {
        return "WindMill native ad " + index;
    }

    public String getIconUrl() {
        return "https://ad.invalid/windmill/icon.png";
    }

    public List<String> getImageUrlList() {
        return Collections.singletonList("https://ad.invalid/windmill/" + index + ".jpg");
    }

    public String getCTAText() {
        return "下载";
    }

    /** 2 = single image. */
    public int getAdPatternType() {
        return 2;
    }

    /** 1 = download app. */
    public int getInteractionType() {
        return 1;
    }

    public AppInfo getAppInfo() {
        return new AppInfo();
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    public void bindViewForInteraction(Context context, View container, List<View> clickViews,
                                       List<View> creativeViews, View dislikeView) {
        List<View> views = new ArrayList<>();
        if (clickViews != null) views.addAll(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onADClicked(adInfo);
                }
            });
        }
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onADExposed(adInfo);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        default void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
        }

        void onADError(AdInfo adInfo, WindMillError error);
    }

    /** The download app's compliance info. */
    public static class AppInfo {
        public String getAppName() {
            return "WindMill App";
        }

        public String getAppVersion() {
            return "4.0.0";
        }

        public String getDeveloperName() {
            return "WindMill App developer";
        }

        public String getPrivacyUrl() {
            return "https://app.invalid/privacy";
        }

        public String getFunctionDescUrl() {
            return "https://app.invalid/functions";
        }

        public String getPermissionInfoUrl() {
            return "https://app.invalid/permissions";
        }
    }

    public View view;
    public DislikeInteractionCallback dislikeCallback;

    WMNativeAdData(Context context) {
        view = StubAds.adView(context, new Runnable() {
            @Override
            public void run() {
                listener.onADExposed(adInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked(adInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                dislikeCallback.onSelected(0, "close", false);
            }
        });
    }

    public boolean isExpressAd() {
        return true;
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADRenderSuccess(adInfo, view, 0, 0);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
