package com.garreza.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

import app.audio.AudioPlayerHelper;
import vcom.mediasdk.ShadowVComMediaProxy;

@RunWith(RobolectricTestRunner.class)
public class RemoteStreamTest {
    private final MediaSdkRun run = new MediaSdkRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void receivesARemoteUsersAudioAndPlaysIt() throws Exception {
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> played.addAndGet(audioData.length));
        run.startInConference("alice", "room1");
        ShadowVComMediaProxy.remoteUser("bob", 1);
        AudioPlayerHelper remoteAudio = VComMediaProxy.getInstance().audioPlayerHelper;
        assertFalse(ShadowVComMediaProxy.remoteAudio("bob", 0, new byte[320]));

        assertEquals(0, run.sdk.VCOM_GetRemoteMediaStream("bob", 0, 1, 1, ""));
        assertTrue(remoteAudio.isPlaying());
        assertTrue(ShadowVComMediaProxy.remoteAudio("bob", 0, new byte[320]));
        PublishTest.waitFor(() -> {
            ShadowVComMediaProxy.remoteAudio("bob", 0, new byte[320]);
            return played.get() >= 640;
        });

        assertEquals(0, run.sdk.VCOM_CloseRemoteMediaStream("bob", 0, ""));
        assertFalse(remoteAudio.isPlaying());
        assertFalse(ShadowVComMediaProxy.remoteAudio("bob", 0, new byte[320]));
    }
}
