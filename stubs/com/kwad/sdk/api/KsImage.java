// Stand-in for the Kuaishou ad SDK (not served): an image of a native ad (the stand-in's url is empty).
package com.kwad.sdk.api;

public class KsImage {
    public final String url;

    KsImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }

    public int getWidth() {
        return 1280;
    }

    public int getHeight() {
        return 720;
    }

    public boolean isValid() {
        return url != null;
    }
}
