package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.info.AdRequestInfo;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.report.AdReportUtil;

import java.lang.ref.WeakReference;

/**
 * 任务类产品（任务墙、Yw 任务）的基类：requestAd 在主线程取 posId 的广告位配置，找到则 onResponse，否则 onError；
 * 比 BaseAdLoader 简单，不经加载管线
 */
public abstract class AdBase {

    public final String posId;
    public int adType;
    public WeakReference<Activity> activityRef;
    public AdRequestInfo requestInfo;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pending;

    public AdBase(String posId) {
        this.posId = posId;
    }

    public abstract void onResponse(AdResponse response);

    public abstract void onError(int code, String msg);

    public void requestAd() {
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                AdResponse response = ConfigManager.getInstance().findAdConfig(0, posId).second;
                if (response == null) {
                    onError(990003, "广告位不存在或配置未加载");
                } else {
                    onResponse(response);
                }
            }
        };
        handler.post(pending);
    }

    /**
     * 取消未完成的请求，清掉上次加载记下的代码位
     */
    public void reset() {
        if (pending != null) {
            handler.removeCallbacksAndMessages(null);
            pending = null;
        }
        if (requestInfo != null) {
            requestInfo.name = null;
            requestInfo.id = null;
        }
    }

    public void report(String posId, int adType, int code, String msg) {
        AdReportUtil.post(null, posId, "error:" + adType, 1, code, msg);
    }

    public void reportStage(String posId, int adType) {
        AdReportUtil.post(null, posId, "loaded:" + adType, 0, 0, null);
    }
}
