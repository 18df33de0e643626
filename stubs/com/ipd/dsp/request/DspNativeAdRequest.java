// Stand-in for the ipd DSP ad SDK (not served): a native ad request; the setters only record the options.
package com.ipd.dsp.request;

public class DspNativeAdRequest {
    public final String posId;
    public String appId;
    public int adNum = 1;
    public boolean downloadConfirm;

    public DspNativeAdRequest(String posId) {
        this.posId = posId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void isDownloadConfirm(boolean confirm) {
        downloadConfirm = confirm;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }
}
