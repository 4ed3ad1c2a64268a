/*
 * Call direction codes: VideoApp passes CALL_IN (1) for received calls and CALL_OUT (2) for placed
 * ones.
 */
package com.example.video.bean;

public class VideoCallConstants {

    public static int CALL_IN = 1;
    public static int CALL_OUT = 2;

}
