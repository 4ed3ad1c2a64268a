package app.audio;

import android.content.Context;

import app.util.VComLogUtil;

/**
 * Wraps {@link AudioTrackPlayer} and exposes a create / start / release
 * lifecycle.
 */
public final class MediaFileAudioPlayerHelper {
    public AudioTrackPlayer player = null;

    /**
     * Lazy-init the underlying {@link AudioTrackPlayer}.
     *
     * @return {@code 0} on success or when already created, otherwise the
     * init error code.
     */
    public final int createPlayer(Context context) {
        // Locks on the class, which all helpers share. This lock is separate from
        // AudioTrackPlayer's own lock.
        synchronized (MediaFileAudioPlayerHelper.class) {
            int result = 0;
            if (this.player == null) {
                this.player = new AudioTrackPlayer();
                // When init fails the player is released and cleared, so a later call creates
                // it again.
                result = this.player.init(context);
                if (result != 0) {
                    this.player.release();
                    this.player = null;
                    return result;
                }
                VComLogUtil.logInfo("VComMediaFileAudioPlayerHelper", "Create media file audio player success.");
            } else {
                VComLogUtil.logInfo("VComMediaFileAudioPlayerHelper", "Media file audio player already created.");
            }
            return result;
        }
    }

    /**
     * @return {@code true} when the underlying {@link AudioTrackPlayer}
     * currently has a live {@link android.media.AudioTrack}.
     */
    public final boolean isPlaying() {
        synchronized (MediaFileAudioPlayerHelper.class) {
            return this.player != null ? this.player.isOpen() : false;
        }
    }

    /**
     * Tear down the underlying {@link app.audio.AudioTrackPlayer} in a
     * thread-safe fashion.
     */
    public final void release() {
        synchronized (MediaFileAudioPlayerHelper.class) {
            if (this.player != null) {
                this.player.release();
            }
            this.player = null;
        }
        VComLogUtil.logInfo("VComMediaFileAudioPlayerHelper", "Release media file audio player. ret: 0");
    }

    /**
     * Start the underlying {@link AudioTrackPlayer}.
     */
    public final void start() {
        int ret = 0;
        synchronized (MediaFileAudioPlayerHelper.class) {
            // With no player, ret is -1 and nothing starts.
            if (this.player == null) {
                VComLogUtil.logInfo("VComMediaFileAudioPlayerHelper", "StartAudioPlayer: audio player had been started.");
                ret = -1;
            } else if (!this.player.isOpen()) {
                ret = this.player.start();
            }
        }
        VComLogUtil.logInfo("VComMediaFileAudioPlayerHelper",
                "Start media file audio player: ret:" + ret);
    }
}
