// Stand-in for the Baidu ad SDK (not served): the request options (the download confirm policy of native ads).
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public int downloadAppConfirmPolicy;

    public static class Builder {
        private final RequestParameters parameters = new RequestParameters();

        public Builder downloadAppConfirmPolicy(int policy) {
            parameters.downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }
    }

}
