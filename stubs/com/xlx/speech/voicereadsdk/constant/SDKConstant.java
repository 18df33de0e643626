// Stand-in for the xlx voice ad SDK (not served): only the version member the plug-in reads.
package com.xlx.speech.voicereadsdk.constant;

public class SDKConstant {
    public static final String SDK_VERSION_NAME = "2.9.5";
}
