package com.zj.zjsdkplug.internal.cache;

import android.util.Pair;

import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.result.AdFailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部竞价的出价板：add 登记出价方，put 收下有效出价，remove 记下失败或无效出价。
 * getBest 取最高出价后出价板关闭（迟到的出价不收）；notifyResult 把输赢告诉每个收下的出价方
 */
public class HeaderCache {

    public static final int LOSS_PRICE = 1;

    public final ArrayList<String> ids;
    public final List<AdFailResult> bidders = new ArrayList<>();
    public final List<AdFailResult> bids = new ArrayList<>();
    public final List<String> answered = new ArrayList<>();
    public boolean closed;

    public HeaderCache(ArrayList<String> ids) {
        this.ids = ids;
    }

    public synchronized void add(AdFailResult bidder) {
        bidders.add(bidder);
    }

    public synchronized void put(AdFailResult bid) {
        if (!closed && !answered.contains(bid.slot.id)) {
            bids.add(bid);
            answered.add(bid.slot.id);
        }
    }

    public synchronized void remove(String id) {
        for (int i = bids.size() - 1; i >= 0; i--) {
            if (bids.get(i).slot.id.equals(id)) {
                bids.remove(i);
            }
        }
        if (!answered.contains(id)) {
            answered.add(id);
        }
    }

    /** 每个出价方都有了回音 */
    public synchronized boolean isComplete() {
        return answered.containsAll(ids);
    }

    /** 出价结束：已取过最高价，或都有了回音 */
    public synchronized boolean isReady() {
        return closed || isComplete();
    }

    /** 手上没有有效出价 */
    public synchronized boolean isOpen() {
        return bids.isEmpty();
    }

    public synchronized Pair<AdFailResult, Integer> getBest() {
        closed = true;
        AdFailResult best = null;
        for (AdFailResult bid : bids) {
            if (best == null || bid.getPrice() > best.getPrice()) {
                best = bid;
            }
        }
        return best == null ? null : new Pair<>(best, best.getPrice());
    }

    /**
     * 通知输赢。winner 为出价方时按其出价成交，secondPrice（瀑布流的价格）与其余出价取高者为最高落败价；
     * 否则每个出价方都落败，胜出价为 secondPrice；winner 为 null（没有广告交出）时胜出价为 0
     */
    public synchronized void notifyResult(AdResult winner, int secondPrice) {
        boolean bidWon = bids.contains(winner);
        int winPrice = bidWon ? ((AdFailResult) winner).getPrice() : winner == null ? 0 : secondPrice;
        int second = bidWon ? secondPrice : 0;
        for (AdFailResult bid : bids) {
            if (bid != winner) {
                second = Math.max(second, bid.getPrice());
            }
        }
        int adnId = winner == null ? 0 : winner.slot.type;
        for (AdFailResult bid : bids) {
            try {
                if (bid == winner) {
                    bid.sendBidResult(true, winPrice, second, 0, adnId);
                } else {
                    bid.sendBidResult(false, winPrice, second, LOSS_PRICE, adnId);
                }
            } catch (Throwable ignore) {
            }
        }
        bids.clear();
    }
}
