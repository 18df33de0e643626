// Stand-in for the ZJ task SDK (com.zj.task) (not served): only the version member the plug-in reads.
package com.zj.task;

public class ZJTaskSDK {
    public static String getSDKVersion() {
        return "1.0.8";
    }
}
