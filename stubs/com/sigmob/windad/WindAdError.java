// Stand-in for the Sigmob ad SDK (not served): its error (an enum in the SDK; here a code and a message).
package com.sigmob.windad;

public class WindAdError {
    public final int code;
    public final String message;

    public WindAdError(int code, String message) {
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
