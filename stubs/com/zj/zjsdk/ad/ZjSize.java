// Stand-in for the host SDK's ad size com.zj.zjsdk.ad.ZjSize (width and height in dp).
package com.zj.zjsdk.ad;

public class ZjSize {
    private final int width, height;

    public ZjSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
