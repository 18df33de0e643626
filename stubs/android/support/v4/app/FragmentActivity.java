// Stand-in for the support library's android.support.v4.app.FragmentActivity (not served): an Activity whose
// getSupportFragmentManager() hands on the framework FragmentManager (the ZjFragment stand-in is a framework Fragment).
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
