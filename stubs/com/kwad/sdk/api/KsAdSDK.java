// Stand-in for the Kuaishou ad SDK (not served): only the version member the plug-in reads.
package com.kwad.sdk.api;

public class KsAdSDK {

}
