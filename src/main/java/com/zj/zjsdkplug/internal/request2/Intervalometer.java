/*
 * Counts down and calls a listener at a fixed period on a java.util.Timer background thread. start
 * calls onStart on the caller's thread, then schedules a task that runs at once and then every
 * interval milliseconds. While remaining is positive, each run reports onTick; once remaining
 * reaches zero or below, the task cancels itself and reports onTimeout. cancel2 stops the whole
 * timer.
 */
package com.zj.zjsdkplug.internal.request2;

import com.zj.zjsdkplug.internal.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器
 */

public class Intervalometer {
    public final IntervalListener listener;
    public long remaining;
    /**
     * The two-argument constructor keeps this 250 ms default.
     */
    public long interval = 250L;

    public Timer timer;

    public Intervalometer(long remaining, long interval, IntervalListener listener) {
        this.remaining = remaining;
        this.interval = interval;
        this.listener = listener;
    }

    public Intervalometer(long remaining, IntervalListener listener) {
        this.remaining = remaining;
        this.listener = listener;
    }

    public interface IntervalListener {
        void onStart();
        void onTick(long remain);
        void onTimeout();
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is set to null and the next start
     * creates a new one.
     */
    public synchronized void cancel2() {
        if (timer != null) {
            Logger.warn("Intervalometer", "cancel");
            try {
                timer.cancel();
                timer.purge();
                timer = null;
            } catch (Throwable th) {
                Logger.error(th);
            }
        }
    }

    public Intervalometer start() {
        if (listener != null) {
            listener.onStart();
        }
        if (timer == null) {
            timer = new Timer();
        }
        // With remaining 1000 and interval 250, runs at 0, 250, 500 and 750 ms tick with 1000,
        // 750, 500 and 250, and the run at 1000 ms sees 0 and times out.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remaining > 0) {
                    if (listener != null) {
                        listener.onTick(remaining);
                    }
                } else {
                    // This is TimerTask.cancel and stops only this task; the Timer and its thread
                    // stay until cancel2.
                    cancel();
                    if (listener != null) {
                        listener.onTimeout();
                    }
                }
                remaining -= interval;
            }
        }, 0, interval);
        return this;
    }

}
