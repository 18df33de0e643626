package com.zj.zjsdkplug.internal.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（dp）与 dp/px 换算；取不到时宽 360dp、高 640dp
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : null;
    }

    public static float getScreenWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm != null && dm.density > 0 ? dm.widthPixels / dm.density : 360;
    }

    public static float getScreenHeight(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm != null && dm.density > 0 ? dm.heightPixels / dm.density : 640;
    }

    public static float getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static float getHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int dp2px(Context context, int dp) {
        DisplayMetrics dm = metrics(context);
        return (int) (dp * (dm != null ? dm.density : 1) + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        DisplayMetrics dm = metrics(context);
        return (int) (px / (dm != null && dm.density > 0 ? dm.density : 1) + 0.5f);
    }
}
