package com.zj.zjsdkplug.internal.yw;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo.SdkConsentProvider;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.ywsdk.YwSdkBridge;

/**
 * Yw 任务（YwSDK）：以广告位代码位的参数 media_user_id、app_key（缺省：用户ID、平台 13 记录的 app_key）初始化 YwSDK，
 * 再打开任务墙（mode 0）或一个任务（mode 1，taskId + taskType）
 */
public class YwAdShower {

    public static final String TAG = "-1300";

    public final Activity activity;
    public final int mode;
    public final String posId;
    public final String taskId;
    public final int taskType;
    public final ZjYwTaskListener listener;

    public YwAdShower(Activity activity, int mode, String posId, String taskId, int taskType, ZjYwTaskListener listener) {
        this.activity = activity;
        this.mode = mode;
        this.posId = posId;
        this.taskId = taskId;
        this.taskType = taskType;
        this.listener = listener;
    }

    public void show() {
        try {
            AdSlot2 slot = ConfigManager.getInstance().findAdConfig(0, posId).second.fallbackItems.get(0).slots.get(0);
            String appKey = slot.params.getString("app_key");
            if (!StringUtils.isNotEmpty(appKey)) {
                appKey = ConfigManager.getInstance().getConfigRecord().getPlatformConfig(13).appKey;
            }
            String mediaUserId = slot.params.getString("media_user_id");
            if (!StringUtils.isNotEmpty(mediaUserId)) {
                mediaUserId = StringUtils.nullToEmpty(SdkConsentProvider.getInstance().getUserId());
            }
            YwSdkBridge.init(activity.getApplication(), mediaUserId, appKey);
            if (mode == 0) {
                YwSdkBridge.open(activity);
            } else {
                YwSdkBridge.open(activity, taskId, taskType);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "show error", e);
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(993002, TAG + "_" + e.getClass().getSimpleName()));
            }
        }
    }
}
