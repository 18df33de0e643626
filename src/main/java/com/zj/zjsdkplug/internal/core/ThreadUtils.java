package com.zj.zjsdkplug.internal.core;

public class ThreadUtils {

    /**
     * 创建（未启动的）线程
     */
    public static Thread newThread(String name, Runnable r, boolean daemon, Thread.UncaughtExceptionHandler handler) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(daemon);
        thread.setUncaughtExceptionHandler(handler);
        return thread;
    }
}
