// Stand-in for the host SDK's Yw task interface com.zj.zjsdk.api.i.IYw: the wall, one task, a task's click.
package com.zj.zjsdk.api.i;

public interface IYw {
    void loadAd(String posId);

    void loadAdTasks(String taskId, int taskType);

    void clickTask(int appId, int taskType);
}
