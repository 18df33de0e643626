// Stand-in for Baidu's novel SDK (not served): present, so the novel content counts as available.
package com.baidu.searchbox.novelinterface;

public class NovelAPI {
}
