// Stand-in for the Kuaishou ad SDK (not served): splash options (shake interaction off).
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    public boolean disableShakeStatus;

    public void setDisableShakeStatus(boolean disable) {
        disableShakeStatus = disable;
    }
}
