// Stand-in for the Octopus ad SDK (not served): only the version member the plug-in reads.
package com.octopus.group;

public class OctopusGroup {
    public static String getSdkVersion() {
        return "3.2.13.0";
    }
}
