// Stand-in for the sealh wap SDK (not served): the content status of a WapView.
package cn.sealh.wapsdk.listener;

public interface WapStatusListener {
    void loadDataError();

    void onTitleChanged(String title);
}
