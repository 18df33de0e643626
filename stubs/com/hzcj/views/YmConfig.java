// Stand-in for the Ym (hzcj) ad SDK (not served): its version and its ad loader (always ready).
package com.hzcj.views;

import com.hzcj.YmLoadManager;

public class YmConfig {
    private static final YmLoadManager LOAD_MANAGER = new YmLoadManager();

    public static YmLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "3.1.0";
    }
}
