// Stand-in for the Sigmob/WindMill common library (not served): only the version member the plug-in reads.
package com.czhj.sdk.common;

public class Constants {

}
