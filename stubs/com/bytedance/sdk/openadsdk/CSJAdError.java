// Stand-in for the CSJ (Pangle China) ad SDK (not served): its splash error type.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    public final int code;
    public final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
