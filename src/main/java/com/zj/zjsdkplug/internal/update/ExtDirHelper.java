/*
 * Resolves the directory named after ZjSdk plus "_ext" and creates it if needed; downloaded plugin
 * jars are stored there. It sits beside the app's files directory, in the parent of getFilesDir().
 * If creating it throws a SecurityException, a same-named directory under the cache dir is used
 * instead.
 */
package com.zj.zjsdkplug.internal.update;

import android.content.Context;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.app.AppContext;

import java.io.File;

public class ExtDirHelper {
    public static String getExtDirPath() {
        Context context = AppContext.AppContextHolder.getInstance().getContext();
        File extDir = new File(context.getFilesDir().getParent() + File.separator + ZjSdk.class.getSimpleName() + "_ext");
        if (!extDir.exists()) {
            try {
                extDir.mkdir();
            } catch (SecurityException ignore) {
                extDir = new File(context.getCacheDir() + File.separator + ZjSdk.class.getSimpleName() + "_ext");
                if (!extDir.exists()) {
                    extDir.mkdir();
                }
                return extDir.getAbsolutePath();
            }
        }
        return extDir.getAbsolutePath();
    }
}
