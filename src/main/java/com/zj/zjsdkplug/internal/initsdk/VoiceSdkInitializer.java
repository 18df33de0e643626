/*
 * Initialises the speech voice SDK with an app id and secret, with debug output and toasts both
 * turned off. Any throw during setup is logged and not rethrown, so the caller continues whether
 * or not init worked.
 */
package com.zj.zjsdkplug.internal.initsdk;

import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.zj.zjsdkplug.internal.app.AppContext.AppContextHolder;
import com.zj.zjsdkplug.internal.util.Logger;

public class VoiceSdkInitializer {

    public static final String TAG = "init";

    public static void initVoiceSdk(String appId, String appSecret) {
        try {
            SpeechVoiceSdk.init(AppContextHolder.getInstance().getContext(),
                    new VoiceConfig.Builder()
                            .appId(appId)
                            .appSecret(appSecret)
                            .debug(false)
                            .showToast(false)
                            .build());
        } catch (Throwable e) {
            Logger.log(TAG, "SpeechVoiceSdk error", e);
        }
    }

}
