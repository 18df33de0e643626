package com.zj.zjsdkplug.internal.fragment;

import android.app.Activity;

import com.zj.task.ZJTaskSDK;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.LinkedList;

/**
 * 任务墙（com.zj.task）：依次用广告位的代码位初始化任务SDK，成功后交出 CPA、CPL、历史三个页面（宿主展示的 Fragment）
 */
public class AdFragmentFactory {

    public final LinkedList<AdSlot2> slots;
    public final String mediaId;
    public final AdCallback callback;
    public boolean ready;

    public AdFragmentFactory(Activity activity, LinkedList<AdSlot2> slots, String mediaId, AdCallback callback) {
        this.slots = slots;
        this.mediaId = mediaId;
        this.callback = callback;
        new SlotRequest(slots.getFirst()).loadAd();
    }

    public Object createCpaFragment(Activity activity) {
        return ready ? ZJTaskSDK.getCPAFragment(activity) : null;
    }

    public Object createCplFragment(Activity activity) {
        return ready ? ZJTaskSDK.getCPLFragment(activity) : null;
    }

    public Object createHistoryFragment(Activity activity) {
        return ready ? ZJTaskSDK.getHistoryFragment(activity) : null;
    }

    /**
     * 一个代码位的初始化；失败则试下一个，都失败则 onError
     */
    public class SlotRequest extends AdResult {

        public SlotRequest(AdSlot2 slot) {
            super(null, slot.posId, slot);
        }

        @Override
        public void loadAd() {
            callback.onStart(slot);
            String appId = slot.appId;
            if (!StringUtils.isNotEmpty(appId) && ConfigManager.getInstance().getConfigRecord() != null) {
                appId = ConfigManager.getInstance().getConfigRecord().getPlatformConfig(12).appId;
            }
            ZJTaskSDK.init(AppContext.getInstance().getContext(), appId, slot.posId, mediaId, new ZJTaskSDK.InitListener() {
                @Override
                public void onSuccess() {
                    ready = true;
                    callback.onLoaded(slot, SlotRequest.this);
                }

                @Override
                public void onError(int code, String msg) {
                    int next = slots.indexOf(slot) + 1;
                    if (next < slots.size()) {
                        new SlotRequest(slots.get(next)).loadAd();
                    } else {
                        callback.onError(slot, code, msg, true);
                    }
                }
            });
        }
    }
}
