/*
 * Guards an AudioTrackPlayer with a list of user names: stop() leaves the player running while the
 * list is non-empty, and release() tears down both the player and the list.
 */
package app.audio;

import java.util.LinkedList;

import app.util.VComLogUtil;

public final class AudioPlayerHelper {
    public final AudioTrackPlayer player = new AudioTrackPlayer();

    public LinkedList<String> users = null;

    public final boolean isPlaying() {
        return this.player != null ? this.player.isOpen() : false;
    }

    public final void release() {
        if (this.player != null) {
            this.player.release();
        }
        synchronized (this.users) {
            this.users.clear();
            this.users = null;
        }
    }

    public final void stop() {
        boolean inUse;
        // Only the size check holds the list's lock; the player stop runs outside it, and the
        // final log reports 0 even when the stop was refused.
        synchronized (this.users) {
            inUse = this.users.size() != 0;
            if (inUse) {
                VComLogUtil.logInfo("VComAudioPlayerHelper", "Someone use player, can not stop audio player.");
            }
        }

        if (!inUse && this.player != null) {
            this.player.stop();
        }

        VComLogUtil.logInfo("VComAudioPlayerHelper", "StopAudioPlayer: ret:0");
    }
}
