/*
 * Requests a task-wall ad (type 14) for a placement as soon as it is built, and keeps the slots of
 * the response's first fallback item in an AdFragmentFactory. The fragment getters return null
 * until that response has built the factory. Slot loads report back through one shared AdCallback,
 * which records the loaded slot's name and id in requestInfo and passes load and error events on
 * to the optional listener.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjTaskAdListener;
import com.zj.zjsdk.api.i.ITask;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.fragment.AdFragmentFactory;
import com.zj.zjsdkplug.internal.info.AdRequestInfo;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class AdTask extends AdBase implements ITask {

    public final ZjTaskAdListener listener;
    public final String mediaId;

    /**
     * Handed to the fragment factory, so load results from the fragments reach the listener
     * through it.
     */
    public final AdCallback callback;
    public AdFragmentFactory fragmentFactory;

    public AdTask(Activity activity, String posId, String mediaId, ZjTaskAdListener listener) {
        super(posId);
        activityRef = new WeakReference<>(activity);
        adType = 14;
        // A null or empty mediaId falls back to the app-wide media id from AppContext.
        if (StringUtils.isNotEmpty(mediaId)) this.mediaId = mediaId;
        else this.mediaId = AppContext.getInstance().getMediaId();
        requestInfo = new AdRequestInfo(this.posId, adType, this.mediaId);
        this.listener = listener;
        this.callback = new AdCallback() {
            @Override
            public void onStart(AdSlot2 slot) {
            }

            @Override
            public void onLoaded(AdSlot2 slot, AdResult result) {
                // Records which slot loaded, so requestInfo then names that slot by name and id.
                AdTask.this.requestInfo.name = slot.name;
                AdTask.this.requestInfo.id = slot.id;
                if (AdTask.this.listener != null) {
                    AdTask.this.listener.onZjAdLoaded();
                }
            }

            @Override
            public void onError(AdSlot2 slot, int errCode, String errMsg, boolean report) {
                // Only errors flagged for reporting are reported, under stage 12; the listener
                // hears of every error either way.
                if (report) AdTask.this.report(AdTask.this.posId, 12, errCode, errMsg);
                if (AdTask.this.listener != null) {
                    AdTask.this.listener.onZjAdError(new ZjAdError(errCode, errMsg));
                }
            }
        };
        // Runs last, after requestInfo, listener and callback are assigned, since onResponse and
        // the callback read them.
        requestAd();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (listener != null) {
            listener.onZjAdError(new ZjAdError(errCode, errMsg));
        }
    }

    @Override
    public void onResponse(AdResponse response) {
        try {
            // Only the first fallback item is used; an empty list or a null field throws into the
            // catch below.
            LinkedList<AdSlot2> slots = response.fallbackItems.get(0).slots;
            fragmentFactory = new AdFragmentFactory(activityRef.get(), slots, mediaId, callback);
            reportStage(posId, 12);
        } catch (Throwable e) {
            // Goes through the callback with report false, so the listener gets 991004 and nothing
            // is reported.
            callback.onError(null, 991004, "", false);
        }
    }

    public Object getCPAFragment() {
        // Null until onResponse has built the factory; if the activity has been collected, get()
        // passes null to the factory.
        if (fragmentFactory != null) {
            return fragmentFactory.createCpaFragment(this.activityRef.get());
        }
        return null;
    }

    public Object getCPLFragment() {
        if (fragmentFactory != null) {
            return fragmentFactory.createCplFragment(this.activityRef.get());
        }
        return null;
    }

    public Object getHistoryFragment() {
        if (fragmentFactory != null) {
            return fragmentFactory.createHistoryFragment(this.activityRef.get());
        }
        return null;
    }
}
