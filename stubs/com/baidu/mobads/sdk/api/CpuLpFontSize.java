// Stand-in for the Baidu ad SDK (not served): the font size of CPU content pages.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
