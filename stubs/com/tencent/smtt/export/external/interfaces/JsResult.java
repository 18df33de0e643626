// Stand-in for the X5 (Tencent TBS) web engine (not served): the callback argument type X5WebViewHelper reads.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();
}
