/*
 * Checks how the media SDK tracks the audio route and the foreground state while a MediaSdkRun
 * session is running. Headset-plug broadcasts, activity stop and start, and looper time are driven
 * by hand, and the fields of the BroadcastHelper singleton are read directly. Each test stops the
 * run afterwards.
 */
package com.garreza.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import broadcast.BroadcastHelper;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    private final MediaSdkRun run = new MediaSdkRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void followsForegroundAndBackgroundAndRoutesAudioToAPluggedHeadset() {
        // After joining the conference, the receiver must be registered and the speaker on.
        run.startInConference("alice", "room1");
        BroadcastHelper helper = BroadcastHelper.getInstance();
        assertNotNull(helper.receiver);
        AudioManager audio = (AudioManager) run.app.getSystemService(android.content.Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());

        // The receiver asks its senders for permission ""; the system, which sends these, has it.
        shadowOf(run.app).grantPermissions("");
        // State 1 means plugged in: audio leaves the speaker and the mode becomes
        // in-communication. State 0 turns the speaker back on.
        run.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        MediaSdkRun.idle();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        run.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        MediaSdkRun.idle();
        assertTrue(audio.isSpeakerphoneOn());

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(helper.isForeground);
        screen.pause().stop();
        // One second after the only activity stops, isForeground is still true; by four seconds in
        // all it is false, so the check fires somewhere after the first second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(helper.isForeground);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(helper.isForeground);
        // Starting again sets isForeground at once, with no wait.
        screen.start();
        assertTrue(helper.isForeground);

        // Leaving the conference must also unregister the receiver.
        assertEquals(0, run.sdk.VCOM_LeaveConference());
        assertNull(helper.receiver);
    }

    @Test
    public void outsideAConferenceNoBackgroundCheckRuns() {
        run.start();
        BroadcastHelper helper = BroadcastHelper.getInstance();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(helper.scheduler);
        assertTrue(helper.isForeground);
    }
}
