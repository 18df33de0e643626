// Stand-in for the host SDK's com.zj.zjsdk.activity.ZjExtActivity: shows the plug-in page (IActivityLifeCycle) named
// by the Intent extra "TA", gives it this activity as host and forwards the lifecycle, menu, key and result calls.
package com.zj.zjsdk.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.zj.zjsdk.R;
import com.zj.zjsdk.api.IActivityLifeCycle;

public class ZjExtActivity extends FragmentActivity {

    public IActivityLifeCycle page;
    public boolean closeShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            page = (IActivityLifeCycle) Class.forName(getIntent().getStringExtra("TA")).newInstance();
        } catch (Throwable e) {
            finish();
            return;
        }
        page.setHost(this);
        page.dispatchCreate(savedInstanceState);
    }

    public Activity getActivity() {
        return this;
    }

    public void showActionBar() {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.show();
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showCloseBtn() {
        closeShown = true;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.zj_menu_close, 0, "关闭").setVisible(closeShown).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (page != null && page.dispatchMenuItem(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (page != null && page.dispatchKeyDown(keyCode)) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) page.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (page != null) page.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (page != null) page.dispatchStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (page != null) page.dispatchRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) page.dispatchResume();
    }

    @Override
    protected void onPause() {
        if (page != null) page.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (page != null) page.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (page != null) page.dispatchDestroy();
        super.onDestroy();
    }
}
