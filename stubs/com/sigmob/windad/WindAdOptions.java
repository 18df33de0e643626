// Stand-in for the Sigmob ad SDK (not served): the start options (app id, key, privacy controller).
package com.sigmob.windad;

public class WindAdOptions {
    public final String appId;
    public final String appKey;
    public WindCustomController customController;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCustomController(WindCustomController customController) {
        this.customController = customController;
    }
}
