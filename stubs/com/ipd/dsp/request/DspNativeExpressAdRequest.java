// Stand-in for the ipd DSP ad SDK (not served): a feed template request; the setters only record the options.
package com.ipd.dsp.request;

public class DspNativeExpressAdRequest {
    public final String posId;
    public String appId;
    public int adNum;
    public boolean downloadConfirm;

    public DspNativeExpressAdRequest(String posId) {
        this.posId = posId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public void isDownloadConfirm(boolean confirm) {
        downloadConfirm = confirm;
    }
}
