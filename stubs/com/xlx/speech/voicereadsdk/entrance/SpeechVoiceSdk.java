// Stand-in for the xlx voice ad SDK (not served): init records the config.
package com.xlx.speech.voicereadsdk.entrance;

import android.content.Context;

import com.xlx.speech.voicereadsdk.bean.VoiceConfig;

public class SpeechVoiceSdk {
    public static String appId;
    public static String appSecret;
    public static VoiceConfig initConfig;

    public static void init(Context context, VoiceConfig config) {
        initConfig = config;
        appId = config.appId;
        appSecret = config.appSecret;
    }
}
