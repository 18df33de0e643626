// Stand-in for the GDT (Tencent) ad SDK (not served): records the extra user data.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static Map<String, String> extraUserData;

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData = data;
    }
}
