package com.zj.zjsdkplug.internal.mini;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

/**
 * 打开代码位配置的微信小程序：应用ID为代码位的 app_id，小程序原始ID取参数 user_name，页面路径取参数 path
 */
public class MiniProgramRequest implements AdRequest<Object> {

    public static final String TAG = "MiniProgramRequest";
    public AdLoader.LoadCallback<Object> callback;
    public final AdSlot2 slot;
    public WXLaunchMiniProgram.Req req;

    public MiniProgramRequest(AdLoader.LoadCallback<Object> callback, AdSlot2 slot) {
        this.callback = callback;
        this.slot = slot;
    }

    @Override
    public AdSlot2 getSlot() {
        return slot;
    }

    @Override
    public boolean isValid() {
        return req != null;
    }

    @Override
    public Object getAd() {
        return req;
    }

    @Override
    public void loadAd() {
        if (this.callback != null) {
            Context context = AppContext.getInstance().getContext();
            if (context == null) {
                this.callback.onError(this, 992012, "Context为空");
                return;
            }
            try {
                IWXAPI api = WXAPIFactory.createWXAPI(context, slot.appId);
                if (!api.isWXAppInstalled()) {
                    this.callback.onError(this, 992006, "微信未安装");
                    return;
                }
                WXLaunchMiniProgram.Req launch = new WXLaunchMiniProgram.Req();
                launch.userName = slot.params.getString("user_name");
                if (StringUtils.isNotEmpty(slot.params.getString("path"))) {
                    launch.path = slot.params.getString("path");
                }
                launch.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                if (!api.sendReq(launch)) {
                    this.callback.onError(this, 992007, "打开小程序失败");
                    return;
                }
                this.req = launch;
                this.callback.onSuccess(this);
            } catch (Throwable th) {
                Logger.error(TAG, "launch mini program error", th);
                this.callback.onError(this, 992002, TAG + "_" + th.getClass().getSimpleName());
            }
        }
    }
}
