/*
 * Loads one ad for a placement on its own looper thread. It requests the config's bidding slots in
 * parallel with either a valid cached ad or the first fallback tier; each request runs on a thread
 * pool and reports back through LoadHandler, which turns results and timeouts into messages
 * handled one at a time on that thread. When neither the bid list nor the tier queue is still
 * loading, dispatchCached compares the best bid with the best tier result, may store a tier result
 * in AdCacheManager, reports the winner and quits. If nothing usable arrived, it moves on through
 * the remaining tiers and reports failure once they run out. Callers build through
 * AdLoaderBuilder, then call start once.
 */
package com.zj.zjsdkplug.internal.request3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.loader.AdCallback;
import com.zj.zjsdkplug.internal.loader.AdEventAdapter;
import com.zj.zjsdkplug.internal.loader.AdFactory;
import com.zj.zjsdkplug.internal.loader.AdListener2;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.model.AdFallbackItem;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.pool.AdList;
import com.zj.zjsdkplug.internal.pool.AdQueue;
import com.zj.zjsdkplug.internal.core.AdCacheManager;
import com.zj.zjsdkplug.internal.core.ThreadUtils;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告加载器
 * <p>
 * 在独立线程上并发请求主列表（竞价）与分级列表，监控超时并选出结果回调。
 */
public class AdLoader<T> implements Runnable {
    public static final String EMPTY = "";
    /**
     * Taken at construction, so any time measured through getStartTime includes the wait before
     * start is called.
     */
    public final long startTime;
    public final boolean cacheEnabled;
    public LoadHandler<T> handler;
    public AdList<T> primaryList;
    /**
     * Runs each LoadTask off the loader thread; shut down and nulled by release.
     */
    public ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("req"));
    public Thread thread;
    public AdCallback callback;
    /**
     * Bidding slots from the config; only those whose factory result is an AdLoader2 join the bid
     * list.
     */
    public LinkedList<AdSlot2> primarySlots;
    /**
     * Fallback tiers, consumed from the head by loadNext so each tier is tried at most once, in
     * list order.
     */
    public LinkedList<AdFallbackItem> fallbackItems;
    public String posId;
    public AdListener2<T> listener;
    public AdFactory<T> requester;
    public AdQueue<T> secondaryQueue;

    /**
     * Reads config fields directly, so the builder must have a non-null config; the thread is
     * created here but not started.
     */
    public AdLoader(AdLoaderBuilder<T> builder) {
        this.startTime = System.currentTimeMillis();
        this.posId = AdLoaderBuilder.getPosId(builder);
        this.primarySlots = AdLoaderBuilder.getConfig(builder).slots;
        this.fallbackItems = AdLoaderBuilder.getConfig(builder).fallbackItems;
        this.cacheEnabled = AdLoaderBuilder.getConfig(builder).cacheEnabled;
        this.requester = AdLoaderBuilder.getRequester(builder);
        this.listener = AdLoaderBuilder.getListener(builder);
        this.callback = AdLoaderBuilder.getCallback(builder);

        // Every message is handled on this thread; an uncaught throwable on it reports onException
        // to the listener and then tears the loader down.
        thread = ThreadUtils.newThread(ZjSdk.class.getSimpleName() + "-req-" + posId, this, true,
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                        if (Logger.debugEnabled)
                            Logger.debug("OnUncaughtException", t.getName(), e);
                        else Logger.error(e);
                        if (null != listener) listener.onException();
                        release();
                    }
                });
    }

    @Override
    public void run() {
        // A looper must exist on this thread before the handler is created, because LoadHandler
        // binds to Looper.myLooper().
        Looper.prepare();
        handler = new LoadHandler<>(this);
        // Posting MSG_START rather than calling it directly makes the first load step run inside
        // the loop, like every later step.
        handler.obtainMessage(LoadHandler.MSG_START).sendToTarget();
        Looper.loop();
    }

    /**
     * Idempotent teardown: every field is null-checked or simply nulled, so calling it twice only
     * repeats the null assignments; pending executor tasks are interrupted through shutdownNow.
     */
    public final void release() {
        if (null != handler) handler.quit();
        if (null != primaryList) {
            primaryList.clear();
            primaryList = null;
        }
        if (null != secondaryQueue) {
            secondaryQueue.clear();
            secondaryQueue = null;
        }
        posId = null;
        requester = null;
        listener = null;
        primarySlots = null;
        fallbackItems = null;
        thread = null;
        callback = null;
        if (null != executor) executor.shutdownNow();
        executor = null;
    }

    /**
     * Must be called once, before release, since release nulls thread.
     */
    public void start() {
        thread.start();
    }

    /**
     * 在加载线程上处理请求的成功、失败与超时，并选出最终结果。
     */
    public static class LoadHandler<T> extends Handler implements LoadCallback<T> {
        private static final int MSG_START = 1;
        private static final int MSG_SUCCESS = 2;
        private static final int MSG_FAILURE = 3;
        private static final int MSG_TIMEOUT = 4;
        public AdLoader<T> owner;
        /**
         * Last error seen, volatile because it is read for the failure text; it starts at 0 and is
         * overwritten by each failure, so the final report shows the most recent one.
         */
        public volatile int errorCode;
        public volatile String errorMessage = null;

        public LoadHandler(AdLoader<T> owner) {
            super(Looper.myLooper());
            this.owner = owner;
        }

        /**
         * Drops all pending timeouts and results and detaches from the loader; it quits the
         * calling thread's looper, so it must run on the loader thread.
         */
        public final void quit() {
            removeCallbacksAndMessages(null);
            owner = null;
            Looper.myLooper().quitSafely();
        }

        @Override
        public long getStartTime() {
            // After quit the owner is gone, so the current time is returned instead.
            return null != owner ? owner.startTime : System.currentTimeMillis();
        }

        @Override
        public void onSuccess(AdRequest<T> wrapper) {
            // Results that arrive after quit are silently dropped because owner is null.
            if (null != owner) obtainMessage(MSG_SUCCESS, wrapper).sendToTarget();
        }

        @Override
        public void onError(AdRequest<T> wrapper, int errorCode, String errorMessage) {
            if (null != owner) {
                // The code travels in arg1 and the message in the bundle, because obj already
                // carries the request.
                Message msg = obtainMessage(MSG_FAILURE, errorCode, 0, wrapper);
                msg.getData().putString("errorMessage", errorMessage);
                msg.sendToTarget();
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            boolean result = false;
            switch (msg.what) {
                case MSG_START:
                    // A null slot or tier list is treated the same as an empty one.
                    final boolean primaryEmpty = null == owner.primarySlots || owner.primarySlots.isEmpty();
                    final boolean backupEmpty = null == owner.fallbackItems || owner.fallbackItems.isEmpty();

                    if (primaryEmpty) {
                        owner.primaryList = new AdList<>(Collections.<String>emptyList());
                        Logger.debug(EMPTY, owner.posId + ".list is empty");
                    } else {
                        // Bids get a fixed 3000 ms; if none can be created, loadItems falls
                        // through to loadNext, which may start a tier or report failure and quit.
                        loadItems(owner.primarySlots, 3000, true, 0);
                        if (null == owner) return; // nothing to bid and no tier could load: failed and quit
                    }
                    AdRequest<T> cacheTmp = null;
                    boolean isSaved = false;
                    try {
                        // Any exception while reading the cache counts as no cache.
                        cacheTmp = AdCacheManager.get(owner.posId);
                        isSaved = null != cacheTmp && cacheTmp.isValid();
                        // 缓存无效时移除
                        if (!isSaved) {
                            synchronized (AdCacheManager.class) {
                                // Locked on the manager class, so removal does not race other
                                // loaders touching the shared map.
                                AdCacheManager.cacheMap.remove(owner.posId);
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                    if (isSaved) {
                        Logger.info(EMPTY, "pd.cache = " + cacheTmp.getSlot().id);
                        // A valid cached ad becomes the whole tier queue and all fallback tiers
                        // are dropped, so the bid only competes with the cached ad.
                        owner.secondaryQueue = new AdQueue<>(cacheTmp);
                        if (null != owner.fallbackItems) owner.fallbackItems.clear();
                    } else if (backupEmpty) {
                        owner.secondaryQueue = new AdQueue<>(Collections.<String>emptyList(), 1);
                        Logger.debug(EMPTY, owner.posId + ".list.isEmpty = true");
                    } else if (null == owner.secondaryQueue) loadNext();
                    if (null == owner) return;
                    break; // with nothing to wait for (no slots, only the cached ad) the result is chosen at once
                case MSG_SUCCESS:
                    if (!(msg.obj instanceof AdRequest)) {
                        Logger.print(EMPTY, "instanceof " + AdRequest.class.getSimpleName() + " error.");
                        return;
                    }

                    final AdRequest<T> request = (AdRequest<T>) msg.obj;
                    final AdSlot2 requestSlot = request.getSlot();
                    if (null != owner.callback) {
                        // For a bidding slot the callback gets the price through onBidLoaded when
                        // it is an AdEventAdapter; otherwise it gets a plain onLoaded.
                        if (requestSlot.bidding && owner.callback instanceof AdEventAdapter) {
                            ((AdEventAdapter) owner.callback).onBidLoaded(requestSlot, ((AdLoader2) request).getPrice());
                        } else owner.callback.onLoaded(requestSlot);
                    }
                    if (requestSlot.bidding && request instanceof AdLoader2 && owner.primaryList.isLoading()) {
                        AdLoader2<T> bidder = (AdLoader2<T>) request;
                        final int price = bidder.getPrice();
                        // Only prices from 0 up to 999998 count as a loaded bid; a price of 999999
                        // or a negative one is recorded as a failed bid.
                        result = price >= 0 && price < 999999 ? owner.primaryList.onLoaded(bidder) : owner.primaryList.onFailed(bidder);
                    } else if (!requestSlot.bidding && owner.secondaryQueue.isLoading())
                        result = owner.secondaryQueue.onLoaded(request);
                    // False means the list or queue no longer accepted the result, for example
                    // after its timeout fired, so no decision is re-run.
                    if (!result) {
                        Logger.warn(EMPTY, "[" + requestSlot.id + "].timeout, ignore");
                        return;
                    }
                    break;
                case MSG_FAILURE:
                    if (!(msg.obj instanceof AdRequest)) {
                        Logger.print(EMPTY, "instanceof " + AdRequest.class.getSimpleName() + " error.");
                        return;
                    }

                    final AdRequest<T> request1 = (AdRequest<T>) msg.obj;
                    final AdSlot2 requestSlot1 = request1.getSlot();
                    // Kept on the handler so the last failure becomes the listener's failure text
                    // if no ad wins.
                    errorCode = msg.arg1;
                    errorMessage = msg.getData().getString("errorMessage");
                    if (null != owner.callback)
                        owner.callback.onError(requestSlot1, errorCode, errorMessage);
                    // Same routing as for success: bids go to the bid list, non-bidding slots go
                    // to the tier queue, and only while that side is still loading.
                    if (requestSlot1.bidding && request1 instanceof AdLoader2 && owner.primaryList.isLoading())
                        result = owner.primaryList.onFailed((AdLoader2<T>) request1);
                    else if (!requestSlot1.bidding && owner.secondaryQueue.isLoading())
                        result = owner.secondaryQueue.onFailed(request1);
                    if (!result) {
                        Logger.warn(EMPTY, "[" + requestSlot1.id + "].timeout, ignore");
                        return;
                    }
                    break;
                case MSG_TIMEOUT:
                    if (msg.obj instanceof Boolean) {
                        // 992004 is recorded only when no earlier failure set a code or message.
                        if (errorCode == 0 && TextUtils.isEmpty(errorMessage)) {
                            errorCode = 992004;
                            errorMessage = EMPTY;
                        }
                        final boolean isPrimary = (boolean) msg.obj;
                        Logger.debug(EMPTY, (owner.posId + "." + (isPrimary ? EMPTY : EMPTY) + EMPTY));
                        // A timeout whose side has already finished falls through to the final
                        // return and is ignored.
                        if (isPrimary && owner.primaryList.isLoading()) {
                            owner.primaryList.onTimeout();
                            // Clears any other timeout still queued for the same side, so it
                            // cannot fire again.
                            removeMessages(MSG_TIMEOUT, true);
                            dispatchCached();
                            return;
                        } else if (!isPrimary && owner.secondaryQueue.isLoading()) {
                            owner.secondaryQueue.onTimeout();
                            removeMessages(MSG_TIMEOUT, false);
                            dispatchCached();
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
            dispatchCached();
        }

        public final void dispatchCached() {
            // Cancels timeouts for sides that are done, and does nothing else while either side is
            // still waiting.
            final boolean waitingPrimary = owner.primaryList.isLoading();
            final boolean waitingSecondary = owner.secondaryQueue.isLoading();
            if (!waitingPrimary) removeMessages(MSG_TIMEOUT, true);
            if (!waitingSecondary) removeMessages(MSG_TIMEOUT, false);

            if (waitingPrimary || waitingSecondary) return;

            Pair<AdLoader2<T>, Integer> pdTmp = owner.primaryList.getTop();
            AdLoader2<T> pd = null != pdTmp ? pdTmp.first : null;
            // With no top entry the price defaults to 0, so a missing side compares as price 0.
            int primPrice = null != pdTmp ? pdTmp.second : 0;
            Pair<AdRequest<T>, Integer> tdTmp = owner.secondaryQueue.getTop();
            AdRequest<T> td = null != tdTmp ? tdTmp.first : null;
            int secdPrice = null != tdTmp ? tdTmp.second : 0;

            // A bid with a negative price is not a candidate, while a tier result needs no price
            // check.
            boolean isPdValid = null != pd && primPrice >= 0;
            boolean isTdValid = null != td;

            // With neither candidate the next tier is tried; once tiers are exhausted, loadNext
            // reports failure and quits.
            if (!isPdValid && !isTdValid) loadNext();
            else {
                if (isPdValid && !isTdValid) {
                    // 仅有竞价结果时，价格不能低于下一分级的价格
                    final int lowestPrice = null != owner.fallbackItems && !owner.fallbackItems.isEmpty()
                            ? (int) (owner.fallbackItems.get(0).price * 100.0F) : 0;
                    if (primPrice < lowestPrice) {
                        loadNext();
                        return;
                    }
                    owner.primaryList.setWinner(pd, 0);
                    notifyListener(pd);
                } else if (!isPdValid) {
                    // A tier-only win is also stored in the cache when caching is on.
                    if (owner.cacheEnabled) AdCacheManager.put(owner.posId, owner.secondaryQueue.getTop().first);
                    owner.secondaryQueue.finish();
                    notifyListener(td);
                } else {
                    // Ties go to the bid: at 500 against 500 the bid wins, and setWinner receives
                    // the tier's price of 500.
                    final boolean isPdTop = primPrice >= secdPrice;
                    final AdRequest<T> winner = isPdTop ? pd : td;
                    owner.primaryList.setWinner(winner, secdPrice);
                    if (owner.cacheEnabled)
                        AdCacheManager.put(owner.posId, isPdTop ? td : owner.secondaryQueue.getTop().first);
                    owner.secondaryQueue.finish();
                    notifyListener(winner);
                }
                // Runs after every decided outcome, so no later message can produce a second
                // listener call.
                quit();
            }
        }

        public final void loadItems(final LinkedList<AdSlot2> items, long timeout, boolean isPrimary, int group) {
            // A tier timeout of zero or less falls back to 3500 ms.
            if (timeout <= 0) timeout = 3500;
            List<String> adsLabel = new ArrayList<>();
            ArrayList<LoadTask<T>> tasks = new ArrayList<>();
            for (AdSlot2 item : items) {
                AdRequest<T> adWrapper = null;
                try {
                    // A factory exception only skips that slot, and it is logged.
                    adWrapper = owner.requester.create(item, this);
                } catch (Throwable e) {
                    Logger.error(EMPTY, "instanceof error", e);
                }
                // The bid list accepts only AdLoader2 results; a tier accepts any non-null
                // request.
                if (isPrimary && adWrapper instanceof AdLoader2 || !isPrimary && null != adWrapper) {
                    adsLabel.add(item.id);
                    tasks.add(new LoadTask<>(adWrapper));
                    if (null != owner.callback) owner.callback.onRequest(item);
                } else Logger.debug(EMPTY, String.valueOf(992005));
            }
            if (isPrimary) {
                owner.primaryList = new AdList<>(adsLabel);
            } else {
                // A new tier replaces the previous queue, clearing it first.
                if (null != owner.secondaryQueue) owner.secondaryQueue.clear();
                owner.secondaryQueue = new AdQueue<>(adsLabel, group);
            }
            if (tasks.isEmpty()) {
                // 992005 marks a tier or bid list with no usable slot; loadNext then tries the
                // next tier, so empty tiers are skipped in turn.
                errorCode = 992005;
                errorMessage = EMPTY;
                loadNext();
            } else {
                for (LoadTask<T> task : tasks) {
                    try {
                        boolean isBidder = isPrimary && task.getRequest() instanceof AdLoader2;
                        // Each request is registered as loading before its task is submitted, so
                        // that side counts as waiting until it reports or times out.
                        if (isBidder) owner.primaryList.addLoading((AdLoader2<T>) task.getRequest());
                        else owner.secondaryQueue.addLoading(task.getRequest());
                        owner.executor.execute(task);
                    } catch (Throwable ignore) {
                    }
                }
                // One timeout per call, tagged with the side; the Boolean lets removeMessages
                // target one side only.
                sendMessageDelayed(obtainMessage(MSG_TIMEOUT, isPrimary), timeout);
            }
        }

        public final void loadNext() {
            if (null != owner.fallbackItems && owner.fallbackItems.size() > 0) {
                // pop removes the head, so the remaining list always holds only the tiers that
                // have not been tried.
                AdFallbackItem item = owner.fallbackItems.pop();
                loadItems(item.slots, item.timeout, false, item.group);
            } else {
                notifyListener(null);
                quit();
            }
        }

        public final void notifyListener(@Nullable AdRequest<T> request) {
            if (null == owner.listener) return;
            if (null != request) {
                try {
                    // If reading the ad throws, the listener gets a failure with the last recorded
                    // error instead, e.g. "992005:" when no slot could be created.
                    owner.listener.onSuccess(request.getAd());
                } catch (Throwable e) {
                    Logger.error(e);
                    owner.listener.onFailure(errorCode + ":" + errorMessage);
                }
            } else owner.listener.onFailure(errorCode + ":" + errorMessage);
        }
    }

    /**
     * 执行单个广告请求的加载任务
     */
    public static class LoadTask<T> implements Runnable {
        public final AdRequest<T> request;

        public LoadTask(AdRequest<T> request) {
            this.request = request;
        }

        AdRequest<T> getRequest() {
            return request;
        }

        @Override
        public void run() {
            request.loadAd();
        }
    }

    /**
     * Implemented by LoadHandler; requests report through it from any thread.
     */
    public interface LoadCallback<T> {
        long getStartTime();

        void onSuccess(final AdRequest<T> request);

        void onError(final AdRequest<T> request, int errorCode, String errorMessage);
    }

    /**
     * Collects the loader's inputs; build returns a loader that has not started, so the caller
     * must call start.
     */
    public static class AdLoaderBuilder<T> {
        public String posId;
        public long timeoutMillis;
        public AdResponse config;
        public AdFactory<T> requester;
        public AdListener2<T> listener;
        public AdCallback callback;

        public AdLoaderBuilder<T> setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public AdLoaderBuilder<T> setTimeout(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public AdLoaderBuilder<T> setConfig(AdResponse config) {
            this.config = config;
            return this;
        }

        public AdLoaderBuilder<T> setRequester(AdFactory<T> requester) {
            this.requester = requester;
            return this;
        }

        public AdLoaderBuilder<T> setListener(AdListener2<T> listener) {
            this.listener = listener;
            return this;
        }

        public AdLoaderBuilder<T> setCallback(AdCallback callback) {
            this.callback = callback;
            return this;
        }

        public AdLoader<T> build() {
            return new AdLoader<>(this);
        }

        private static long getTimeout(AdLoaderBuilder builder) {
            return builder.timeoutMillis;
        }

        private static String getPosId(AdLoaderBuilder builder) {
            return builder.posId;
        }

        private static AdResponse getConfig(AdLoaderBuilder builder) {
            return builder.config;
        }

        private static AdFactory getRequester(AdLoaderBuilder builder) {
            return builder.requester;
        }

        private static AdListener2 getListener(AdLoaderBuilder builder) {
            return builder.listener;
        }

        private static AdCallback getCallback(AdLoaderBuilder builder) {
            return builder.callback;
        }
    }
}
