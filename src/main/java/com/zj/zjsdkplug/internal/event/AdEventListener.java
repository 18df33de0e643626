package com.zj.zjsdkplug.internal.event;

import android.view.View;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 单条广告（AdBase2）的交互事件：展示、点击、错误、渲染成功
 */
public interface AdEventListener {

    void onShow(AdSlot2 slot);

    void onClick(AdSlot2 slot);

    void onError(AdSlot2 slot, int code, String msg);

    void onRenderSuccess(View view);
}
