/*
 * Turns Android audio focus callbacks into log lines, with one listener instance per focus owner.
 * onAudioFocusChange routes on the voice flag: voice instances go to onVoiceAudioFocusChange, and
 * music instances log inline. Both paths map the same five AudioManager codes to the same kinds of
 * message.
 */
package app.audio;

import android.media.AudioManager;

import app.util.VComLogUtil;

/**
 * Only logs focus changes; playback and capture are not paused or ducked here. The music focus is
 * AudioTrackPlayer's, the voice focus AudioHelper's; each logs under its own tag.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /** True for AudioHelper's voice focus, false for AudioTrackPlayer's music focus. */
    public final boolean voice;

    public AudioFocusListener(boolean voice) {
        this.voice = voice;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (voice) {
            onVoiceAudioFocusChange(focusChange);
            return;
        }
        VComLogUtil.logInfo("VComAudioTrackPlayer", "Music audio focus changed, focus:" + focusChange);
        // Codes follow AudioManager: 1 is AUDIOFOCUS_GAIN, -1 LOSS, -2 LOSS_TRANSIENT, -3
        // LOSS_TRANSIENT_CAN_DUCK and 3 GAIN_TRANSIENT_MAY_DUCK; any other code, such as 2, gets
        // only the generic line above.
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

    private void onVoiceAudioFocusChange(int focusChange) {
        VComLogUtil.logInfo("VComAudioHelper", "Voice audio focus changed, focus:" + focusChange);
        // The message is chosen first and logged once at the end, so unmatched codes can return
        // early without a second line.
        String focusMsg = "";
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
                // Unknown codes, for example 2, leave after the generic log line and never log the
                // empty message.
                default:
                    return;
            }
        } else {
            focusMsg = "Loss transient the voice audio focus and download volume.";
        }
        VComLogUtil.logInfo("VComAudioHelper", focusMsg);
    }
}
