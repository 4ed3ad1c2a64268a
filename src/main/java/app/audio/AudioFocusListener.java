package app.audio;

import android.media.AudioManager;

import app.util.VComLogUtil;

/**
 * Only logs focus changes; playback is not paused or ducked here.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        VComLogUtil.logInfo("VComAudioTrackPlayer", "Music audio focus changed, focus:" + focusChange);
        // Values are AUDIOFOCUS_GAIN, LOSS, LOSS_TRANSIENT, LOSS_TRANSIENT_CAN_DUCK and
        // GAIN_TRANSIENT_MAY_DUCK. Any other value is logged only by the line above.
        if (focusChange == 1) {
            VComLogUtil.logInfo("VComAudioTrackPlayer", "Gain the music audio focus.");
        } else if (focusChange == -1) {
            VComLogUtil.logInfo("VComAudioTrackPlayer", "Loss the music audio focus.");
        } else if (focusChange == -2) {
            VComLogUtil.logInfo("VComAudioTrackPlayer", "Loss transient the music audio focus.");
        } else if (focusChange == -3) {
            VComLogUtil.logInfo("VComAudioTrackPlayer", "Loss transient the music audio focus and download volume.");
        } else if (focusChange == 3) {
            VComLogUtil.logInfo("VComAudioTrackPlayer", "Gain transient the music audio focus and download volume.");
        }
    }
}
