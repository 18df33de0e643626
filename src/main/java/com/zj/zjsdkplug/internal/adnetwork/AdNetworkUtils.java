package com.zj.zjsdkplug.internal.adnetwork;

import com.velrilio.sdk.models.AdInfo;

public class AdNetworkUtils {

    // Maps the network id of the ad to the internal channel code; 16 when there is no match.
    public static int mapNetworkCode(AdInfo adInfo) {
        int code = 16;
        if (adInfo != null) {
            switch (adInfo.getNetworkId()) {
                case 19:
                    code = 1;
                    break;
                case 16:
                    code = 2;
                    break;
                case 13:
                    code = 3;
                    break;
                case 21:
                    code = 4;
                    break;
                case 1:
                    code = 5;
                    break;
                case 9:
                    code = 6;
                    break;
                case 27:
                    code = 15;
                    break;
            }
        }
        return code;
    }

    public static String headerBiddingFlag(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        } else {
            return adInfo.isHeaderBidding() ? "1" : "0";
        }
    }
}
