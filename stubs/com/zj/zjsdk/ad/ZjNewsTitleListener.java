// Stand-in for the host SDK's news task listener that also hears the wap content's page title.
package com.zj.zjsdk.ad;

public interface ZjNewsTitleListener extends ZjNewsListener {
    void onTitleChanged(String title);
}
