// Stand-in for the Ym (iBookStar) ad SDK (not served): its version and its ad loader (always ready).
package com.iBookStar.views;

import com.iBookStar.YmLoadManager;

public class YmConfig {
    private static final YmLoadManager LOAD_MANAGER = new YmLoadManager();

    public static YmLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "3.1.0";
    }
}
