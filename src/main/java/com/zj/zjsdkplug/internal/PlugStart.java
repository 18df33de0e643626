package com.zj.zjsdkplug.internal;

import android.content.Context;

import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.config.AdConfigProvider;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.oaid.OaidHelper;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;

/**
 * 插件入口：宿主 ZjSdk.init 调用
 */
public class PlugStart {

    public static void start(Context context, String appId, String mediaId, boolean debug, String serverUrl,
                             AdConfigProvider.AdConfig privacy) {
        AppContext.getInstance().init(context, appId, mediaId, debug, serverUrl);
        if (privacy != null) {
            AdConfigProvider.getInstance().adConfig = privacy;
        }
        SdkVersionDetector.getInstance().detectSdkVersions();
        OaidHelper.loadOaid(context);
        ConfigManager.getInstance().loadConfig();
    }
}
