// Stand-in for the Octopus ad SDK (not served): only the version member the plug-in reads.
package com.octopus.ad;

public class Octopus {

}
