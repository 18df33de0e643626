package com.zj.zjsdkplug.internal.config;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.update.DexUpdater;
import com.zj.zjsdkplug.internal.param.ParamEncoder;
import com.zj.zjsdkplug.internal.record.ConfigRecord;
import com.zj.zjsdkplug.internal.request.ConfRequest;
import com.zj.zjsdkplug.internal.request.ParseRequest;
import com.zj.zjsdkplug.internal.task.executor.MainExecutor;
import com.zj.zjsdkplug.internal.task.executor.ResponseCallback;
import com.zj.zjsdkplug.internal.util.FileStore;
import com.zj.zjsdkplug.internal.util.JsonKeys;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    public static class InstanceHolder {
        public static final ConfigManager instance = new ConfigManager();

        public static ConfigManager get() {
            return instance;
        }
    }

    public AdConfig adConfig;
    public ConfigRecord configRecord;
    public static final long confVersion = 2041300L;

    public static class GammaStore {

        public static final String fileName = "HZ_ZJ_GAMMA";

        public static void writeValue(String value) {
            if (!FileStore.write("HZ_ZJ_GAMMA", value)) {
                Logger.logMessage("HZ_ZJ_GAMMA", "write file failed");
            }
        }

        public static String readValue() {
            return FileStore.read("HZ_ZJ_GAMMA");
        }

        public static String read() {
            return FileStore.read("HZ_ZJ_GAMMA");
        }

        public static void write(String value) {
            writeValue(value);
        }
    }

    public static class ConfPrefs {

        public static void writeConfig(boolean store, @Nullable String confVer) {
            if (store) {
                SharedPreferences.Editor editor = getInstance().prefs.edit();
                editor.putLong("init_ts", System.currentTimeMillis()).putLong("conf", confVersion).putString("app_id", AppContext.AppContextHolder.get().getAppId());
                editor.putString("conf_ver", TextUtils.isEmpty(confVer) ? "" : confVer);
                editor.apply();
            }
        }

        public final SharedPreferences prefs;

        public ConfPrefs() {
            prefs = AppContext.getInstance().getContext().getSharedPreferences("HZ_ZJ_CONF", 0);
        }


        public static long getConfOf(ConfPrefs confPrefs, long fallback) {
            return confPrefs.getConf(fallback);
        }


        public static long getLongOf(ConfPrefs confPrefs, String key, long fallback) {
            return confPrefs.getLong(key, fallback);
        }

        public static String getConfVerOf(ConfPrefs confPrefs) {
            return confPrefs.getConfVer();
        }

        public static void resetConfig() {
            clearConfig();
        }

        public static void saveConfig(boolean store, String confVer) {
            writeConfig(store, confVer);
        }


        public static ConfPrefs getInstance() {
            return instance;
        }

        public static final ConfPrefs instance = new ConfPrefs();


        public static String getAppIdOf(ConfPrefs prefs) {
            return prefs.getAppId();
        }

        public static long getInitTimeOf(ConfPrefs prefs) {
            return prefs.getInitTime();
        }

        public static void clearConfig() {
            writeConfig(false, null);
        }


        public final long getConf(long fallback) {
            return getLong("conf", fallback);
        }

        public final long getLong(String key, long fallback) {
            long value = fallback;
            try {
                value = prefs.getLong(key, fallback);
            } catch (Throwable throwable) {
                // Handle errors silently
            }
            return value;
        }

        public final String getString(String key, String fallback) {
            String value = fallback;

            try {
                value = prefs.getString(key, fallback);
            } catch (Throwable throwable) {
                // Handle errors silently
            }
            return value;
        }

        public final String getAppId() {
            return this.getString("app_id", null);
        }

        public final String getConfVer() {
            return this.getString("conf_ver", null);
        }

        public final long getInitTime() {
            return this.getLong("init_ts", 0L);
        }
    }


    public static ConfigManager getInstance() {
        return ConfigManager.InstanceHolder.get();
    }

    public static void applyConfigOf(ConfigManager manager, String json, String confVer) throws JSONException {
        manager.applyConfig(json, confVer);
    }

    public static void refreshConfigOf(ConfigManager manager, boolean match, String confVer) {
        manager.refreshConfig(match, confVer);
    }

    public static boolean isConfigReady(ConfigManager manager) {
        return manager.loadLocalConfig();
    }

    public static ConfigRecord getConfigRecordOf(ConfigManager manager) {
        return manager.configRecord;
    }

    public static AdConfig getAdConfigOf(ConfigManager manager) {
        return manager.adConfig;
    }



    public boolean isDayChanged() {
        try {
            SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String currentDate = ymdFormat.format(new Date(System.currentTimeMillis()));
            String storedDay = GammaStore.read();

            long storedTimestamp = Long.parseLong(storedDay);
            String storedDate = ymdFormat.format(storedTimestamp);

            return !currentDate.equals(storedDate);
        } catch (Throwable e) {
            return true;
        }
    }

    public void recordCheckTime() {
        GammaStore.writeValue(String.valueOf(System.currentTimeMillis()));
    }

    public void loadConfig() {
        MainExecutor.getInstance().execute(new ConfRequest(new ResponseCallback<String>() {
            @Override
            public void onError(int code, String message, Throwable error) {
                refreshConfig(false, null);
            }

            @Override
            public void onSuccess(String confVer) {
                refreshConfig(true, confVer);
            }
        }));
    }

    public ConfigRecord getConfigRecord() {
        return configRecord;
    }

    public Pair<Integer, AdResponse> findAdConfig(AdResponse data) {
        return adConfig == null
                ? new Pair<>(0, null)
                : adConfig.find(data);
    }

    public String queryAdConfig(String pid) throws JSONException {
        return adConfig == null
                ? ""
                : adConfig.query(ParamEncoder.encode(pid));
    }

    public int getAdInt(String key, int defaultVal) {
        if (key != null) {
            try {
                AdResponse data = adConfig.getById(key);
                if (data != null) {
                    return data.adValue;
                }
            } catch (Throwable ignored) {
            }
        }
        return defaultVal;
    }

    public final boolean loadLocalConfig() {
        if (ConfPrefs.getConfOf(ConfPrefs.getInstance(), confVersion) == confVersion &&
                Objects.equals(ConfPrefs.getAppIdOf(ConfPrefs.getInstance()), AppContext.AppContextHolder.get().getAppId())) {
            String beta = BetaStore.readValue();
            String alpha = AlphaStore.readValue();
            if (StringUtils.isNotEmpty(alpha) && StringUtils.isNotEmpty(beta)) {
                try {
                    adConfig = new AdConfig(beta);
                    configRecord = new ConfigRecord(alpha);
                    configRecord.apply();
                    ConfPrefs.clearConfig();
                    return true;
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
            }
        }
        return false;
    }

    public Pair<Integer, AdResponse> findAdConfig(int bidPrice, String id) {
        return adConfig == null
                ? new Pair<>(0, null)
                : adConfig.find(bidPrice, id);
    }

    public int getIntConfig(String key, int defaultVal) {
        if (StringUtils.isNotEmpty(key)) {
            try {
                AdResponse data = adConfig.getById(key);
                if (data != null) {
                    return data.intValue;
                }
            } catch (Throwable ignored) {
            }
        }
        return defaultVal;
    }

    public static class DeltaFlags {

        public Boolean flagA;
        public Boolean flagB;

        public SharedPreferences prefs;

        public boolean getFlagA() {
            if (this.flagA == null) {
                SharedPreferences sp = this.prefs;
                this.flagA =
                        sp != null && sp.getBoolean("a", false) ? Boolean.TRUE : Boolean.FALSE;
            }
            return this.flagA;
        }


        public static DeltaFlags getInstance() {
            return DeltaHolder.get();
        }

        public static class DeltaHolder {

            public static final DeltaFlags instance = new DeltaFlags();

            public static DeltaFlags get() {
                return DeltaHolder.instance;
            }
        }

        public boolean getFlagB() {
            if (flagA == Boolean.TRUE) {
                flagB = true;
            } else if (flagB == null) {
                flagB = prefs != null && prefs.getBoolean("b", false);
            }
            return flagB;
        }

        public void update(int flagA, int flagB) {
            this.flagA = flagA == 1;
            this.flagB = this.flagA || flagB == 1;
            if (this.prefs != null) {
                try {
                    prefs.edit().putBoolean("a", this.flagA).putBoolean("b", this.flagB).apply();
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
                prefs = null;
            }
        }

        public DeltaFlags() {
            this.flagA = null;
            this.flagB = null;
            try {
                prefs = AppContext.getInstance().getContext().getSharedPreferences("HZ_ZJ_DELTA", 0);
            } catch (Throwable throwable) {
                prefs = null;
            }
        }
    }

    public final void requestConfig(@Nullable final String confVer, final boolean loadLocal) {
        MainExecutor.getInstance().execute(new ParseRequest(new ResponseCallback<LinkedList<String>>() {
            @Override
            public void onSuccess(LinkedList<String> data) {
                try {
                    applyConfig(JsonKeys.decrypt(data.get(0), data.get(1), data.get(2)), confVer);
                } catch (Throwable e) {
                    onError(990002, "解析失败", e);
                }
            }


            @Override
            public void onError(int code, String msg, @Nullable Throwable e) {
                // report only when the local copy was already tried or cannot be loaded
                boolean loaded = !loadLocal && loadLocalConfig();
                if (!loaded) {
                    AppContext.AppContextHolder.get().reportError(code, e == null ? "未知错误" : Log.getStackTraceString(e));
                }
            }
        }));
    }

    public static class AlphaStore {

        public static final String fileName = "HZ_ZJ_ALPHA";

        public static String read() {
            return FileStore.read("HZ_ZJ_ALPHA");
        }

        public static void write(String value) {
            writeValue(value);
        }

        public static void writeValue(String value) {
            if (!FileStore.write("HZ_ZJ_ALPHA", value)) {
                Logger.logMessage("HZ_ZJ_ALPHA", "write file failed");
            }
        }

        public static String readValue() {
            return FileStore.read("HZ_ZJ_ALPHA");
        }
    }


    public final void applyConfig(String json, @Nullable String confVer) throws JSONException {
        JSONObject root = new JSONObject(json);

        JSONArray conf = root.optJSONArray(JsonKeys.decodeField(JsonKeys.recordListKey()));
        JSONArray config = root.optJSONArray(JsonKeys.decodeKey(JsonKeys.adListKey()));

        configRecord = new ConfigRecord(conf);
        adConfig = new AdConfig(config);
        configRecord.apply();

        ConfPrefs.saveConfig(true, confVer);
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    AlphaStore.writeValue(configRecord.serialize());
                } catch (Throwable ignored) {
                }

                try {
                    BetaStore.writeValue(adConfig.serialize());
                } catch (Throwable ignored) {
                }


                try {
                    JSONObject dex = root.optJSONObject(JsonKeys.decodeField(JsonKeys.dexKey()));
                    if (dex != null) {
                        DexUpdater.chooseDexFromConfig(dex.optJSONArray(JsonKeys.decodeKey(JsonKeys.dexListKey())));
                    }

                } catch (Throwable ignored) {

                }
            }
        });
    }

    public static class BetaStore {
        public static final String fileName = "HZ_ZJ_BETA";

        public static String read() {
            return FileStore.read(fileName);
        }

        public static void write(String value) {
            writeValue(value);
        }

        public static String readValue() {
            return FileStore.read(fileName);
        }

        public static void writeValue(String value) {
            if (!FileStore.write(fileName, value)) {
                Logger.logMessage(fileName, "write file failed");
            }
        }
    }

    public final void refreshConfig(boolean match, @Nullable String confVer) {
        String oldConfVer = ConfPrefs.getConfVerOf(ConfPrefs.getInstance());
        ConfPrefs pref = ConfPrefs.getInstance();
        boolean loadLocal = ConfPrefs.getConfOf(pref, confVersion) == confVersion && Objects.equals(ConfPrefs.getAppIdOf(pref), AppContext.AppContextHolder.get().getAppId()) && !TextUtils.isEmpty(oldConfVer);
        if (loadLocal) {
            boolean flag;
            if (!match) {
                long now = System.currentTimeMillis();
                flag = now - ConfPrefs.getInitTimeOf(pref) < 3600000L;
            } else {
                flag = StringUtils.isNotEmpty(confVer) && confVer.equals(oldConfVer);
            }
            if (flag && loadLocalConfig()) {
                return;
            }
            requestConfig(!StringUtils.isNotEmpty(confVer) ? oldConfVer : confVer, flag);
        } else {
            requestConfig(confVer, false);
        }
    }

}
