package com.zj.zjsdkplug.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Collections;
import java.util.List;

/**
 * 优量汇信息流全屏视频底部的浮层：播放进度条与行动按钮（按钮文字随应用下载状态变化），按钮是广告的点击区
 */
public class ProgressOverlayView extends LinearLayout {

    public final ProgressBar progressBar;
    public final TextView actionButton;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public NativeUnifiedADData adData;

    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (adData != null) {
                progressBar.setMax(Math.max(1, adData.getVideoDuration()));
                progressBar.setProgress(adData.getVideoCurrentPosition());
                handler.postDelayed(this, 500);
            }
        }
    };

    public ProgressOverlayView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        actionButton = new TextView(context);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(0xFF3185FC);
        actionButton.setPadding(24, 16, 24, 16);
        addView(actionButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
    }

    public void bindAd(NativeUnifiedADData adData) {
        this.adData = adData;
        refresh(adData);
    }

    public List<View> getClickableViews() {
        return Collections.<View>singletonList(actionButton);
    }

    public void startProgress() {
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void stopProgress() {
        handler.removeCallbacks(ticker);
        progressBar.setProgress(progressBar.getMax());
    }

    /** 行动按钮的文字：应用广告按下载状态，其他用广告给的文字 */
    public void refresh(NativeUnifiedADData adData) {
        String text = adData.getButtonText();
        if (adData.isAppAd()) {
            switch (adData.getAppStatus()) {
                case 1: text = "打开"; break;
                case 2: text = "更新"; break;
                case 4: text = adData.getProgress() + "%"; break;
                case 8: text = "安装"; break;
                case 16: text = "重新下载"; break;
                case 32: text = "继续下载"; break;
                default: break;
            }
        }
        actionButton.setText(TextUtils.isEmpty(text) ? "查看详情" : text);
    }
}
