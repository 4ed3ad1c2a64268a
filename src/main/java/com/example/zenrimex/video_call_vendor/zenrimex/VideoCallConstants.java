/*
 * Call direction codes: 1 for incoming, 2 for outgoing.
 */
package com.example.zenrimex.video_call_vendor.zenrimex;

public class VideoCallConstants {

    public static int CALL_IN = 1;
    public static int CALL_OUT = 2;

}
