// Stand-in for the GDT (Tencent) ad SDK (not served): only the version member the plug-in reads.
package com.qq.e.comm.managers;

public class GDTAdSdk {

}
