// Stand-in for the host SDK's v2 native (self-rendered) ad: the plug-in's items extend it; the app reads the
// material, binds the ad into a ZJNativeAdContainer and hears show/click through its interaction listener.
package com.zj.zjsdk.api.v2.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public abstract class ZJNativeAd {

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract List<String> getImageList();

    public abstract String getActionButtonText();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract int getVideoDuration();

    public abstract boolean isAppAd();

    public abstract float getAppScore();

    public abstract String getDownloadCount();

    /** 1 video, 2 single image, 3 several images, 0 unknown. */
    public abstract int getMaterialType();

    public abstract int getECPM();

    public abstract ComplianceInfo getComplianceInfo();

    public abstract void registerViewForInteraction(Activity activity, ZJNativeAdContainer container,
                                                    List<View> clickViews, List<View> creativeViews);

    public abstract void registerViewForInteraction(Activity activity, ZJNativeAdContainer container,
                                                    List<View> clickViews, List<View> creativeViews,
                                                    FrameLayout.LayoutParams layoutParams);

    public abstract void bindVideoView(ViewGroup videoContainer, ZJNativeAdVideoListener listener);

    public abstract void bindVideoView(ViewGroup videoContainer, ZJNativeAdVideoListener listener, boolean mutedAtStart);

    public abstract void setInteractionListener(ZJNativeAdInteractionListener listener);

    public abstract void setDownloadListener(ZJNativeAdDownloadListener listener);

    public abstract void dislike(DislikeEvent event);

    /** A "not interested" choice of the user. */
    public static class DislikeEvent {
        public final int type;

        public DislikeEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** The download app's compliance info (name, version, developer, privacy/function/permission pages, size, ICP). */
    public abstract static class ComplianceInfo {
        public String appName, appVersion, appPackageName, appDeveloperName, appPrivacyUrl, appFunctionDescUrl,
                appPermissionsUrl, icpNumber;
        public long packageSizeBytes;

        public abstract void getAppPermissions(PermissionsCallback callback);

        public interface PermissionsCallback {
            /** The app's permissions, null when they could not be read. */
            void callback(List<Permission> permissions);
        }

        public static class Permission {
            public final String name, desc, title;
            public final int level;

            public Permission(String name, String desc, String title, int level) {
                this.name = name;
                this.desc = desc;
                this.title = title;
                this.level = level;
            }
        }
    }
}
