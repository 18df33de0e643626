// Stand-in for the aggregate search library (not served): the search session holder. The search page itself is the
// app's activity (started by the plug-in); here setting a session's callbacks stands for the user's search: the
// finish is posted on the main looper; close() is the user leaving the page (a search has no click).
package com.aggregate.searchlibrary.main;

import com.zj.stub.StubAds;

public class AggregateSearch implements StubAds.FullScreen {
    private static final AggregateSearch INSTANCE = new AggregateSearch();

    public AggregateSearchApi searchApi;

    public static AggregateSearch getInstance() {
        return INSTANCE;
    }

    public void setSearchApi(final AggregateSearchApi api) {
        searchApi = api;
        if (api != null) {
            StubAds.fullScreen = this;
            StubAds.post(new Runnable() {
                @Override
                public void run() {
                    api.onFinishSearch("keyword");
                }
            });
        }
    }

    public void click() {
    }

    public void close() {
        if (searchApi != null) {
            searchApi.onExitSearch();
        }
    }
}
