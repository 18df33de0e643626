package com.zj.zjsdkplug.internal.t2;

public class ProbeException extends Exception {

    public ProbeException(Throwable cause) {
        super(cause);
    }

    public ProbeException(String message) {
        super(message);
    }
}
