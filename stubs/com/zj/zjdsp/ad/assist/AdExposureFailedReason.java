// Stand-in for the ZJ DSP ad SDK (not served): why an ad was not exposed (lost the bid).
package com.zj.zjdsp.ad.assist;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}
