/*
 * Picks a newer plugin jar from a remote config and downloads it. chooseDexFromConfig keeps the
 * entries whose min/max version range contains the running SDK version and selects the one with
 * the highest dex_ver above the fixed floor 2041804. It then hands that entry's URL and expected
 * MD5 to scheduleDownload. DexDownloadTask streams the file into the directory from ExtDirHelper
 * while hashing it, and records the version and file name in the SDK's shared preferences only
 * when the hash matches. On a mismatch or an error it deletes the file.
 */
package com.zj.zjsdkplug.internal.update;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.task.executor.MainExecutor;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DexUpdater {
    public final static String logTag = "UH";

    /**
     * Does nothing unless both the URL and the MD5 are non-empty. On the main thread the task goes
     * to MainExecutor; on any other thread it runs inline and blocks the caller for the whole
     * download.
     */
    public static void scheduleDownload(int version, String dexUrl, String dexMd5) {
        if (!(TextUtils.isEmpty(dexUrl) || TextUtils.isEmpty(dexMd5))) {
            final DexDownloadTask downloadTask = new DexDownloadTask(dexUrl, version, dexMd5);
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                MainExecutor.getInstance().execute(downloadTask);
            } else {
                downloadTask.run();
            }
        }
    }

    /**
     * Packs major.minor.patch into one int: "2.4.18" gives 2*1000000 + 4*10000 + 18*100 = 2041800.
     * Parts after the third are ignored. Empty input, fewer than three parts or a non-numeric part
     * yields 99999999.
     */
    public static int parseVersionCode(String versionName) {
        if (StringUtils.isNotEmpty(versionName)) {
            String[] splits = versionName.split("\\.");
            if (splits.length > 2) {
                try {
                    return (Integer.parseInt(splits[0]) * 10000 * 100) + (Integer.parseInt(splits[1]) * 10000) + (Integer.parseInt(splits[2]) * 100);
                } catch (Throwable t) {
                    Logger.error(logTag, "format error", t);
                }
            }
        }
        return 99999999; // ver.max
    }

    public static void chooseDexFromConfig(JSONArray dex) {
        if (dex != null) {
            int sdkVersion = parseVersionCode(ZjSdk.getSdkVersion(null));
            // Starting at the floor means only versions strictly above 2041804 qualify. maxV stays
            // null until one qualifies, and the download call is reached only after maxVer has
            // moved, so maxV is set there.
            int maxVer = 2041804;
            JSONObject maxV = null;
            for (int i = 0; i < dex.length(); i++) {
                if (!dex.isNull(i)) {
                    JSONObject v = dex.optJSONObject(i);
                    // A missing or malformed min or max becomes 99999999. A bad max therefore
                    // means no upper bound, while a bad min excludes the entry unless the SDK
                    // version also parsed to 99999999.
                    int minSdkVer = parseVersionCode(v.optString("min")), maxSdkVer = parseVersionCode(v.optString("max"));
                    if (sdkVersion >= minSdkVer && sdkVersion <= maxSdkVer) {
                        String dexVer = v.optString("dex_ver");
                        if (StringUtils.isNotEmpty(dexVer)) {
                            // A non-numeric dex_ver is logged and left at 0, which never beats the
                            // floor.
                            int version = 0;
                            try {
                                version = Integer.parseInt(dexVer);
                            } catch (NumberFormatException exc) {
                                Logger.error(logTag, "parseInt error", exc);
                            }
                            // The comparison is strict, so on equal versions the earlier entry
                            // wins.
                            if (version > 2041804 && version > maxVer) {
                                maxVer = version;
                                maxV = v;
                            }
                        }
                    }
                }
            }
            if (maxVer > 2041804) {
                scheduleDownload(maxVer, maxV.optString("dex_url"), maxV.optString("dex_md5"));
            }
        }
    }

    public static class DexDownloadTask implements Runnable {
        public final String url, md5, filename, filePath;
        public final int version;

        public DexDownloadTask(String url, int version, String md5) {
            this.url = url;
            this.version = version;
            this.md5 = md5;
            // The name depends only on the version: characters 8 to 23 of StringUtils.md5 of the
            // version string, lower-cased, between "Z" and "J.jar". Downloading the same version
            // again therefore overwrites the same file.
            this.filename = "Z" + StringUtils.md5(String.valueOf(version)).substring(8, 24).toLowerCase(Locale.getDefault()) + "J.jar";
            this.filePath = ExtDirHelper.getExtDirPath() + File.separator + filename;
        }

        @Override
        @SuppressWarnings("all")
        public void run() {
            InputStream input = null;
            OutputStream output = null;
            try {
                Logger.info(logTag, "on start");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                // Connecting and each read wait at most 5 seconds. A timeout throws into the
                // catch, which deletes any partial file.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                input = conn.getInputStream();
                if (input != null) {
                    output = new FileOutputStream(filePath);
                    MessageDigest md5Helper = MessageDigest.getInstance("MD5");
                    StringBuilder md5Builder = new StringBuilder();
                    byte[] buf = new byte[4096];
                    int len;
                    // Writing and hashing share one pass, so the stream is read only once.
                    while ((len = input.read(buf)) != -1) {
                        output.write(buf, 0, len);
                        md5Helper.update(buf, 0, len);
                    }
                    input.close();
                    // The digest is rendered as lower-case two-digit hex, so the expected md5 from
                    // the config must be lower-case for equals to match.
                    for (byte e : md5Helper.digest()) {
                        md5Builder.append(String.format("%02x", e & 0xff));
                    }
                    String sig = md5Builder.toString();
                    // Only a verified file is recorded, under plug_ver and plug_name in the
                    // preferences named after ZjSdk plus "_Config". apply writes to disk
                    // asynchronously.
                    if (md5.equals(sig)) {
                        AppContext.AppContextHolder.getInstance().getContext().getSharedPreferences(ZjSdk.class.getSimpleName() + "_Config", Context.MODE_PRIVATE).edit()
                                .putInt("plug_ver", version)
                                .putString("plug_name", filename)
                                .apply();
                    } else {
                        Logger.info(logTag, "err, a: " + md5 + " & b: " + sig);
                        // On a mismatch the previously recorded plugin values are left untouched.
                        deleteFile();
                    }
                    // Returning here still runs the finally block, which closes the output stream.
                    return;
                }
                Logger.info(logTag, "getInputStream return null");
            } catch (Throwable t) {
                Logger.error(logTag, "unknown error", t);
                deleteFile();
            } finally {
                try {
                    if (input != null)
                        input.close();
                    if (output != null)
                        output.close();
                } catch (Throwable ignore) {
                }
            }
        }

        /**
         * Any failure, including a SecurityException, is swallowed. The log line records whether
         * the delete succeeded.
         */
        public final void deleteFile() {
            File f = new File(filePath);
            try {
                if (f.exists())
                    Logger.info(logTag, "delete file " + f.delete());
            } catch (Throwable ignore) {
            }
        }
    }
}
