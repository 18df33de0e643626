package com.zj.zjsdkplug.internal.cache;

import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.result.AdFailResult;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

/** The request2 containers: the waterfall tier's queue (in order / any ready) and the header-bidding board. */
@RunWith(RobolectricTestRunner.class)
public class Request2QueuesTest {

    static class Bid extends AdFailResult {
        String result;

        Bid(String id, int type, int price) throws Exception {
            super(null, "pos", new AdSlot2(new JSONObject().put("id", id).put("type", type).put("price", price)));
        }

        public void loadAd() { }
        public int getPrice() { return slot.price; }
        public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
            result = (win ? "win:" : "loss:") + price + ":" + secondPrice + ":" + lossReason + ":" + adnId;
        }
    }

    @Test
    public void tierIsReadyInOrderOrOnAnyResult() throws Exception {
        AdItemQueue queue = new AdItemQueue(Arrays.asList("a", "b", "c"));
        AdResult b = new Bid("b", 2, 0), c = new Bid("c", 3, 0);
        queue.put("c", 1, c);
        assertTrue(queue.isReadyAny());
        assertFalse(queue.isReadyInOrder()); // "a" still pending comes first
        queue.cancel("a");
        assertFalse(queue.isReadyInOrder()); // then "b"
        queue.put("b", 1, b);
        assertTrue(queue.isReadyInOrder());
        assertEquals(1, queue.getErrorCount());
        assertEquals(2, queue.getSuccessCount());
        assertFalse(queue.isLoading());
        assertSame(b, queue.getResult(1)); // in order: the first loaded in config order
        assertSame(c, queue.getResult(0)); // any: the first to arrive
        assertFalse(queue.isPending("b")); // closed: late results are not taken
    }

    @Test
    public void headerBoardPicksTheBestBidAndNotifiesEveryBidder() throws Exception {
        HeaderCache board = new HeaderCache(new ArrayList<>(Arrays.asList("a", "b", "c")));
        Bid a = new Bid("a", 2, 300), b = new Bid("b", 1, 500), c = new Bid("c", 3, 100);
        board.put(a);
        board.put(b);
        assertFalse(board.isComplete());
        board.remove("c");
        assertTrue(board.isComplete());
        assertSame(b, board.getBest().first);
        assertEquals(500, (int) board.getBest().second);
        board.put(c); // after the board closed: ignored
        assertSame(b, board.getBest().first);

        board.notifyResult(b, 200); // the waterfall offered 200
        assertEquals("win:500:300:0:1", b.result);
        assertEquals("loss:500:300:1:1", a.result);
        assertNull(c.result);

        board = new HeaderCache(new ArrayList<>(Arrays.asList("a")));
        board.put(a);
        board.notifyResult(new Bid("w", 4, 0), 900); // a waterfall ad priced 900 beat the bid
        assertEquals("loss:900:300:1:4", a.result);
    }
}
