// Stand-in for the WindMill (ToBid) ad SDK (not served): the info on the filled ad that its callbacks carry (which
// network filled it, and whether through header bidding).
package com.velrilio.sdk.models;

public class AdInfo {
    public int networkId;
    public boolean headerBidding;

    public int getNetworkId() {
        return networkId;
    }

    public boolean isHeaderBidding() {
        return headerBidding;
    }
}
