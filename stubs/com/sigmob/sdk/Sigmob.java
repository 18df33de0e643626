// Stand-in for the Sigmob ad SDK (v4 layout) (not served): only the version member the plug-in reads.
package com.sigmob.sdk;

public class Sigmob {

}
