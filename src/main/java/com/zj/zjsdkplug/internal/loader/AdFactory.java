package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

public interface AdFactory<T> {

    AdRequest<T> create(AdSlot2 slot, AdLoader.LoadCallback<T> callback);
}
