// Stand-in for the WindMill (ToBid) ad SDK (not served): the request option key the plug-in sets.
package com.velrilio.sdk;

public class WMConstants {
    public static final String AD_WIDTH = "ad_key_width";
}
