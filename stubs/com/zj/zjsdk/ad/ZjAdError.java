// Stand-in for the host SDK's error type com.zj.zjsdk.ad.ZjAdError.
package com.zj.zjsdk.ad;

public class ZjAdError {

    public final int code;
    public final String msg;

    public ZjAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}
