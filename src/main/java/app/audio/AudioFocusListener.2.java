package app.audio;

import android.media.AudioManager;

import util.LogUtil;

/**
 * Only logs focus changes; playback and capture are not affected.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        LogUtil.logInfo("VComAudioHelper", "Voice audio focus changed, focus:" + focusChange);
        String focusMsg = "";
        // 1 is GAIN, -1 LOSS, -2 LOSS_TRANSIENT, -3 LOSS_TRANSIENT_CAN_DUCK and 3
        // GAIN_TRANSIENT_MAY_DUCK; any other value gets only the first log line.
        if (focusChange == 1) {
            focusMsg = "Gain the voice audio focus.";
        } else if (focusChange == -1) {
            focusMsg = "Loss the voice audio focus.";
        } else if (focusChange == -2) {
            focusMsg = "Loss transient the voice audio focus.";
        } else if (focusChange != -3) {
            switch (focusChange) {
                case 3:
                    focusMsg = "Gain transient the voice audio focus and download volume.";
                    break;
                default:
                    return;
            }
        } else {
            focusMsg = "Loss transient the voice audio focus and download volume.";
        }
        LogUtil.logInfo("VComAudioHelper", focusMsg);
    }
}
