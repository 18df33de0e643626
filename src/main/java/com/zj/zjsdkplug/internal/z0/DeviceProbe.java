/*
 * Derives an integer for an AdBidder or an AdSlot2 by calling a named method through reflection,
 * and falls back to prices read from the bidder or slot when that call fails. probeObject and
 * probeConfig both lead into probe, which tracks a status and a value. A status of 0 makes the
 * slot's price the result, and any other status is sent to Logger. For each kind of exception, a
 * digest of one config field is compared with a fixed string, and a mismatch gives a negative
 * marker instead of a price. The value and a map of intermediate results come back as a
 * ProbeResult.
 */
package com.zj.zjsdkplug.internal.z0;

import com.zj.zjsdk.api.i.IObject;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.q1.AdBidder;
import com.zj.zjsdkplug.internal.util.Digest;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.t2.ProbeException;

import java.lang.reflect.Method;
import java.util.HashMap;

public class DeviceProbe {

    /**
     * Anything that is not an AdBidder gives code 0 with no extras, and no reflection is done.
     */
    public static IObject<Integer> probeObject(Object t) {
        if (t instanceof AdBidder) {
            return probe((AdBidder) t, null);
        }
        return new ProbeResult(0, null);
    }

    public static IObject<Integer> probeConfig(AdSlot2 adSlot2) {
        return probe(null, adSlot2);
    }

    /**
     * When a bidder is given, its slot replaces adSlot2 as rawObj, so the second argument is then
     * ignored.
     */
    public static IObject<Integer> probe(AdBidder adBidder, AdSlot2 adSlot2) {
        AdSlot2 rawObj = adSlot2;

        // status stays -1 when the NullPointerException path does not change it, so that case is
        // reported below instead of taking the slot price.
        int status = -1, value = 0;
        HashMap<String, Object> map = null;
        try {
            if (adBidder != null) {
                rawObj = adBidder.slot;
            }
            try {
                // If both arguments are null, rawObj.getClass() throws NullPointerException and
                // control goes to the first catch.
                final Class<?> cz = adBidder != null ? adBidder.getClass() : rawObj.getClass();
                Object p0;
                // Look the probe method up by name; each failure kind selects its own fallback value
                if (adBidder != null) {
                    Method mth1 = cz.getMethod("oooO0", int.class);
                    map = new HashMap<>();
                    p0 = mth1.invoke(adBidder, 1);
                    map.put("key", p0);
                } else {
                    Method mth1 = cz.getMethod("ooo0O", int.class, int.class);
                    map = new HashMap<>();
                    p0 = mth1.invoke(rawObj, 1, -1);
                    map.put("key_v2", p0);
                }
                int intValue;
                // A null or non-Integer result counts as 0, which leads to the slot price below.
                if (p0 instanceof Integer) {
                    intValue = (Integer) p0;
                    map.put("value", intValue);
                } else {
                    intValue = 0;
                }
                status = intValue;
            } catch (NullPointerException e) {
                // On a digest mismatch the value is -11 and the map is dropped, so getExtras
                // returns an empty map.
                if (!Digest.fullDigest(String.valueOf(ConfigManager.InstanceHolder.get().getConfigRecord().getEntry(10).nullCheck))
                        .equals("4adb6aa4d125e992f977d2b65ec81e5a")) {
                    value = -11;
                    map = null;
                } else {
                    try {
                        if (adBidder != null && rawObj.bidding) {
                            value = adBidder.ecpm;
                            status = -1;
                        } else {
                            // basePrice is scaled by 100, so 5 becomes 500.
                            value = rawObj.basePrice * 100;
                        }
                    } catch (Exception ex) {
                        Logger.reportError(new ProbeException(ex));
                        value = -10;
                    }
                }
            } catch (NoSuchMethodException e) {
                status = -2;
                if (!Digest.truncatedDigest(String.valueOf(ConfigManager.InstanceHolder.get().getConfigRecord().getEntry(10).methodCheck))
                        .equals("4d5fd9cca2da5841")) {
                    value = -21;
                } else {
                    try {
                        if (adBidder != null && rawObj.bidding) {
                            value = adBidder.bidPrice;
                            status = -2;
                        } else {
                            // floatPrice is scaled by 100 and truncated to an int, so 2.5F becomes
                            // 250.
                            value = (int) (rawObj.floatPrice * 100.0F);
                        }
                    } catch (Exception ex) {
                        Logger.reportError(new ProbeException(ex));
                        value = -20;
                    }
                }
            } catch (SecurityException e) {
                if (!Digest.shortDigest(String.valueOf(ConfigManager.InstanceHolder.get().getConfigRecord().getEntry(10).securityCheck))
                        .equals("60d172f2d7f4169f")) {
                    value = -31;
                } else {
                    try {
                        if (adBidder != null) {
                            value = adBidder.slot.finalPrice;
                        } else {
                            // A bidding slot uses biddingPrice and any other slot uses price, each
                            // times 100.
                            value = (rawObj.bidding ? rawObj.biddingPrice : rawObj.price) * 100;
                        }
                    } catch (Exception ex) {
                        Logger.reportError(new ProbeException(ex));
                        value = -30;
                    }
                }
                if (map != null) {
                    map.put("ex", e.getClass().getName());
                }
                // status is set after the fallback, so it is -3 whichever price path ran.
                status = -3;
            }

            // A zero status takes the slot's own price; any other status is reported
            try {
                // Every catch path leaves status nonzero, so only a reflective call that returned
                // 0 or a non-Integer replaces the value with the unscaled slot price.
                if (status == 0) {
                    value = rawObj.price;
                } else {
                    // The thrown exception is caught at once, so the status text is logged without
                    // leaving probe.
                    throw new ProbeException(String.valueOf(status));
                }
            } catch (Throwable e) {
                try {
                    Logger.reportError(e);
                } catch (Exception ep) {
                    ep.printStackTrace();
                }
            }
        } catch (Throwable e) {
            try {
                Logger.reportError(e);
            } catch (NullPointerException npen) {
                Logger.log(DeviceProbe.class.getSimpleName(), npen.getMessage() + (rawObj != null ? rawObj.toString() : null));
            }
        }

        if (map != null) {
            // The final value goes under "status", while the raw reflective result sits under
            // "key" or "key_v2".
            map.put("status", value);
        }
        return new ProbeResult(value, map);
    }

    public static class ProbeResult implements IObject<Integer> {
        public final int code;
        public final HashMap<String, Object> extras;

        public ProbeResult(int code, HashMap<String, Object> extras) {
            this.code = code;
            this.extras = extras;
        }

        @Override
        public Integer get() {
            return code;
        }

        public HashMap<String, Object> getExtras() {
            // getExtras never returns null. A missing map gives a new empty map each call, and
            // that map is not stored back.
            return extras == null ? new HashMap<>() : extras;
        }
    }
}
