package com.zj.zjsdkplug.internal.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zj.zjsdkplug.internal.util.ScreenUtils;

/**
 * 新闻列表底部的加载提示
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int dp10 = ScreenUtils.dp2px(context, 10);
        setPadding(0, dp10, 0, dp10);
        int size = ScreenUtils.dp2px(context, 20);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.GRAY);
        text.setPadding(dp10, 0, 0, 0);
        addView(text);
    }
}
