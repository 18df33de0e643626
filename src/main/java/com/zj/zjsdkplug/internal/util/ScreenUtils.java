package com.zj.zjsdkplug.internal.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（dp）与 dp/px 换算
 */
public class ScreenUtils {

    public static float getScreenWidth(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels / dm.density;
        } catch (Throwable e) {
            return 360;
        }
    }

    public static float getScreenHeight(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.heightPixels / dm.density;
        } catch (Throwable e) {
            return 640;
        }
    }

    public static float getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static float getHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
