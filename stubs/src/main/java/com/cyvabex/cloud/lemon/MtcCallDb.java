// Stand-in for the cloud RTC SDK's call settings (com.cyvabex.cloud.lemon, not served): the call
// engine is not rebuilt, so each setting is accepted (0) and changes nothing.
package com.cyvabex.cloud.lemon;

/**
 * Arguments are never checked or kept: any value, null codec names included, returns 0, and
 * nothing can read a setting back.
 */
public class MtcCallDb {
    public static int Mtc_CallDbSetAecMode(short p0) {
        return 0;
    }

    public static int Mtc_CallDbSetAnUsePresetVideoParams(boolean p0) {
        return 0;
    }

    public static int Mtc_CallDbSetAnVideoRecvResolution(int p0, int p1) {
        return 0;
    }

    public static int Mtc_CallDbSetAnVideoSendFramerate(int p0) {
        return 0;
    }

    public static int Mtc_CallDbSetArsEnable(boolean p0) {
        return 0;
    }

    public static int Mtc_CallDbSetAudioCodecByPriority(String p0, short p1) {
        return 0;
    }

    public static int Mtc_CallDbSetAudioCodecEnable(String p0, boolean p1) {
        return 0;
    }

    public static int Mtc_CallDbSetAudioQos(boolean p0, boolean p1, boolean p2, boolean p3) {
        return 0;
    }

    public static int Mtc_CallDbSetFullScreen(boolean p0) {
        return 0;
    }

    public static int Mtc_CallDbSetResolutionControl(boolean p0) {
        return 0;
    }

    public static int Mtc_CallDbSetRxAnrEnable(boolean p0) {
        return 0;
    }

    public static int Mtc_CallDbSetSrtpCryptoType(int p0) {
        return 0;
    }

    public static int Mtc_CallDbSetVideoArs(boolean p0) {
        return 0;
    }

    public static int Mtc_CallDbSetVideoArsFixBitrate(int p0) {
        return 0;
    }

    public static int Mtc_CallDbSetVideoArsParm(int p0, int p1, int p2, int p3) {
        return 0;
    }

    public static int Mtc_CallDbSetVideoCodecEnable(String p0, boolean p1) {
        return 0;
    }

    public static int Mtc_CallDbSetVideoFramerate(int p0) {
        return 0;
    }

    public static int Mtc_CallDbSetVideoRedFec(boolean p0) {
        return 0;
    }
}
