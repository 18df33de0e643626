// Stand-in for the host SDK's v1 news task listener: the loaded task (INews), the reward once the user has read long
// enough (onSuccess), or the error.
package com.zj.zjsdk.ad;

import com.zj.zjsdk.api.i.INews;

public interface ZjNewsListener {
    void onZjAdLoaded(INews news);

    void onSuccess();

    void onZjAdError(ZjAdError error);
}
