// Stand-in for the Ym (iBookStar) ad SDK (not served): only the version member the plug-in reads.
package com.iBookStar.utils;

public class k {
    public static String g() {
        return "iBookStar";
    }
}
