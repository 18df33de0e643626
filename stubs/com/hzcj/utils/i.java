// Stand-in for the Ym (hzcj) ad SDK (not served): only the version member the plug-in reads.
package com.hzcj.utils;

public class i {
    public static String g() {
        return "hzcj";
    }
}
