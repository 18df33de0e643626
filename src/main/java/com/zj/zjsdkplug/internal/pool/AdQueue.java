package com.zj.zjsdkplug.internal.pool;

import android.util.Pair;

import com.zj.zjsdkplug.internal.loader.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流一层：按配置顺序取第一个填充的请求，排在它前面的请求未结束时继续等待
 */
public class AdQueue<T> {

    public final List<String> ids;
    public final int group;
    public final List<AdRequest<T>> requests = new ArrayList<>();
    public final List<AdRequest<T>> loaded = new ArrayList<>();
    public final List<AdRequest<T>> failed = new ArrayList<>();
    public boolean loading;

    public AdQueue(AdRequest<T> cached) {
        this(new ArrayList<String>(), 0);
        ids.add(cached.getSlot().id);
        requests.add(cached);
        loaded.add(cached);
    }

    public AdQueue(List<String> ids, int group) {
        this.ids = new ArrayList<>(ids);
        this.group = group;
        loading = !ids.isEmpty();
    }

    public boolean isLoading() {
        return loading;
    }

    public void addLoading(AdRequest<T> request) {
        requests.add(request);
    }

    public boolean onLoaded(AdRequest<T> request) {
        return settle(request, loaded);
    }

    public boolean onFailed(AdRequest<T> request) {
        return settle(request, failed);
    }

    public boolean settle(AdRequest<T> request, List<AdRequest<T>> into) {
        if (!loading || !requests.contains(request)) {
            return false;
        }
        into.add(request);
        for (AdRequest<T> r : requests) {
            if (loaded.contains(r)) {
                break;
            }
            if (!failed.contains(r)) {
                return true;
            }
        }
        loading = false;
        return true;
    }

    public void onTimeout() {
        loading = false;
    }

    /**
     * 按配置顺序第一个填充的请求，及其代码位价格
     */
    public Pair<AdRequest<T>, Integer> getTop() {
        for (AdRequest<T> r : requests) {
            if (loaded.contains(r)) {
                return new Pair<>(r, r.getSlot().price);
            }
        }
        return null;
    }

    public void finish() {
        loading = false;
    }

    public void clear() {
        loading = false;
        requests.clear();
        loaded.clear();
        failed.clear();
    }
}
