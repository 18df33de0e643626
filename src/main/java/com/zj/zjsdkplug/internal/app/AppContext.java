package com.zj.zjsdkplug.internal.app;

import android.content.Context;

import com.zj.zjsdkplug.internal.util.Logger;

/**
 * 宿主应用的Context与SDK初始化参数（由插件启动时设置）
 */
public class AppContext {

    public static final String DEFAULT_SERVER_URL = "https://sdk.fliduo.cn";

    public static final AppContext instance = new AppContext();

    public Context context;
    public String appId;
    public String mediaId;
    public boolean debug;
    public boolean httpsOnly;
    public String serverUrl = DEFAULT_SERVER_URL;

    public static AppContext getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String mediaId, boolean debug, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.mediaId = mediaId;
        this.debug = debug;
        if (serverUrl != null && serverUrl.length() > 0) {
            this.serverUrl = serverUrl;
        }
        Logger.debugEnabled = debug;
    }

    public AppContext getHost() {
        return this;
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isHttpsOnly() {
        return httpsOnly;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public int getAppIcon() {
        return context == null ? 0 : context.getApplicationInfo().icon;
    }

    public void reportError(int code, String message) {
        Logger.error("ZjSdk", code + ": " + message);
    }

    public static class AppContextHolder {
        public static AppContext get() {
            return instance;
        }

        public static AppContext getInstance() {
            return instance;
        }
    }

    public static class Holder extends AppContextHolder {
    }

    public static class Companion extends AppContextHolder {
    }
}
