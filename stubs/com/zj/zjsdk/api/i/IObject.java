// Stand-in for the host SDK's value holder interface com.zj.zjsdk.api.i.IObject.
package com.zj.zjsdk.api.i;

public interface IObject<T> {
    T get();
}
