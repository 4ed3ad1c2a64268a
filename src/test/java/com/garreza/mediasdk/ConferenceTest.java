/*
 * Takes a session through login, a conference with a remote user, messages and leaving, while
 * ShadowVComMediaProxy plays the far end. run.events records the callbacks as name[args] strings.
 * Remote actions are injected through the shadow's static methods, and the main looper is idled
 * before events are checked.
 */
package com.garreza.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import vcom.mediasdk.ShadowVComMediaProxy;

@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {
    private final MediaSdkRun run = new MediaSdkRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void logsInHoldsAConferenceWithARemoteUserAndLeaves() {
        run.startInConference("alice", "room1");
        // Login and joining must each give exactly one event, in this order.
        assertEquals(Arrays.asList("OnLoginSystem[alice, 0, 0]", "OnConferenceResult[1, room1, 0]"), run.events);
        assertTrue(VComMediaProxy.getInstance().isLoggedIn);

        ShadowVComMediaProxy.remoteUser("bob", 1);
        // The count of 2 covers alice and the injected bob.
        assertEquals(2, run.sdk.VCOM_GetConferenceUsers("room1"));
        assertEquals(0, run.sdk.VCOM_SendMessage("bob", 1, "hello"));
        assertEquals(0, run.sdk.VCOM_SendMessageByConf("room1", 1, "all"));
        // Sent messages are recorded as target|type|text, whether they go to one user or to the
        // whole room.
        assertEquals(Arrays.asList("bob|1|hello", "room1|1|all"), ShadowVComMediaProxy.sentMessages);
        ShadowVComMediaProxy.remoteMessage("bob", 1, "hi alice");
        MediaSdkRun.idle();
        assertTrue(run.events.contains("OnConferenceUser[bob, 1, room1, bob]"));
        assertTrue(run.events.contains("OnReceiveMessage[bob, 1, hi alice]"));

        // Clearing first leaves only the events caused by leaving.
        run.events.clear();
        assertEquals(0, run.sdk.VCOM_LeaveConference());
        MediaSdkRun.idle();
        assertEquals(Arrays.asList("OnConferenceResult[2, room1, 0]"), run.events);
        assertEquals(0, run.sdk.VCOM_Logout());
        assertFalse(VComMediaProxy.getInstance().isLoggedIn);
    }

    @Test
    public void controlMessagesAreConsumedAndCmdcode4WaitsForParam70() {
        run.startInConference("alice", "room1");
        run.events.clear();
        // Messages carrying a cmdcode are consumed: both 5 and 4 give no event until SDK parameter
        // 70 is set to 1.
        ShadowVComMediaProxy.remoteMessage("bob", 1, "{\"cmdcode\":5,\"data\":\"x\"}");
        ShadowVComMediaProxy.remoteMessage("bob", 1, "{\"cmdcode\":4,\"data\":\"x\"}");
        MediaSdkRun.idle();
        assertEquals(Arrays.asList(), run.events);
        run.sdk.VCOM_SetSDKParamInt(70, 1);
        // Once parameter 70 is 1, cmdcode 4 reaches the app as OnReceiveMessage with its text
        // unchanged.
        ShadowVComMediaProxy.remoteMessage("bob", 1, "{\"cmdcode\":4,\"data\":\"x\"}");
        MediaSdkRun.idle();
        assertEquals(Arrays.asList("OnReceiveMessage[bob, 1, {\"cmdcode\":4,\"data\":\"x\"}]"), run.events);
    }
}
