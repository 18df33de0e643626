// Stand-in for the ZJ DSP ad SDK (not served): an error code and message.
package com.zj.zjdsp.ad.assist;

public class ZjDspAdError {
    private final int code;
    private final String msg;

    public ZjDspAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
