// Stand-in for the Kuaishou ad SDK (not served): the entry the plug-in reads its load manager from.
package com.kwad.sdk.api;

public class KsAdSDK {
    public static final KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
