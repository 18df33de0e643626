package com.zj.zjsdkplug.internal.pool;

import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PoolTest {

    static class Bid implements AdLoader2<String> {
        final AdSlot2 slot;
        String result;

        Bid(String id, int type, int price) throws Exception {
            slot = new AdSlot2(new JSONObject().put("id", id).put("type", type).put("price", price));
        }

        public AdSlot2 getSlot() { return slot; }
        public boolean isValid() { return true; }
        public void loadAd() { }
        public String getAd() { return slot.id; }
        public int getPrice() { return slot.price; }
        public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
            result = (win ? "win:" : "loss:") + price + ":" + secondPrice + ":" + lossReason + ":" + adnId;
        }
    }

    /** Bidding: highest price on top; the winner hears its price and the runner-up's, losers the winner's. */
    @Test
    public void adListRanksByPriceAndNotifiesEveryBidder() throws Exception {
        Bid a = new Bid("a", 2, 300), b = new Bid("b", 1, 500), c = new Bid("c", 3, 100);
        AdList<String> list = new AdList<>(Arrays.asList("a", "b", "c"));
        list.addLoading(a);
        list.addLoading(b);
        list.addLoading(c);
        assertTrue(list.onLoaded(a));
        assertTrue(list.onLoaded(b));
        assertTrue(list.isLoading());
        assertTrue(list.onFailed(c));
        assertFalse(list.isLoading());
        assertFalse(list.onLoaded(c)); // late: ignored
        assertSame(b, list.getTop().first);
        assertEquals(500, (int) list.getTop().second);

        list.setWinner(b, 200); // the waterfall offered 200
        assertEquals("win:500:300:0:1", b.result);
        assertEquals("loss:500:300:1:1", a.result);
        assertNull(c.result); // failed bidders are not notified

        list.setWinner(new Bid("w", 4, 900), 900); // a waterfall ad beat every bid
        assertEquals("loss:900:500:1:4", b.result);
    }

    /** Waterfall tier: the first slot in config order that fills wins, once every slot before it has failed. */
    @Test
    public void adQueueWaitsForEarlierSlots() throws Exception {
        Bid a = new Bid("a", 2, 0), b = new Bid("b", 1, 0), c = new Bid("c", 3, 0);
        AdQueue<String> queue = new AdQueue<>(Arrays.asList("a", "b", "c"), 0);
        queue.addLoading(a);
        queue.addLoading(b);
        queue.addLoading(c);
        assertTrue(queue.onLoaded(b));
        assertTrue(queue.isLoading()); // a may still fill first
        assertTrue(queue.onFailed(a));
        assertFalse(queue.isLoading());
        assertSame(b, queue.getTop().first);

        AdQueue<String> failed = new AdQueue<>(Arrays.asList("a"), 1);
        failed.addLoading(a);
        failed.onTimeout();
        assertFalse(failed.onLoaded(a)); // after the timeout
        assertNull(failed.getTop());
    }
}
