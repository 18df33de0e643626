/*
 * Wraps a Yw ad request that does not load when it is built: loadAd (mode 0) or loadAdTasks (mode
 * 1, with a task type) stores the id as requestInfo.posId, calls reset and sends the request. A
 * response with at least one slot is shown through YwAdShower on the still-open activity, using
 * the mode and task type of the last load call. Every failure reaches the optional listener as a
 * ZjAdError.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.api.i.IYw;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.info.AdRequestInfo;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.yw.YwAdShower;
import com.zj.zjsdkplug.internal.ywsdk.YwSdkBridge;

import java.lang.ref.WeakReference;

public class YwAdTask extends AdBase implements IYw {

    public final ZjYwTaskListener listener;
    public int mode;
    public int taskType;

    public YwAdTask(Activity activity, String posId, ZjYwTaskListener listener) {
        super(posId);
        adType = 13;
        // Unlike AdTask, the media id here always comes from the app context.
        requestInfo = new AdRequestInfo(this.posId, adType, AppContext.getInstance().getMediaId());
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (listener != null) {
            listener.onZjAdError(new ZjAdError(errCode, errMsg));
        }
    }

    @Override
    public void onResponse(AdResponse response) {
        try {
            // The stage is reported before the response is checked, so it is recorded even when
            // the checks below fail.
            reportStage(posId, 13);
            // throws into the catch below when the response carries no slot
            response.fallbackItems.get(0).slots.get(0);
            // The shower needs a live activity; a collected or finishing one ends with 992012
            // instead.
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992012, "Activity为空或Finished"));
                }
                return;
            }
            // After a load call requestInfo.posId holds the id given to it, which may differ from
            // the posId passed to the constructor.
            new YwAdShower(activityRef.get(), mode, posId, requestInfo.posId, taskType, listener).show();
        } catch (Throwable e) {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(991004, ""));
            }
        }
    }

    public void clickTask(int appid, int tasktype) {
        try {
            // The numeric app id is sent as its decimal string, so 42 becomes "42"; any failure is
            // only logged.
            YwSdkBridge.open(activityRef.get(), appid + "", tasktype);
        } catch (Throwable e) {
            Logger.error("YWClick", "open error", e);
        }
    }

    public void loadAd(String posId) {
        // An empty id ends at once with 992015 through onError, and no request is sent.
        if (TextUtils.isEmpty(posId)) {
            onError(992015, "");
            return;
        }
        this.mode = 0;
        if (StringUtils.isNotEmpty(posId)) {
            this.requestInfo.posId = posId;
        }
        reset();
        requestAd();
    }

    public void loadAdTasks(String taskId, int taskType) {
        if (TextUtils.isEmpty(taskId)) {
            onError(992015, "");
            return;
        }
        this.mode = 1;
        // Kept for onResponse, which hands it to YwAdShower.
        this.taskType = taskType;
        if (StringUtils.isNotEmpty(taskId)) {
            this.requestInfo.posId = taskId;
        }
        reset();
        requestAd();
    }
}
