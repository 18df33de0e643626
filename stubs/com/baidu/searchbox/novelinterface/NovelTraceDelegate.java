// Stand-in for Baidu's novel SDK (not served): the reader and feed trace events an app can hear.
package com.baidu.searchbox.novelinterface;

import com.baidu.searchbox.novelinterface.info.NovelInfo;

public interface NovelTraceDelegate {
    void enterReader(NovelInfo info);

    void quitReader(NovelInfo info);

    void feedDuration(float duration);

    void feedShow(long id);

    void feedQuit(long id);
}
