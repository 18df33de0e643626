package com.zj.zjsdkplug.internal.cache;

import com.zj.zjsdkplug.internal.loader.AdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 瀑布流一层的结果队列（按代码位 id）：每个代码位等待中、已填充或失败。
 * 按序（sortType 1）取配置顺序里第一个未失败者，它填充了才算就绪；任意（其他）取最先填充者。
 * 取走本层结果（getResult）或放弃（close）后队列关闭：迟到的结果不再收，也不再算等待中
 */
public class AdItemQueue {

    public final List<String> ids;
    public final Map<String, AdResult> results = new HashMap<>();
    public final Map<String, Integer> counts = new HashMap<>();
    public final List<String> loaded = new ArrayList<>();
    public final List<String> failed = new ArrayList<>();
    public boolean closed;

    public AdItemQueue(List<String> ids) {
        this.ids = new ArrayList<>(ids);
    }

    public synchronized boolean isPending(String id) {
        return !closed && ids.contains(id) && !loaded.contains(id) && !failed.contains(id);
    }

    public synchronized boolean isValid(String id) {
        return !closed && ids.contains(id);
    }

    public synchronized void put(String id, int count, AdResult result) {
        results.put(id, result);
        counts.put(id, count);
        loaded.add(id);
    }

    /** 代码位失败：不再等待 */
    public synchronized void cancel(String id) {
        if (isPending(id)) {
            failed.add(id);
        }
    }

    /** 丢掉代码位的结果 */
    public synchronized void remove(String id) {
        if (results.remove(id) != null) {
            loaded.remove(id);
            failed.add(id);
        }
    }

    /** 已有回音（填充或失败）的代码位数 */
    public synchronized int size() {
        return loaded.size() + failed.size();
    }

    public synchronized boolean isLoading() {
        return !closed && size() < ids.size();
    }

    public synchronized int getSuccessCount() {
        return loaded.size();
    }

    public synchronized int getErrorCount() {
        return failed.size();
    }

    public synchronized boolean isReadyInOrder() {
        return firstInOrder() != null;
    }

    public synchronized boolean isReadyAny() {
        return !loaded.isEmpty();
    }

    /** 按配置顺序第一个未失败的代码位已填充时，即是它 */
    public String firstInOrder() {
        for (String id : ids) {
            if (loaded.contains(id)) {
                return id;
            }
            if (!failed.contains(id)) {
                return null;
            }
        }
        return null;
    }

    /** 不再等待：迟到的结果不收，也不再算等待中 */
    public synchronized void close() {
        closed = true;
    }

    /** 本层的结果：sortType 1 取配置顺序中最前的已填充者，否则取最先填充者；之后队列关闭 */
    public synchronized AdResult getResult(int sortType) {
        close();
        String id = null;
        for (String each : sortType == 1 ? ids : loaded) {
            if (loaded.contains(each)) {
                id = each;
                break;
            }
        }
        return id == null ? null : results.get(id);
    }

    public synchronized boolean hasItem() {
        return !loaded.isEmpty();
    }

    /** 取出一个结果，用掉 count 次；次数用完即移出队列 */
    public synchronized AdResult take(int count) {
        if (loaded.isEmpty()) {
            return null;
        }
        String id = loaded.get(0);
        int left = counts.get(id) - count;
        counts.put(id, left);
        if (left <= 0) {
            loaded.remove(id);
            return results.remove(id);
        }
        return results.get(id);
    }
}
