// Stand-in for the Sigmob ad SDK (not served): a splash request (placement id, user id, options, app logo bar texts).
package com.sigmob.windad.splash;

import java.util.Map;

public class WindSplashAdRequest {
    public final String placementId;
    public final String userId;
    public final Map<String, Object> options;
    public String appTitle, appDesc;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }
}
