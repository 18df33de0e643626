// Stand-in for the aggregate search library (not served): only the version member the plug-in reads.
package com.aggregate.searchlibrary.search;

public class AggregateSearchActivity {

}
