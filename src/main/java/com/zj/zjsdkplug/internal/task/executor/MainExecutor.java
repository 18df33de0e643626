package com.zj.zjsdkplug.internal.task.executor;

import com.zj.zjsdkplug.internal.util.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池（网络请求、文件写入）
 */
public class MainExecutor implements Executor {

    public static final MainExecutor instance = new MainExecutor();

    public final ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory("zj-task"));

    public static MainExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
