// Stand-in for the host SDK's com.zj.zjsdk.api.IActivityLifeCycle: a plug-in page that the host ZjExtActivity drives.
package com.zj.zjsdk.api;

import android.content.Intent;
import android.os.Bundle;

import com.zj.zjsdk.widget.ZjFragment;

public interface IActivityLifeCycle {
    void setHost(Object host);

    void dispatchCreate(Bundle savedInstanceState);

    void dispatchStart();

    void dispatchResume();

    void dispatchPause();

    void dispatchStop();

    void dispatchRestart();

    void dispatchDestroy();

    void dispatchActivityResult(int requestCode, int resultCode, Intent data);

    void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean dispatchKeyDown(int keyCode);

    boolean dispatchMenuItem(Object item);

    void bindFragment(ZjFragment fragment, int containerId) throws Throwable;
}
