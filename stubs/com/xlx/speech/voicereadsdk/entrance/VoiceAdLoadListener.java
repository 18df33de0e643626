// Stand-in for the xlx voice ad SDK (not served): the voice ad load result.
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {
    void onAdLoadSuccess(String info);

    void onAdLoadError(int code, String message);
}
