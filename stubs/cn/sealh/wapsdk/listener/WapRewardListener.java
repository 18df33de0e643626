// Stand-in for the sealh wap SDK (not served): the reward result of a WapView (success once the content counts as read).
package cn.sealh.wapsdk.listener;

public interface WapRewardListener {
    void onSuccess();

    void onError(int code, String msg);
}
