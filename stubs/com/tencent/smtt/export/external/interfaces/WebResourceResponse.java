// Stand-in for the X5 (Tencent TBS) web engine (not served): the callback argument type X5WebViewHelper reads.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

public interface WebResourceResponse {
    int getStatusCode();

    Map<String, String> getResponseHeaders();

    InputStream getData();
}
