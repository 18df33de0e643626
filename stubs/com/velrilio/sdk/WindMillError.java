// Stand-in for the WindMill (ToBid) ad SDK (not served): its error (code and message).
package com.velrilio.sdk;

public class WindMillError {
    public final int code;
    public final String message;

    public WindMillError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
