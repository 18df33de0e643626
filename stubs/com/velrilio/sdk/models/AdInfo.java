// Stand-in for the WindMill (ToBid) ad SDK (not served): the info on the filled ad that its callbacks carry.
package com.velrilio.sdk.models;

public class AdInfo {
}
