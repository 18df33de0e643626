// Stand-in for the Baidu ad SDK (not served): the request options (none are set by the plug-in's splash).
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
