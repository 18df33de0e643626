/*
 * Runs one ad request as a waterfall. An optional header round loads a fixed slot list under a
 * 3500 ms timer, while a worker thread pops fallback items one at a time and loads each item's
 * slots in parallel under its own timer. Each round is closed from its timer callbacks, which call
 * computeResult to choose by price between the best header result and the cached data result,
 * returning 0 to wait, 1 once an ad was delivered, or 2 to move on. The loop ends when valid goes
 * false and then calls fail(0, null). finish reports only once while dispatched stays set.
 */
package com.zj.zjsdkplug.internal.request;

import android.util.Pair;

import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.callback.AdCallbackImpl;
import com.zj.zjsdkplug.internal.result.AdFailResult;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.cache.AdItemQueue;
import com.zj.zjsdkplug.internal.cache.HeaderCache;
import com.zj.zjsdkplug.internal.model.AdFallbackItem;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.request2.Intervalometer;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.NamedThreadFactory;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AdRequestHandler extends AdLoader {
    /**
     * dataTimer is rebuilt for every fallback item in prepareDataRound; headerTimer is rebuilt on
     * each startHeaderLoad.
     */
    public Intervalometer dataTimer,headerTimer;
    public final AtomicInteger requestCount = new AtomicInteger();//加载轮次
    /**
     * Both rounds submit one task per slot to this pool, so all slots of a round load
     * concurrently.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("req"));
    /**
     * Set on the first finish call and never cleared here, so later successes or failures are
     * dropped.
     */
    public volatile boolean dispatched;//已经回调 一次广告流程;
    /**
     * Price of the next queued fallback item times 100; a header-only result must reach it to be
     * accepted.
     */
    public volatile int floorPrice;
    /**
     * Copied from the current fallback item; 1 makes the data round wait for isReadyInOrder, any
     * other value for isReadyAny.
     */
    public volatile int sortType;
    public final String tag;
    public final AdLoader.ResponseFactory factory;
    public AdRequestHandler(String tag, AdLoader.ResponseFactory responseFactory, AdCallback adCallback){
        this.tag = tag;
        this.factory = responseFactory;
        this.callback = adCallback;
    }

    /**
     * A null message makes finish build the error from the handler state instead of reporting this
     * code.
     */
    public final void fail(int code, String message) {//处理返回结果
        finish(false, code, message, null, null);
    }

    /**
     * Sets up, but does not start, the data round for one fallback item; the caller starts
     * dataTimer after it has set floorPrice.
     */
    public final void prepareDataRound(final AdFallbackItem adFallbackItem) {
        Logger.debug("ARH", this.tag + ".start p" + this.requestCount.incrementAndGet());
        // While a round runs, the worker loop does not pop the next item because it checks
        // cancelled; finishDataRound calls setCancelled(false) when the round yields 2.
        this.setCancelled(true);
        this.finished = false;
        ArrayList<String> ids = new ArrayList<>();
        for (AdSlot2 adSlot2 : adFallbackItem.slots) {
            ids.add(adSlot2.id);
        }
        // A new queue per item, keyed by slot ids, so results from an earlier item are not reused.
        this.cache = new AdItemQueue(ids);
        int timeout = adFallbackItem.timeout;
        // A zero or negative timeout falls back to 3500 ms.
        if (timeout <= 0) {
            timeout = 3500;
        }
        final int size = adFallbackItem.slots.size();
        sortType = adFallbackItem.sortType;
        this.dataTimer = new Intervalometer(timeout, new Intervalometer.IntervalListener() {
            @Override
            public void onStart() {
                // Each slot's adapter is built and loaded on the pool; a factory exception or null
                // adapter is reported as failure 992005 for that slot only.
                for (final AdSlot2 adSlot2 : adFallbackItem.slots) {
                    AdRequestHandler.this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("ARH", AdRequestHandler.this.tag + ".p load " + adSlot2.id);
                            AdResult adapter = null;
                            try {
                                adapter = AdRequestHandler.this.factory.createResult(adSlot2, AdRequestHandler.this);
                            } catch (Throwable th) {
                                Logger.error("ARH", ".p load err", th);
                            }
                            if (adapter != null) {
                                adapter.loadAd();
                            } else {
                                AdRequestHandler.this.notifyFailure(adSlot2, 992005, "适配器错误");
                            }
                        }
                    });
                }
            }
            @Override
            public void onTick(long remain) {
                if (AdRequestHandler.this.cache != null) {
                    Logger.debug("ARH", AdRequestHandler.this.tag + ".pTick " + remain + "&s=" + AdRequestHandler.this.cache.getSuccessCount() + "&e=" + AdRequestHandler.this.cache.getErrorCount());
                    // Once every slot of the item has failed, the round ends at once instead of
                    // waiting for the timeout.
                    if (AdRequestHandler.this.cache.getErrorCount() >= size) {
                        Logger.debug("ARH", AdRequestHandler.this.tag + ".t" + AdRequestHandler.this.requestCount.get() + " error");
                        AdRequestHandler.this.finishDataRound();
                    } else if (AdRequestHandler.this.sortType == 1) {
                        if (AdRequestHandler.this.cache.isReadyInOrder()) {
                            AdRequestHandler.this.finishDataRound();
                        }
                    } else if (AdRequestHandler.this.cache.isReadyAny()) {
                        AdRequestHandler.this.finishDataRound();
                    }
                } else {
                    // No cache means nothing can arrive, so the round is closed on the first tick.
                    AdRequestHandler.this.finishDataRound();
                }
            }

            @Override
            public void onTimeout() {
                Logger.debug("ARH", AdRequestHandler.this.tag + ".pTimeout");
                // At timeout the round closes with whatever the cache holds.
                AdRequestHandler.this.finishDataRound();
            }
        });
    }

    /**
     * Data rounds only; with no header slots timedOut is set, so startHeaderLoad is never called.
     */
    public void startWithList(LinkedList<AdFallbackItem> fallbackItems) {
        startLoadingLists(null, fallbackItems);
    }

    public void startLoadingLists(final LinkedList<AdSlot2> slots,final LinkedList<AdFallbackItem> fallbackItems) {
        boolean noFallbacks = true;
        // An absent header list is marked timedOut up front so computeResult does not wait for it.
        boolean noSlots = slots == null || slots.size() == 0;
        if (fallbackItems != null && fallbackItems.size() != 0) {
            noFallbacks = false;
        }
        if (noSlots) {
            Logger.debug("ARH", this.tag + ".list isEmpty");
            this.timedOut = true;
        } else {
            this.timedOut = false;
        }
        // With no fallback items, finished is set so computeResult can decide from the header
        // round alone.
        if (noFallbacks) {
            this.finished = true;
            Logger.debug("ARH", this.tag + ".list.isEmpty = true");
        }
        this.valid = true;
        createThread(this.tag, new Runnable() {
            @Override
            public void run () {
                try {
                    // Polls every 10 ms; each pass may start the header round, start the next data
                    // round, or stop the loop.
                    while (AdRequestHandler.this.valid) {
                        // The header round starts only when loading is false and timedOut is
                        // false.
                        if (slots != null && !AdRequestHandler.this.loading && !AdRequestHandler.this.timedOut && AdRequestHandler.this.valid) {
                            AdRequestHandler.this.startHeaderLoad(slots);
                        }
                        if (fallbackItems != null) {
                            if (!fallbackItems.isEmpty()) {
                                if (!AdRequestHandler.this.cancelled && AdRequestHandler.this.valid) {
                                    AdRequestHandler.this.prepareDataRound(fallbackItems.pop());
                                    if (!fallbackItems.isEmpty()) {
                                        // Example: next item priced 1.5 gives floorPrice 150;
                                        // after the last item it is 0, so any header result
                                        // passes.
                                        AdRequestHandler.this.floorPrice = (int) (fallbackItems.get(0).price * 100.0f);
                                    } else {
                                        AdRequestHandler.this.floorPrice = 0;
                                    }
                                    AdRequestHandler.this.dataTimer.start();
                                }
                            } else if (!AdRequestHandler.this.cancelled && AdRequestHandler.this.timedOut) {
                                AdRequestHandler.this.valid = false;
                            }
                        } else if (AdRequestHandler.this.timedOut) {
                            AdRequestHandler.this.valid = false;
                        }
                        Thread.sleep(10); // the rounds end on the timers' threads: wait, don't spin
                    }
                    // A normal exit with a null message lets finish choose between the timeout
                    // error and the stored error, and does nothing if an ad was already delivered.
                    AdRequestHandler.this.fail(0, null);
                } catch (Throwable th) {
                    Logger.debug("ARH", AdRequestHandler.this.tag + " unknown error", th);
                    // Any exception in the loop becomes error code -1, reported through finish
                    // like other failures.
                    AdRequestHandler.this.fail(-1, "未知错误:" + th.getClass().getSimpleName());
                }
            }
        }).start();
    }

    /**
     * Synchronized together with dispatched, so concurrent rounds and the worker thread deliver at
     * most one outcome.
     */
    public final synchronized void finish(boolean success, final int code, final String message, final AdSlot2 adSlot2, final AdResult result) {//处理异步结果
        if (!this.dispatched) {
            this.dispatched = true;
            if (success) {
                AdCallback adCallback = this.callback;
                if (adCallback != null) {
                    // The richer onAdLoaded is used only when the result is an AdLoadCallback and
                    // the callback is an AdCallbackImpl; in every other case onLoaded is called.
                    if (!(result instanceof AdLoadCallback) || !(adCallback instanceof AdCallbackImpl)) {
                        adCallback.onLoaded(adSlot2, result);
                    } else {
                        ((AdCallbackImpl) adCallback).onAdLoaded(adSlot2, (AdLoadCallback) result);
                    }
                }
            } else {
                HeaderCache headerCache = this.headerCache;
                if (headerCache != null) {
                    // On any failure the header cache is told that no result won, with price 0.
                    headerCache.notifyResult(null, 0);
                }
                // An explicit message is passed through as given with the last flag true; a null
                // message means an exhausted waterfall.
                if (message != null) {
                    AdCallback adCallback2 = this.callback;
                    if (adCallback2 != null) {
                        adCallback2.onError(null, code, message, true);
                    }
                } else {
                    // isDone is checked before isReady, so when both hold the caller gets the
                    // timeout error 992004.
                    if (this.isDone()) {
                        AdCallback adCallback3 = this.callback;
                        if (adCallback3 != null) {
                            adCallback3.onError(null, 992004, "请求超时", false);
                        }
                    } else if (this.isReady()) {
                        AdCallback adCallback4 = this.callback;
                        if (adCallback4 != null) {
                            // Falls back to 992001 when no error code was recorded and to a
                            // generic text when the message is empty.
                            adCallback4.onError(null, this.errorCode != 0 ? this.errorCode : 992001, StringUtils.isNotEmpty(this.errorMessage) ? this.errorMessage : "未知错误", false);
                        }
                    }
                }
            }
        }
    }
    public final void onAdLoaded(AdSlot2 adSlot2, AdResult result) {
        finish(true, 0, null, adSlot2, result);
    }

    /**
     * loading stays true until finishHeaderRound runs, and computeResult returns 0 while it is
     * set.
     */
    public final void startHeaderLoad(final LinkedList<AdSlot2> slots) {
        Logger.debug("ARH", "start " + this.tag + ", h.size = " + slots.size());
        this.loading = true;
        ArrayList<String> ids = new ArrayList<>();
        Iterator<AdSlot2> it = slots.iterator();
        while (it.hasNext()) {
            ids.add(it.next().id);
        }
        // The header cache is replaced for each header round; finish and computeResult read
        // whatever cache is current.
        this.headerCache = new HeaderCache(ids);
        this.headerTimer = new Intervalometer(3500L, new Intervalometer.IntervalListener() {
            @Override
            public void onStart() {
                Iterator<AdSlot2> it = slots.iterator();
                while (it.hasNext()) {
                    final AdSlot2 next = it.next();
                    AdRequestHandler.this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("ARH", AdRequestHandler.this.tag + ".h load: " + next.id);
                            AdResult adapter = null;
                            try {
                                adapter = AdRequestHandler.this.factory.createResult(next, AdRequestHandler.this);
                            } catch (Throwable th) {
                                Logger.error("ARH", ".h load err", th);
                            }
                            // Only AdFailResult adapters are kept in the header cache and loaded;
                            // any other adapter, including null, counts as failure 992005.
                            if (adapter instanceof AdFailResult) {
                                AdRequestHandler.this.headerCache.add((AdFailResult) adapter);
                                adapter.loadAd();
                                return;
                            }
                            AdRequestHandler.this.notifyFailure(next, 992005, "适配器错误");
                        }
                    });
                }
            }

            @Override
            public void onTick(long remain) {
                HeaderCache headerCache = AdRequestHandler.this.headerCache;
                if (headerCache != null) {
                    // Keeps waiting until every header slot has reported; a missing cache closes
                    // the round at once.
                    if (!headerCache.isComplete()) {
                        Logger.debug("ARH", AdRequestHandler.this.tag + ".hTick " + remain);
                        return;
                    }
                } else {
                    Logger.debug("ARH", AdRequestHandler.this.tag + ".hRet == null");
                }
                AdRequestHandler.this.finishHeaderRound();
            }

            @Override
            public void onTimeout() {
                Logger.debug("ARH", AdRequestHandler.this.tag + ".hTimeout");
                AdRequestHandler.this.finishHeaderRound();
            }
        }).start();
    }

    /**
     * The finished check makes the tick and timeout paths close a data round only once.
     */
    public final synchronized void finishDataRound() {
        if (!this.finished) {
            this.dataTimer.cancel2();
            // Without a callback nothing can be delivered, so the loop is stopped through valid =
            // false.
            if (this.callback != null) {
                this.finished = true;
                int ret = computeResult();
                Logger.debug("ARH", this.tag + ".retP = " + ret);
                // Result 2 re-enables the loop so it pops the next fallback item; result 0 leaves
                // valid set and waits.
                if (ret != 1) {
                    if (ret == 2) {
                        setCancelled(false);
                    }
                    return;
                }
            }
            // Reached on a delivered ad (1) or a missing callback; this ends the worker loop.
            this.valid = false;
        }
    }

    /**
     * Not synchronized and has no finished guard, so it relies on headerTimer.cancel2 and on
     * computeResult's own locking.
     */
    public final void finishHeaderRound() {
        this.headerTimer.cancel2();
        reset();
        if (this.callback != null) {
            int ret = computeResult();
            Logger.debug("ARH", this.tag + ".retH = " + ret);
            if (ret != 1) {
                if (ret == 2) {
                    setCancelled(false);
                }
                return;
            }
        }
        this.valid = false;
    }

    /**
     * Returns 0 while undecided, 1 after calling onAdLoaded, and 2 when nothing was delivered and
     * the waterfall should go on.
     */
    public final synchronized int computeResult () {
        AdFailResult headerResult;

        int status = 2;
        if (this.loading) {
            return 0;
        }
        // A winner is chosen only once timedOut and finished are both set; until then the result
        // is 0.
        if (this.timedOut && this.finished) {
            if (this.cache == null && this.headerCache == null) {
                return 2;
            }
            int headerPrice = 0;
            AdResult dataResult = null;
            Pair<AdFailResult, Integer> pair;
            if (this.headerCache == null || (pair = this.headerCache.getBest()) == null) {
                headerResult = null;
            } else {
                headerResult = pair.first;
                headerPrice = pair.second;
            }
            int dataPrice = 0;
            if (this.cache != null && (dataResult = this.cache.getResult(sortType)) != null) {
                // Slot prices are compared in hundredths: a data slot priced 1.5 gives dataPrice
                // 150.
                dataPrice = (int) (dataResult.slot.price * 100.0f);
            }
            // A negative header price counts as no header result when no data result exists.
            if ((headerResult == null || headerPrice < 0) && dataResult == null) {
                Logger.debug("ARH", this.tag + ".ret" + sortType + " is null");
            } else {
                if (headerResult instanceof AdResult) {
                    if (dataResult != null) {
                        // Ties go to the header: header 150 against data 150 picks the header. The
                        // header cache is told the data price either way.
                        boolean headerWins = headerPrice >= dataPrice;
                        this.headerCache.notifyResult(headerWins ? headerResult : dataResult, dataPrice);
                        AdSlot2 adSlot2 = headerWins ? headerResult.slot : dataResult.slot;
                        onAdLoaded(adSlot2, headerWins ? headerResult : dataResult);
                        status = 1;
                    } else if (headerPrice >= this.floorPrice) {
                        AdResult result = headerResult;
                        this.headerCache.notifyResult(result, 0);
                        onAdLoaded(result.slot, result);
                        status = 1;
                    }
                } else if (dataResult != null) {
                    Logger.debug("ARH", this.tag + ".ret " + sortType + " - " + dataResult.slot.id);
                    onAdLoaded(dataResult.slot, dataResult);
                    status = 1;
                } else {
                    Logger.debug("ARH", this.tag + ".ret" + sortType + " = null");
                }
                return status;
            }
            return 2;
        }
        // The rounds are not both finished yet, so the caller must keep waiting.
        return 0;
    }
}
