// Stand-in for the aggregate search library (not served): the callbacks of a search session.
package com.aggregate.searchlibrary.main;

public interface AggregateSearchApi {
    void onFinishSearch(String keyword);

    void onExitSearch();
}
