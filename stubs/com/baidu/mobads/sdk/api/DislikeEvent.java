// Stand-in for the Baidu ad SDK (not served): a "not interested" reason of a native ad.
package com.baidu.mobads.sdk.api;

public class DislikeEvent {
    public final int type;

    public DislikeEvent(int type) {
        this.type = type;
    }

    public int getDislikeType() {
        return type;
    }
}
