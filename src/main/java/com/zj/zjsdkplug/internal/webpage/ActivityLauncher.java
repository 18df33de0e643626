package com.zj.zjsdkplug.internal.webpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zj.zjsdk.activity.ZjExtActivity;

/**
 * 全屏打开插件页面：宿主的 ZjExtActivity 运行 "TA" 指定的页面，带上参数与按名称找到的主题
 */
public class ActivityLauncher {

    public static final String THEME = "zj_theme";

    public static void launch(Activity activity, Class<?> page, Bundle extras, String themeName) {
        Intent intent = new Intent(activity, ZjExtActivity.class).putExtras(extras).putExtra("TA", page.getName())
                .putExtra(THEME, activity.getResources().getIdentifier(themeName, "style", activity.getPackageName()));
        activity.startActivity(intent);
    }
}
