/*
 * Checks that native code, reached through ShadowVComMediaProxy.jniCall, starts, feeds and stops
 * hardware H.264 encoders and decoders per channel. Robolectric pass-through codecs are registered
 * for "video/avc" before the SDK starts. An encoder and a decoder are then started on channel 0,
 * and CodecRegistry must hold them in its cache and sessions maps, keyed by channel. Encoding
 * returns data only on a channel with a started encoder. A repeated stop, or a decoder start on
 * another channel with a different first argument, returns 120 instead of 0.
 */
package com.garreza.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import codec.CodecRegistry;
import codec.H264HardDecoder;
import codec.H264HardEncoder;
import vcom.mediasdk.ShadowVComMediaProxy;

@RunWith(RobolectricTestRunner.class)
public class HardCodecTest {
    private final MediaSdkRun run = new MediaSdkRun();

    @After
    public void stop() {
        run.stop();
    }

    /**
     * Any extra arguments become int parameters after the channel, and the Object result is cast
     * and unboxed to int, so a null or non-Integer result fails here.
     */
    private static int call(String method, int channel, int... args) {
        return (Integer) ShadowVComMediaProxy.jniCall(method, parameters(channel, args));
    }

    private static ClassParameter<?>[] parameters(int channel, int... args) {
        // The array has one slot more than args because slot 0 holds the channel; call("X", 0, 23,
        // 64, 48) builds four int parameters in that order.
        ClassParameter<?>[] result = new ClassParameter<?>[args.length + 1];
        result[0] = from(int.class, channel);
        for (int i = 0; i < args.length; i++) {
            result[i + 1] = from(int.class, args[i]);
        }
        return result;
    }

    @Test
    public void nativeCodeDrivesTheH264EncoderAndDecoderPerChannel() {
        // The encoder takes a 64x48 I420 frame of 64*48*3/2 = 4608 bytes in and gives up to 4096
        // out, and the decoder the reverse; both lambdas copy input to output unchanged.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(64 * 48 * 3 / 2, 4096, (in, out) -> out.put(in)));
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 64 * 48 * 3 / 2, (in, out) -> out.put(in)));
        run.start();
        // Both starts follow run.start(), so the SDK is initialised before native code reaches the
        // codecs.
        assertEquals(0, call("JniCallStartHardEncoder", 0, 23, 64, 48, 15, 300, 1));
        assertEquals(0, call("JniCallStartHardDecoder", 0, 23, 64, 48));
        assertTrue(CodecRegistry.getInstance().cache.get(0) instanceof H264HardEncoder);
        assertTrue(CodecRegistry.getInstance().sessions.get(0) instanceof H264HardDecoder);

        byte[] frame = new byte[64 * 48 * 3 / 2];
        assertNotNull(ShadowVComMediaProxy.jniCall("JniCallInputHardEncodeData", from(int.class, 0), from(byte[].class, frame),
                from(int.class, frame.length), from(int.class, 64), from(int.class, 48), from(int.class, 0), from(int.class, 0)));
        // Channel 1 has no encoder, so the same frame gives null instead of encoded data.
        assertNull(ShadowVComMediaProxy.jniCall("JniCallInputHardEncodeData", from(int.class, 1), from(byte[].class, frame),
                from(int.class, frame.length), from(int.class, 64), from(int.class, 48), from(int.class, 0), from(int.class, 0)));

        assertEquals(0, call("JniCallStopHardEncoder", 0));
        assertEquals(0, call("JniCallStopHardDecoder", 0));
        // A second stop on channel 0 no longer finds the encoder and returns 120 rather than 0.
        assertEquals(120, call("JniCallStopHardEncoder", 0));
        // Starting a decoder on channel 1 with 5 in place of 23 returns 120 and, as the next line
        // checks, registers no session for that channel.
        assertEquals(120, call("JniCallStartHardDecoder", 1, 5, 64, 48));
        assertNull(CodecRegistry.getInstance().sessions.get(1));
    }
}
