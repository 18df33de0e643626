package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 各格式加载器的基类：构造后在主线程取广告位配置，找到则 loadAd，否则 onLoadFailed
 */
public abstract class BaseAdLoader {

    public final String posId;
    public final int adType;
    public final WeakReference<Activity> activity;
    public final Context context;
    public long timeoutMillis = 5000;
    public String adnDefaultPosId;

    public BaseAdLoader(String posId, int adType) {
        this(posId, adType, null);
    }

    public BaseAdLoader(String posId, String adnDefaultPosId, int adType, Activity activity) {
        this(posId, adType, activity);
        this.adnDefaultPosId = adnDefaultPosId;
    }

    public BaseAdLoader(String posId, int adType, Activity activity) {
        this.posId = posId;
        this.adType = adType;
        this.activity = new WeakReference<>(activity);
        this.context = activity != null ? activity : AppContext.getInstance().getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdResponse response = ConfigManager.getInstance().findAdConfig(0, BaseAdLoader.this.posId).second;
                if (response == null) {
                    onLoadFailed(990003, "广告位不存在或配置未加载");
                } else {
                    loadAd(response);
                }
            }
        });
    }

    public abstract void loadAd(AdResponse response);

    public abstract void onLoadFailed(int code, String message);

    public abstract void release();

    /**
     * 代码位未配置应用ID时取平台记录的应用ID
     */
    public void checkSlot(AdSlot2 slot) {
        if (!StringUtils.isNotEmpty(slot.appId) && ConfigManager.getInstance().getConfigRecord() != null) {
            slot.appId = ConfigManager.getInstance().getConfigRecord().getPlatformConfig(slot.type).appId;
        }
    }

    public static void sendMessage(AdHandler handler, int what, Object object) {
        if (handler != null) {
            handler.obtainMessage(what, object).sendToTarget();
        }
    }
}
