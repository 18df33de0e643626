// Stand-in for the host SDK's task-wall interface com.zj.zjsdk.api.i.ITask: the pages the host asks the plug-in for.
package com.zj.zjsdk.api.i;

public interface ITask {
    Object getCPAFragment();

    Object getCPLFragment();

    Object getHistoryFragment();
}
