/*
 * Shared state for news requests: the activity is held through a WeakReference so a pending
 * request doesn't keep it alive, which means subclasses must check it for null; requestData starts
 * the load and reports through callback.
 */
package com.zj.zjsdkplug.internal.news;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdkplug.internal.callback.AdCallbackImpl;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;

public abstract class BaseNewsRequest {

    public final WeakReference<Activity> activityRef;
    public final AdCallbackImpl callback;
    public final String placementId;
    public final AdSlot2 adRequest;
    public final ZjNewsListener listener;

    public BaseNewsRequest(Activity activity, AdCallbackImpl callback, String placementId, AdSlot2 request, ZjNewsListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.placementId = placementId;
        this.adRequest = request;
        this.listener = listener;
    }

    public abstract void requestData();
}
