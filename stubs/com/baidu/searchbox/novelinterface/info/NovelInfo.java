// Stand-in for Baidu's novel SDK (not served): the book and chapter being read, and the time spent in the reader.
package com.baidu.searchbox.novelinterface.info;

public class NovelInfo {
    public String novelName;
    public String chapterName;
    public long readerDuration;
}
