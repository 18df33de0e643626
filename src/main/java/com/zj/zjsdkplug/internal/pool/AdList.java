package com.zj.zjsdkplug.internal.pool;

import android.util.Pair;

import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.loader.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞价列表：并发请求，按价格排序，选出胜者后通知每个竞价方的输赢
 */
public class AdList<T> {

    public static final int LOSS_PRICE = 1;

    public final List<String> ids;
    public final List<AdLoader2<T>> requests = new ArrayList<>();
    public final List<AdLoader2<T>> loaded = new ArrayList<>();
    public int pending;
    public boolean loading;

    public AdList(List<String> ids) {
        this.ids = new ArrayList<>(ids);
        loading = !ids.isEmpty();
    }

    public boolean isLoading() {
        return loading;
    }

    public void addLoading(AdLoader2<T> request) {
        requests.add(request);
        pending++;
    }

    public boolean onLoaded(AdLoader2<T> request) {
        if (!settle(request)) {
            return false;
        }
        loaded.add(request);
        return true;
    }

    public boolean onFailed(AdLoader2<T> request) {
        return settle(request);
    }

    public boolean settle(AdLoader2<T> request) {
        if (!loading || !requests.contains(request)) {
            return false;
        }
        loading = --pending > 0;
        return true;
    }

    public void onTimeout() {
        loading = false;
    }

    /**
     * 出价最高的请求及其价格
     */
    public Pair<AdLoader2<T>, Integer> getTop() {
        AdLoader2<T> top = null;
        for (AdLoader2<T> r : loaded) {
            if (top == null || r.getPrice() > top.getPrice()) {
                top = r;
            }
        }
        return top == null ? null : new Pair<>(top, top.getPrice());
    }

    /**
     * 通知竞价结果；otherPrice 为瀑布流的价格（胜者来自瀑布流时即成交价）
     */
    public void setWinner(AdRequest<T> winner, int otherPrice) {
        boolean bidWon = loaded.contains(winner);
        int winPrice = bidWon ? ((AdLoader2<T>) winner).getPrice() : otherPrice;
        int second = bidWon ? otherPrice : 0;
        for (AdLoader2<T> r : loaded) {
            if (r != winner) {
                second = Math.max(second, r.getPrice());
            }
        }
        int adnId = winner.getSlot().type;
        for (AdLoader2<T> r : loaded) {
            try {
                if (r == winner) {
                    r.sendBidResult(true, winPrice, second, 0, adnId);
                } else {
                    r.sendBidResult(false, winPrice, second, LOSS_PRICE, adnId);
                }
            } catch (Throwable ignore) {
            }
        }
    }

    public void clear() {
        loading = false;
        requests.clear();
        loaded.clear();
    }
}
