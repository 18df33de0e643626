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
    public Intervalometer dataTimer,headerTimer;
    public final AtomicInteger requestCount = new AtomicInteger();//加载轮次
    public final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("req"));
    public volatile boolean finished2;//已经回调 一次广告流程;
    public volatile int progressPercent;
    public volatile int sortType;
    public final String tag;
    public final AdLoader.ResponseFactory loader;
    public AdRequestHandler(String str, AdLoader.ResponseFactory responseFactory, AdCallback adCallback){
        this.tag = str;
        this.loader = responseFactory;
        this.resultCache = adCallback;
    }

    public final void fail(int i2, String str) {//处理返回结果
        finish(false, i2, str, null, null);
    }

    public final void setListener(final AdFallbackItem adFallbackItem) {
        Logger.debug("ARH", this.tag + ".start p" + this.requestCount.incrementAndGet());
        this.setCancelled(true);
        this.finished = false;
        ArrayList arrayList = new ArrayList();
        for (AdSlot2 adSlot2 : adFallbackItem.slots) {
            arrayList.add(adSlot2.id);
        }
        this.cache = new AdItemQueue(arrayList);
        int i = adFallbackItem.timeout;
        if (i <= 0) {
            i = 3500;
        }
        final int size = adFallbackItem.slots.size();
        sortType = adFallbackItem.sortType;
        this.dataTimer = new Intervalometer(((long) i), new Intervalometer.IntervalListener() {
            @Override
            public void onStart() {
                for (final AdSlot2 adSlot2 : adFallbackItem.slots) {
                    AdRequestHandler.this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("ARH", AdRequestHandler.this.tag + ".p load " + adSlot2.id);
                            AdResult adapter = null;
                            try {
                                adapter = AdRequestHandler.this.loader.createResult(adSlot2, AdRequestHandler.this);
                            } catch (Throwable th) {
                                Logger.error("ARH", ".p load err", th);
                            }
                            if (adapter != null) {
                                adapter.loadAd();
                            } else {
                                AdRequestHandler.this.notifyFailure(adSlot2, 992005, "\u9002\u914d\u5668\u9519\u8bef");
                            }
                        }
                    });
                }
            }
            @Override
            public void onTick(long j2) {
                if (AdRequestHandler.this.cache != null) {
                    Logger.debug("ARH", AdRequestHandler.this.tag + ".pTick " + j2 + "&s=" + AdRequestHandler.this.cache.getSuccessCount() + "&e=" + AdRequestHandler.this.cache.getErrorCount());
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
                    AdRequestHandler.this.finishDataRound();
                }
            }

            @Override
            public void onTimeout() {
                Logger.debug("ARH", AdRequestHandler.this.tag + ".pTimeout");
                AdRequestHandler.this.finishDataRound();
            }
        });
    }

    public void startWithList(LinkedList<AdFallbackItem> linkedList) {
        startLoadingLists((LinkedList<AdSlot2>) null, linkedList);
    }

    public void startLoadingLists(final LinkedList<AdSlot2> linkedList,final LinkedList<AdFallbackItem> linkedList2) {
        boolean z = true;
        boolean z2 = linkedList == null || linkedList.size() == 0;
        if (linkedList2 != null && linkedList2.size() != 0) {
            z = false;
        }
        if (z2) {
            Logger.debug("ARH", this.tag + ".list isEmpty");
            this.timedOut = true;
        } else {
            this.timedOut = false;
        }
        if (z) {
            this.finished = true;
            Logger.debug("ARH", this.tag + ".list.isEmpty = true");
        }
        this.valid = true;
        createThread(this.tag, new Runnable() {
            @Override
            public void run () {
                try {
                    while (AdRequestHandler.this.valid) {
                        if (linkedList != null && !AdRequestHandler.this.loading && !AdRequestHandler.this.timedOut && AdRequestHandler.this.valid) {
                            AdRequestHandler.this.startHeaderLoad(linkedList);
                        }
                        if (linkedList2 != null) {
                            if (!linkedList2.isEmpty()) {
                                if (!AdRequestHandler.this.cancelled && AdRequestHandler.this.valid) {
                                    AdRequestHandler.this.setListener((AdFallbackItem) linkedList2.pop());
                                    if (!linkedList2.isEmpty()) {
                                        AdRequestHandler.this.progressPercent = (int) (((AdFallbackItem) linkedList2.get(0)).price * 100.0f);
                                    } else {
                                        AdRequestHandler.this.progressPercent = 0;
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
                    AdRequestHandler.this.fail(0, (String) null);
                } catch (Throwable th) {
                    Logger.debug("ARH", AdRequestHandler.this.tag + " unknown error", th);
                    AdRequestHandler.this.fail(-1, "\u672a\u77e5\u9519\u8bef:" + th.getClass().getSimpleName());
                }
            }
        }).start();
    }

    public final synchronized void finish(boolean z, final int i2, final String str, final AdSlot2 adSlot2, final AdResult result) {//处理异步结果
        if (!this.finished2) {
            this.finished2 = true;
            if (z) {
                AdCallback adCallback = this.resultCache;
                if (adCallback != null) {
                    if (!(result instanceof AdLoadCallback) || !(adCallback instanceof AdCallbackImpl)) {
                        adCallback.onLoaded(adSlot2, result);
                    } else {
                        ((AdCallbackImpl) adCallback).onAdLoaded(adSlot2, (AdLoadCallback) result);
                    }
                }
            } else {
                HeaderCache headerCache = this.map;
                if (headerCache != null) {
                    headerCache.notifyResult(null, 0);
                }
                if (str != null) {
                    AdCallback adCallback2 = this.resultCache;
                    if (adCallback2 != null) {
                        adCallback2.onError(null, i2, str, true);
                    }
                } else {
                    if (this.isDone()) {
                        AdCallback adCallback3 = this.resultCache;
                        if (adCallback3 != null) {
                            adCallback3.onError((AdSlot2) null, 992004, "\u8bf7\u6c42\u8d85\u65f6", false);
                        }
                    } else if (this.isReady()) {
                        AdCallback adCallback4 = this.resultCache;
                        if (adCallback4 != null) {
                            adCallback4.onError((AdSlot2) null, this.errorCode != 0 ? this.errorCode : 992001, StringUtils.isNotEmpty(this.errorMessage) ? this.errorMessage : "\u672a\u77e5\u9519\u8bef", false);
                        }
                    }
                }
            }
        }
    }
    public final void onAdLoaded(AdSlot2 adSlot2, AdResult result) {
        finish(true, 0, null, adSlot2, result);
    }

    public final void startHeaderLoad(LinkedList<AdSlot2> linkedList) {
        Logger.debug("ARH", "start " + this.tag + ", h.size = " + linkedList.size());
        this.loading = true;
        ArrayList arrayList = new ArrayList();
        Iterator<AdSlot2> it = linkedList.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().id);
        }
        this.map = new HeaderCache((ArrayList<String>) arrayList);
        final LinkedList<AdSlot2> linkedList2 = linkedList;
        this.headerTimer = new Intervalometer(3500L, new Intervalometer.IntervalListener() {
            @Override
            public void onStart() {
                Iterator<AdSlot2> it = linkedList2.iterator();
                while (it.hasNext()) {
                    final AdSlot2 next = it.next();
                    AdRequestHandler.this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("ARH", AdRequestHandler.this.tag + ".h load: " + next.id);
                            AdResult adapter = null;
                            try {
                                adapter = AdRequestHandler.this.loader.createResult(next, AdRequestHandler.this);
                            } catch (Throwable th) {
                                Logger.error("ARH", ".h load err", th);
                            }
                            if (adapter instanceof AdFailResult) {
                                AdRequestHandler.this.map.add((AdFailResult) adapter);
                                adapter.loadAd();
                                return;
                            }
                            AdRequestHandler.this.notifyFailure(next, 992005, "\u9002\u914d\u5668\u9519\u8bef");
                        }
                    });
                }
            }

            @Override
            public void onTick(long j2) {
                HeaderCache headerCache = AdRequestHandler.this.map;
                if (headerCache != null) {
                    if (!headerCache.isComplete()) {
                        Logger.debug("ARH", AdRequestHandler.this.tag + ".hTick " + j2);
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

    public final synchronized void finishDataRound() {
        if (!this.finished) {
            this.dataTimer.cancel2();
            if (this.resultCache != null) {
                this.finished = true;
                int j = computeResult();
                Logger.debug("ARH", this.tag + ".retP = " + j);
                if (j != 1) {
                    if (j == 2) {
                        setCancelled(false);
                    }
                    return;
                }
            }
            this.valid = false;
        }
    }

    public final void finishHeaderRound() {
        this.headerTimer.cancel2();
        reset();
        if (this.resultCache != null) {
            int j = computeResult();
            Logger.debug("ARH", this.tag + ".retH = " + j);
            if (j != 1) {
                if (j == 2) {
                    setCancelled(false);
                }
                return;
            }
        }
        this.valid = false;
    }

    public final synchronized int computeResult () {
        AdFailResult headerResult;

        int i = 2;
        if (this.loading) {
            return 0;
        }
        if (this.timedOut && this.finished) {
            if (this.cache == null && this.map == null) {
                return 2;
            }
            int i2 = 0;
            AdResult dataResult = null;
            Pair pair;
            if (this.map == null || (pair = this.map.getBest()) == null) {
                headerResult = null;
            } else {
                headerResult = (AdFailResult) pair.first;
                i2 = (Integer) pair.second;
            }
            int i3 = 0;
            if (this.cache != null && (dataResult = this.cache.getResult(sortType)) != null) {
                i3 = (int) (dataResult.slot.price * 100.0f);
            }
            if ((headerResult == null || i2 < 0) && dataResult == null) {
                Logger.debug("ARH", this.tag + ".ret" + sortType + " is null");
            } else {
                if (headerResult instanceof AdResult) {
                    if (dataResult != null) {
                        boolean z = i2 >= i3;
                        this.map.notifyResult(z ? (AdResult) headerResult : dataResult, i3);
                        AdSlot2 adSlot2 = z ? ((AdResult) headerResult).slot : dataResult.slot;
                        onAdLoaded(adSlot2, z ? (AdResult) headerResult : dataResult);
                        i = 1;
                    } else if (i2 >= this.progressPercent) {
                        AdResult result = (AdResult) headerResult;
                        this.map.notifyResult(result, 0);
                        onAdLoaded(result.slot, result);
                        i = 1;
                    }
                } else if (dataResult != null) {
                    Logger.debug("ARH", this.tag + ".ret " + sortType + " - " + dataResult.slot.id);
                    onAdLoaded(dataResult.slot, dataResult);
                    i = 1;
                } else {
                    Logger.debug("ARH", this.tag + ".ret" + sortType + " = null");
                }
                return i;
            }
            return 2;
        }
        return 0;
    }
}
