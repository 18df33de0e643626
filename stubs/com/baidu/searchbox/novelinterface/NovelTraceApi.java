// Stand-in for Baidu's novel SDK (not served): keeps the trace delegate the novel content reports to.
package com.baidu.searchbox.novelinterface;

public class NovelTraceApi {
    public static NovelTraceDelegate delegate;

    public static void setTraceDelegate(NovelTraceDelegate traceDelegate) {
        delegate = traceDelegate;
    }
}
