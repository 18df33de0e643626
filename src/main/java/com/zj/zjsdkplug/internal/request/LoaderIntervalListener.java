/*
 * Drives one slot's load for AdSerialLoader. onStart begins the ad load on the loader's executor,
 * and each tick polls the slot's queue and delivers a ready result. onTimeout or an unusable queue
 * calls stopLoading, so the loader moves on to its next slot.
 */
package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.request2.Intervalometer;
import com.zj.zjsdkplug.internal.util.Logger;

public class LoaderIntervalListener implements Intervalometer.IntervalListener {

    public final AdSerialLoader loader;
    public final AdSlot2 slot;

    public LoaderIntervalListener(AdSerialLoader loader, AdSlot2 slot) {
        this.loader = loader;
        this.slot = slot;
    }

    @Override
    public void onTick(long millis) {
        if (loader.cache == null) {
            loader.stopLoading();
            return;
        }
        Logger.info("", loader.loaderName + ".pTick " + millis);
        if (loader.cache.hasItem()) {
            // The timer is stopped before delivery so that no later tick handles the same result.
            loader.intervalometer.cancel2();
            if (loader.callback == null) {
                // With no callback, the loader's loop is stopped and nothing is delivered.
                loader.valid = false;
                return;
            }
            AdResult result = loader.cache.take(1);
            if (result == null || result.slot == null) {
                loader.stopLoading();
                return;
            }
            Logger.debug("", loader.loaderName + "" + result.slot.id);
            loader.deliver(result.slot, result);
        } else if (loader.cache.size() < 1) {
            return;
        } else {
            loader.stopLoading();
        }
    }

    @Override
    public void onStart() {
        loader.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdResult next = loader.responseFactory.createResult(slot, loader);
                if (next != null) {
                    next.loadAd();
                } else {
                    // A slot the factory cannot build is reported through notifyFailure with
                    // 992005.
                    loader.notifyFailure(slot, 992005, "");
                }
            }
        });
    }

    @Override
    public void onTimeout() {
        Logger.debug("", loader.loaderName + ".pTimeout");
        // Gives up this slot, which lets the loader's loop pop the next one.
        loader.stopLoading();
    }
}
