/*
 * Records the outcome of each ad request slot in one of two caches and tells a listener about it.
 * Slots flagged as header go to headerCache, and all other slots go to the AdItemQueue in cache.
 * notifyFailure and notifyResult are synchronized, so request threads built with createThread
 * update the caches and the last error fields one at a time. The readiness queries combine both
 * caches and treat a missing cache as ready. reset sets timedOut back to true, and notifyResult
 * reads timedOut before it stores any header result.
 */
package com.zj.zjsdkplug.internal.request2;

import android.support.annotation.NonNull;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.cache.AdItemQueue;
import com.zj.zjsdkplug.internal.cache.HeaderCache;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.result.AdFailResult;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * 广告加载
 */

public abstract class AdLoader {
    public static final String TAG = "ARH";

    public AdCallback callback;
    public volatile boolean loading = false;
    /**
     * This starts true, and reset sets it back to true; while it is true, notifyResult discards
     * header results, so it must be cleared before a header price can be stored.
     */
    public volatile boolean timedOut = true;
    public volatile boolean cancelled = false;
    public volatile boolean finished = false;
    public volatile boolean valid = true;

    public AdItemQueue cache;
    public HeaderCache headerCache;
    public int errorCode;
    public String errorMessage;
    public LoadListener listener;

    /**
     * Builds the thread but does not start it; it runs in the security manager's group if there is
     * one, otherwise in the caller's group, and a stack size of 0 means the platform default.
     */
    public Thread createThread(String n, Runnable r) {
        SecurityManager s = System.getSecurityManager();
        ThreadGroup group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        Thread t = new Thread(group, r,
                ZjSdk.class.getSimpleName() + "-req-" + n,
                0L);
        // New threads inherit daemon status and priority from the creating thread, so both are
        // forced here to non-daemon and normal priority.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        // Uncaught throwables on these threads go to Logger.error instead of the default handler.
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
                Logger.error(throwable);
            }
        });
        return t;
    }

    /**
     * Header slots are dropped from headerCache; other slots are cancelled and then removed from
     * cache, so cache must be non-null for them; the code and message stay as the last error.
     */
    public synchronized void notifyFailure(AdSlot2 slot, int errorCode, String errorMessage) {
        if (slot.header) {
            if (headerCache != null) {
                headerCache.remove(slot.id);
            } else {
                Logger.warn(TAG, "map==null");
            }
        } else {
            cache.cancel(slot.id);
            cache.remove(slot.id);
        }

        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        if (listener != null) {
            listener.onFailure(slot, errorCode, errorMessage);
        }
    }

    /**
     * A header slot is kept only for an AdFailResult that arrives before the timeout: price 120 is
     * stored and reported through onSuccessWithCode(slot, 120), while price -1 or 999999 removes
     * the slot instead.
     */
    public synchronized void notifyResult(AdSlot2 slot, AdResult ret) {
        if (slot.header) {
            if (null != headerCache) {
                if (ret instanceof AdFailResult) {
                    if (!timedOut) {
                        AdFailResult rs = (AdFailResult) ret;
                        int price = rs.getPrice();
                        if (price >= 0 && price < 999999) {
                            headerCache.put(rs);
                        } else {
                            headerCache.remove(slot.id);
                        }

                        if (listener instanceof TimedLoadListener) {
                            ((TimedLoadListener) listener).onSuccessWithCode(slot, rs.getPrice());
                        }
                        // Returning here skips the removal below, so a stored header entry stays
                        // in place.
                        return;
                    } else {
                        Logger.warn(TAG, "h[" + slot.id + "].timeout, ignore");
                    }
                } else {
                    Logger.warn(TAG, "instanceof error");
                }
                // Reached for a timed-out or wrongly typed header result, so that slot's entry is
                // dropped.
                headerCache.remove(slot.id);
            } else {
                Logger.warn(TAG, "map is null");
            }
        } else {
            // A result is stored only while the queue still holds the slot as pending and valid; a
            // late result for a cancelled slot is only logged.
            boolean valid = cache.isPending(slot.id) && cache.isValid(slot.id);
            if (valid) {
                // The stored count is at least 1, so a configured count of 0 is stored as 1.
                cache.put(slot.id, Math.max(1, slot.config.getCount()), ret);
                if (listener != null) {
                    Logger.info(TAG, "ret" + slot.id + " loaded");
                    listener.onSuccess(slot);
                }
            } else {
                Logger.info(TAG, "ret " + slot.id + " not valid");
            }
        }
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public synchronized void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * True when the header cache is ready (or absent) and the queue has items and is not loading.
     */
    public boolean isReady() {
        return isMapReady() && hasCachedItems();
    }

    public boolean isDone() {
        return isCacheEmpty() && isMapOpen();
    }

    public boolean isMapReady() {
        return headerCache != null ? headerCache.isReady() : true;
    }

    public boolean isMapOpen() {
        return headerCache != null ? headerCache.isOpen() : true;
    }

    public boolean hasCachedItems() {
        // && binds tighter than ||, so a null cache counts as having items.
        return cache == null || cache.size() > 0 && !cache.isLoading();
    }

    public boolean isCacheEmpty() {
        return cache == null ||
                cache.size() == 0 && !cache.isLoading();
    }

    public void reset() {
        timedOut = true;
        loading = false;
    }

    public interface LoadListener {
        void onSuccess(AdSlot2 slot);
        void onFailure(AdSlot2 slot, int code, String msg);
    }

    /**
     * Also receives the header price through onSuccessWithCode.
     */
    public interface TimedLoadListener extends LoadListener {
        void onSuccessWithCode(AdSlot2 slot, int code);
    }

    public interface ResponseFactory {
        AdResult createResult(AdSlot2 slot, AdLoader loader);
    }
}
