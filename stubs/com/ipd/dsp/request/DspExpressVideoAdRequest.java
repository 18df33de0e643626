// Stand-in for the ipd DSP ad SDK (not served): a feed full-screen video request; the setters only record the options.
package com.ipd.dsp.request;

public class DspExpressVideoAdRequest {
    public final String posId;
    public String appId;
    public boolean downloadConfirm;

    public DspExpressVideoAdRequest(String posId) {
        this.posId = posId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void isDownloadConfirm(boolean confirm) {
        downloadConfirm = confirm;
    }
}
