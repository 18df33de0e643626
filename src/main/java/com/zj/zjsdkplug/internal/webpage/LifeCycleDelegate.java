/*
 * Turns the host lifecycle calls that arrive through IActivityLifeCycle's dispatch methods into
 * overridable on* hooks, most with empty defaults, so a subclass overrides only the ones it needs.
 * The host object comes in through setHost. The activity and the host's action bar and close
 * button are reached by reflection on methods named getActivity, showActionBar and showCloseBtn,
 * and failures are ignored. bindFragment attaches a ZjFragment through the support fragment
 * manager using ReflectHelper.
 */
package com.zj.zjsdkplug.internal.webpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.zj.zjsdk.api.IActivityLifeCycle;
import com.zj.zjsdk.widget.ZjFragment;

import java.lang.reflect.Method;

public abstract class LifeCycleDelegate implements IActivityLifeCycle {
    /**
     * Filled lazily by the first successful getActivity call.
     */
    public Activity activity;
    public Object host;

    @Override
    public void dispatchStart() {
        onStart();
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void dispatchCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    /**
     * The activity must be an instance of the fragment activity class ReflectHelper resolved, or a
     * ClassCastException is thrown; executePendingTransactions runs last, so the fragment is
     * attached before this returns.
     */
    @Override
    public void bindFragment(ZjFragment fragment, int containerId) throws Throwable {
        // 添加
        if (null == ReflectHelper.fragmentActivityClass || !ReflectHelper.fragmentActivityClass.isInstance(getActivity())) {
            throw new ClassCastException(getActivity().getClass().getName() + "can not be cast to " + ReflectHelper.fragmentActivityClass);
        }
        Object fragmentManager = ReflectHelper.getSupportFragmentManager(getActivity());
        Object transaction = ReflectHelper.beginTransaction(fragmentManager);
        ReflectHelper.add(transaction, containerId, fragment);
        ReflectHelper.show(transaction, fragment);
        ReflectHelper.commit(transaction);
        ReflectHelper.executePendingTransactions(fragmentManager);
    }

    @Override
    public void setHost(Object host) {
        this.host = host;
    }

    @Override
    public boolean dispatchKeyDown(int keyCode) {
        return onKeyDown(keyCode);
    }

    /**
     * Default reports the item as not handled.
     */
    public boolean onOptionsItemSelected(@Nullable MenuItem item) {
        return false;
    }

    @Override
    public void dispatchResume() {
        onResume();
    }

    public abstract void onCreate(Bundle savedInstanceState);

    @Override
    public boolean dispatchMenuItem(Object item) {
        // Anything that is not a MenuItem reaches the hook as null.
        return onOptionsItemSelected(item instanceof MenuItem ? (MenuItem) item : null);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void dispatchPause() {
        onPause();
    }

    @Override
    public void dispatchStop() {
        onStop();
    }

    public void onStart() {
    }

    /**
     * Default leaves the key unhandled.
     */
    public boolean onKeyDown(int keyCode) {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void dispatchRestart() {
        onRestart();
    }

    public void onDestroy() {
    }

    public void onStop() {
    }

    @Override
    public void dispatchDestroy() {
        onDestroy();
    }

    public void onRestart() {
    }

    /**
     * getDeclaredMethod finds only methods declared on the host's own class, including private
     * ones after setAccessible; a missing method or a null host is silently ignored.
     */
    public void showHostActionBar() {
        try {
            Method m = host.getClass().getDeclaredMethod("showActionBar");
            m.setAccessible(true);
            m.invoke(host);
        } catch (Throwable th) {

        }
    }

    public void showHostCloseButton() {
        try {
            Method m = host.getClass().getDeclaredMethod("showCloseBtn");
            m.setAccessible(true);
            m.invoke(host);
        } catch (Throwable th) {

        }
    }

    /**
     * Returns the cached activity once reflection has succeeded; on failure it returns null and
     * tries again on the next call.
     */
    public Activity getActivity() {
        if (null == activity) {
            try {
                Method m = host.getClass().getDeclaredMethod("getActivity");
                m.setAccessible(true);
                return activity = (Activity) m.invoke(host);
            } catch (Throwable th) {

            }
        }
        return activity;
    }
}
