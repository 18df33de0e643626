// Stand-in for the host SDK's entry class com.zj.zjsdk.ZjSdk: init(...) starts the plug-in directly (same classpath, no dex loading).
package com.zj.zjsdk;

import android.content.Context;

import com.zj.zjsdkplug.internal.PlugStart;
import com.zj.zjsdkplug.internal.config.AdConfigProvider;

import java.util.List;

public class ZjSdk {

    public static final String VERSION = "2.4.18";

    /** Host platform ids the app turned off (host numbering), null when none. */
    public static List<Integer> plats;

    public static void init(Context context, String appId, String mediaId, boolean debug, String serverUrl,
                            AdConfigProvider.AdConfig privacy) {
        PlugStart.start(context, appId, mediaId, debug, serverUrl, privacy);
    }

    public static String getSdkVersion(Context context) {
        return VERSION;
    }

    public static List<Integer> getPlats() {
        return plats;
    }
}
