// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
// A media channel (the watch and the phone in one room). Joining puts the phone in as its creator;
// remoteJoin and remoteLeave let a run play the watch's part.
package com.zenrimex.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class JCMediaChannel {
    private static JCMediaChannel instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final JCClient client;
    private final JCMediaDevice mediaDevice;
    private final JCMediaChannelCallback callback;
    private final List<JCMediaChannelParticipant> participants = new ArrayList<>();
    private String channelId;

    private JCMediaChannel(JCClient client, JCMediaDevice mediaDevice, JCMediaChannelCallback callback) {
        this.client = client;
        this.mediaDevice = mediaDevice;
        this.callback = callback;
    }

    public static JCMediaChannel create(JCClient client, JCMediaDevice mediaDevice, JCMediaChannelCallback callback) {
        instance = new JCMediaChannel(client, mediaDevice, callback);
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public boolean join(String channelId, Object joinParam) {
        if (channelId == null || this.channelId != null) {
            return false;
        }
        this.channelId = channelId;
        participants.add(new JCMediaChannelParticipant(mediaDevice, client.getUserId(), true, true));
        main.post(() -> callback.onJoin(true, 0, channelId));
        return true;
    }

    public boolean leave() {
        if (channelId == null) {
            return false;
        }
        String left = channelId;
        channelId = null;
        participants.clear();
        main.post(() -> callback.onLeave(0, left));
        return true;
    }

    public boolean stop() {
        main.post(() -> callback.onStop(true, 0));
        return true;
    }

    public boolean enableUploadAudioStream(boolean enable) {
        return channelId != null;
    }

    public boolean enableUploadVideoStream(boolean enable) {
        return channelId != null;
    }

    public List<JCMediaChannelParticipant> getParticipants() {
        return participants;
    }

    public JCMediaChannelParticipant getSelfParticipant() {
        for (JCMediaChannelParticipant participant : participants) {
            if (participant.isSelf()) {
                return participant;
            }
        }
        return null;
    }

    /** The watch joins the channel the phone is in. */
    public static void remoteJoin(String userId) {
        if (instance != null && instance.channelId != null) {
            JCMediaChannelParticipant watch = new JCMediaChannelParticipant(instance.mediaDevice, userId, false, false);
            instance.participants.add(watch);
            instance.main.post(() -> instance.callback.onParticipantJoin(watch));
        }
    }

    /** The watch leaves the channel. */
    public static void remoteLeave() {
        if (instance != null) {
            for (JCMediaChannelParticipant participant : new ArrayList<>(instance.participants)) {
                if (!participant.isSelf()) {
                    instance.participants.remove(participant);
                    instance.main.post(() -> instance.callback.onParticipantLeft(participant));
                }
            }
        }
    }

    public static class PropChangeParam {
    }
}
