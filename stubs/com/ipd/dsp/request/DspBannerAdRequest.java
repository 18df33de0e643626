// Stand-in for the ipd DSP ad SDK (not served): a banner request; the setters only record the options.
package com.ipd.dsp.request;

public class DspBannerAdRequest {
    public final String posId;
    public String appId;
    public boolean downloadConfirm;

    public DspBannerAdRequest(String posId) {
        this.posId = posId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void isDownloadConfirm(boolean confirm) {
        downloadConfirm = confirm;
    }
}
