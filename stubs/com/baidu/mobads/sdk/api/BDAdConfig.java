// Stand-in for the Baidu ad SDK (not served): only the version member the plug-in reads.
package com.baidu.mobads.sdk.api;

public class BDAdConfig {

}
