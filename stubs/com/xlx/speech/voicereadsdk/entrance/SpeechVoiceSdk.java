// Stand-in for the xlx voice ad SDK (not served): only the version member the plug-in reads.
package com.xlx.speech.voicereadsdk.entrance;

public class SpeechVoiceSdk {

}
