// Stand-in for the Kuaishou ad SDK (not served): why an ad was not exposed (lost the bid).
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}
