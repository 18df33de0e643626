/*
 * Tries the slots of one fallback item strictly one after another on a dedicated thread, giving
 * each slot its own Intervalometer and a single-entry AdItemQueue. startLoad marks a slot as in
 * flight; its LoaderIntervalListener either delivers the result or calls stopLoading, which lets
 * the loop pop the next slot. complete is synchronized and guarded by dispatched, so the callback
 * hears at most one outcome through it: the first delivered ad, or an error once the loop ends.
 */
package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.cache.AdItemQueue;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.callback.AdCallbackImpl;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.model.AdFallbackItem;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.request2.Intervalometer;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.NamedThreadFactory;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdSerialLoader extends AdLoader {

    /**
     * Runs the ad loads that LoaderIntervalListener.onStart begins for each slot.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("req"));
    public final String loaderName;
    public final ResponseFactory responseFactory;

    public Intervalometer intervalometer;

    /**
     * Set by the first complete call; volatile so the loop thread and the timer threads all see
     * it.
     */
    public volatile boolean dispatched;

    public AdSerialLoader(String loaderName, ResponseFactory factory, AdCallback callback) {
        this.loaderName = loaderName;
        responseFactory = factory;
        this.callback = callback;
    }

    public void loadFallback(final AdFallbackItem fallback) {
        // A missing or empty slot list fails at once with 991004, flagged for reporting, and no
        // thread is started.
        if (fallback == null || fallback.slots == null || fallback.slots.size() < 1) {
            callback.onError(null, 991004, "", true);
            return;
        }
        valid = true;
        createThread(loaderName, new Runnable() {
            @Override
            public void run() {
                try {
                    // loads the slots one after another until one is delivered or none is left
                    while (valid) {
                        if (!fallback.slots.isEmpty()) {
                            // A slot is popped only while cancelled is false; startLoad calls
                            // setCancelled(true) and stopLoading calls setCancelled(false), so one
                            // slot loads at a time.
                            if (!cancelled && valid) {
                                int timeout = fallback.timeout;
                                // A non-positive timeout becomes 3500 ms, so a timeout of 0 gives
                                // 3500.
                                if (timeout <= 0) {
                                    timeout = 3500;
                                }
                                startLoad(fallback.slots.pop(), timeout);
                            }
                        } else if (!cancelled) {
                            // The loop ends only when no slot is left and none is still in flight.
                            valid = false;
                        }
                        Thread.sleep(10); // a slot ends on its timer's thread: wait, don't spin
                    }
                    // After a delivery this does nothing, since complete has already set
                    // dispatched; otherwise it reports why no ad arrived.
                    finishWith(0, null);
                } catch (Throwable t) {
                    Logger.error("", loaderName + " unknown error", t);
                    finishWith(-1, t.getClass().getSimpleName());
                }
            }

        }).start();
    }

    public final void finishWith(int code, String message) {
        complete(false, code, message, null, null);
    }

    public final void startLoad(AdSlot2 slot, int timeoutMs) {
        Logger.debug("", "start " + loaderName);
        setCancelled(true);
        // A fresh queue keyed by this slot's id alone replaces the previous slot's queue.
        cache = new AdItemQueue(Collections.singletonList(slot.id));
        intervalometer = new Intervalometer(
                timeoutMs,
                new LoaderIntervalListener(this, slot)
        ).start();
    }

    public final void stopLoading() {
        intervalometer.cancel2();
        if (cache != null) cache.close(); // the slot is given up: a timed-out one no longer counts as loading
        setCancelled(false);
    }

    public final synchronized void complete(
            boolean success,
            int errorCode,
            String errorMessage,
            AdSlot2 slot,
            AdResult result
    ) {
        if (dispatched) return;
        // Clearing valid ends the slot loop even when the outcome arrives on another thread.
        valid = false;
        dispatched = true;

        if (success) {
            if (callback != null) {
                // An AdLoadCallback result goes to AdCallbackImpl.onAdLoaded when the callback is
                // that type; any other pair goes to onLoaded.
                if (result instanceof AdLoadCallback && callback instanceof AdCallbackImpl) {
                    ((AdCallbackImpl) callback).onAdLoaded(slot, (AdLoadCallback) result);
                } else {
                    callback.onLoaded(slot, result);
                }
            }
        } else {
            // A non-null message, as finishWith(-1, name) passes after an exception, is sent as
            // given and flagged for reporting.
            if (errorMessage != null) {
                if (callback != null) {
                    callback.onError(null, errorCode, errorMessage, true);
                }
            } else if (isDone()) {
                if (callback != null) {
                    callback.onError(null, 992004, "", false);
                }
            } else if (isReady()) {
                if (callback != null) {
                    callback.onError(
                            null,
                            this.errorCode == 0 ? 992001 : this.errorCode,
                            StringUtils.isNotEmpty(this.errorMessage) ? this.errorMessage : "",
                            false);
                }
            }
        }
    }

    public final void deliver(AdSlot2 slot, AdResult result) {
        complete(true, 0, null, slot, result);
    }
}
