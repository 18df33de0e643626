package com.zj.zjsdkplug.internal.util;

import com.zj.zjsdkplug.internal.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;

/**
 * 配置文件读写，文件位于 filesDir，UTF-8
 */
public class FileStore {

    public static File file(String name) {
        return new File(AppContext.getInstance().getContext().getFilesDir(), name);
    }

    public static String read(String name) {
        try (InputStream in = new FileInputStream(file(name))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StringCodec.UTF_8);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean write(String name, String value) {
        try (OutputStream out = new FileOutputStream(file(name))) {
            out.write(StringUtils.nullToEmpty(value).getBytes(StringCodec.UTF_8));
            return true;
        } catch (Throwable e) {
            Logger.warn(name, "write failed", e);
            return false;
        }
    }
}
