// Stand-in for the sealh wap SDK (not served): only the version member the plug-in reads.
package cn.sealh.wapsdk;

public class WapManager {

}
