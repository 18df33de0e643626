// Stand-in for the host SDK's v2 reward listener.
package com.zj.zjsdk.api.v2;

import java.util.Map;

public interface ZJRewardListener {
    void onRewardVerify(Map<String, Object> extra);
}
