/*
 * Holds the audio and video settings for the media engine as public mutable fields with defaults.
 * Outside this class, instances come from generateByMode or generateDefault, since the constructor
 * is private. generateByMode starts from the field defaults, overrides a subset per mode, and
 * records the mode so modeRTOS and modeSip can test it later. Callers may still change any public
 * field after creation, and toString dumps the values for logging.
 */
package com.zenrimex.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaConfig {
    /**
     * Values for audioAecMode; the default field value is AEC_MODE_SDE.
     */
    public static final int AEC_MODE_AEC = 0;
    public static final int AEC_MODE_OS = 1;
    public static final int AEC_MODE_AES = 2;
    public static final int AEC_MODE_FDE = 3;
    public static final int AEC_MODE_SDE = 4;

    /**
     * Source-only retention, so the annotation does not restrict the values assigned.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AecMode {
    }

    /**
     * Values that select a preset in generateByMode; MODE_360P keeps every field default.
     */
    public static final int MODE_360P = 0;
    public static final int MODE_720P = 1;
    public static final int MODE_INTELLIGENT_HARDWARE = 2;
    public static final int MODE_RTOS = 3;
    public static final int MODE_SIP = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Semicolon-separated codec names; the RTOS, intelligent hardware and SIP presets replace the
     * whole list.
     */
    public String audioEnableCodecs = "opus;AMR;G729";

    public boolean audioAecEnable = true;

    public int audioAecMode = AEC_MODE_SDE;

    public boolean audioArsEnable = true;

    /**
     * Audio bitrate range used when audioArsEnable is true; the RTOS and intelligent hardware
     * presets narrow it to 2 and 12.
     */
    public int audioArsBitrateMin = 20;

    public int audioArsBitrateMax = 75;

    public boolean audioRed = true;

    public boolean audioRxAnr = false;

    public boolean audioRtx = false;

    public boolean audioRxAgc = false;

    public boolean audioQosAec = true;

    public boolean audioQosAnr = true;

    public boolean audioQosAgc = true;

    public boolean audioQosVad = false;

    /**
     * RTOS alone raises this to 40.
     */
    public int audioPacketTime = 20;

    public int audioQosAgcGain = 9;

    public String videoEnableCodecs = "H264-SVC;H264;VP8;AV1";

    /**
     * The receive and send sizes default to 640x360; only MODE_720P raises all four to 1280x720.
     */
    public int videoResolutionRecvWidth = 640;

    public int videoResolutionRecvHeight = 360;

    public int videoResolutionSendWidth = 640;

    public int videoResolutionSendHeight = 360;

    public int videoBitrate = 800;

    public int videoSendFramerate = 24;

    public boolean videoArsEnable = true;

    public int videoArsBitrateMin = 50;

    public int videoArsBitrateMax = 1500;

    public int videoArsFramerateMin = 1;

    public int videoArsFramerateMax = 30;

    public boolean videoRedFec = true;

    public boolean videoRecvFullScreen = true;

    public boolean videoSmallNalu = true;

    public boolean videoResolutionControl = true;

    /**
     * 0 by default; only the RTOS preset sets it, to 1000.
     */
    public int videoKeyPeriod = 0;

    /**
     * Set only by generateByMode in the shown code and read by modeRTOS, modeSip and toString.
     */
    protected
    @Mode
    int mode = MODE_360P;

    // 硬件配置
    static boolean modeHardwareSmall(MediaConfig mediaConfig) {
        return false;
    }

    // RTOS
    static boolean modeRTOS(MediaConfig mediaConfig) {
        // True for a config from generateByMode(MODE_RTOS), unless mode is changed afterwards.
        return mediaConfig.mode == MODE_RTOS;
    }

    static boolean modeSip(MediaConfig mediaConfig) {
        return mediaConfig.mode == MODE_SIP;
    }

    /**
     * Presets layer over the field initializers. An unknown mode falls to default, keeping the
     * 360P values while still storing the given number. generateByMode(MODE_720P) changes only the
     * four resolution fields.
     */
    public static MediaConfig generateByMode(@Mode int mode) {
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.mode = mode;
        switch (mode) {
            case MODE_RTOS:
                // RTOS differs from intelligent hardware only in packet time 40, audioArsEnable
                // false, audioQosVad false and videoKeyPeriod 1000; both lower video to 10 fps at
                // bitrate 50.
                mediaConfig.audioPacketTime = 40;
                mediaConfig.audioArsEnable = false;
                mediaConfig.audioEnableCodecs = "AMR;AMR-WB;PCMA";
                mediaConfig.audioArsBitrateMin = 2;
                mediaConfig.audioArsBitrateMax = 12;
                mediaConfig.audioRed = false;
                mediaConfig.audioQosAec = true;
                mediaConfig.audioQosAnr = false;
                mediaConfig.audioQosAgc = true;
                mediaConfig.audioQosVad = false;
                mediaConfig.videoEnableCodecs = "H264-SVC;H264;VP8;H263-1998;JPEG";
                mediaConfig.videoSendFramerate = 10;
                mediaConfig.videoBitrate = 50;
                mediaConfig.videoRedFec = false;
                mediaConfig.videoResolutionControl = false;
                // These four lines restate the 640x360 defaults.
                mediaConfig.videoResolutionRecvWidth = 640;
                mediaConfig.videoResolutionRecvHeight = 360;
                mediaConfig.videoResolutionSendWidth = 640;
                mediaConfig.videoResolutionSendHeight = 360;
                mediaConfig.videoArsBitrateMin = 10;
                mediaConfig.videoArsBitrateMax = 2000;
                // The adaptive frame-rate ceiling matches the send frame rate of 10 set above.
                mediaConfig.videoArsFramerateMax = 10;
                mediaConfig.videoKeyPeriod = 1000;
                break;
            case MODE_INTELLIGENT_HARDWARE:
                mediaConfig.audioEnableCodecs = "AMR;AMR-WB;PCMA";
                mediaConfig.audioArsBitrateMin = 2;
                mediaConfig.audioArsBitrateMax = 12;
                mediaConfig.audioRed = false;
                mediaConfig.audioQosAec = true;
                mediaConfig.audioQosAnr = false;
                mediaConfig.audioQosAgc = true;
                mediaConfig.audioQosVad = true;
                mediaConfig.videoEnableCodecs = "H264-SVC;H264;VP8;H263-1998;JPEG";
                mediaConfig.videoSendFramerate = 10;
                mediaConfig.videoBitrate = 50;
                mediaConfig.videoRedFec = false;
                mediaConfig.videoResolutionControl = false;
                mediaConfig.videoResolutionRecvWidth = 640;
                mediaConfig.videoResolutionRecvHeight = 360;
                mediaConfig.videoResolutionSendWidth = 640;
                mediaConfig.videoResolutionSendHeight = 360;
                mediaConfig.videoArsBitrateMin = 10;
                mediaConfig.videoArsBitrateMax = 2000;
                mediaConfig.videoArsFramerateMax = 10;
                break;
            case MODE_720P:
                mediaConfig.videoResolutionRecvWidth = 1280;
                mediaConfig.videoResolutionRecvHeight = 720;
                mediaConfig.videoResolutionSendWidth = 1280;
                mediaConfig.videoResolutionSendHeight = 720;
                break;
            case MODE_SIP:
                // SIP swaps the audio codec list and turns audioRed off; audioRtx is already false
                // by default, and video settings stay at their defaults.
                mediaConfig.audioEnableCodecs = "PCMA;PCMU;AMR-WB;G729";
                mediaConfig.audioRtx = false;
                mediaConfig.audioRed = false;
                break;
            case MODE_360P:
            default:
                break;
        }
        return mediaConfig;
    }

    /**
     * Package-private shortcut, equal to generateByMode(MODE_360P).
     */
    static MediaConfig generateDefault() {
        return generateByMode(MODE_360P);
    }

    /**
     * Declared after the methods but still initialized at construction; no preset changes this or
     * audioAgcTarget.
     */
    public int heartbeatTime = 30;

    public int audioAgcTarget = 3;

    /**
     * Private so that outside this class every instance comes from a factory and carries a mode.
     */
    private MediaConfig() {
    }

    @Override
    public String toString() {
        // One "name:value" line per listed field, each ending in a newline.
        return "audioEnableCodecs:" + audioEnableCodecs + "\n" +
                "audioAecEnable:" + audioAecEnable + "\n" +
                "audioAecMode:" + audioAecMode + "\n" +
                "audioArsEnable:" + audioArsEnable + "\n" +
                "audioArsBitrateMin:" + audioArsBitrateMin + "\n" +
                "audioArsBitrateMax:" + audioArsBitrateMax + "\n" +
                "audioRed:" + audioRed + "\n" +
                "audioRxAnr:" + audioRxAnr + "\n" +
                "audioRtx:" + audioRtx + "\n" +
                "audioRxAgc:" + audioRxAgc + "\n" +
                "audioQosAec:" + audioQosAec + "\n" +
                "audioQosAnr:" + audioQosAnr + "\n" +
                "audioQosAgc:" + audioQosAgc + "\n" +
                "audioQosVad:" + audioQosVad + "\n" +
                "audioQosAgcGain:" + audioQosAgcGain + "\n" +
                "videoEnableCodecs:" + videoEnableCodecs + "\n" +
                "videoResolutionRecvWidth:" + videoResolutionRecvWidth + "\n" +
                "videoResolutionRecvHeight:" + videoResolutionRecvHeight + "\n" +
                "videoResolutionSendWidth:" + videoResolutionSendWidth + "\n" +
                "videoResolutionSendHeight:" + videoResolutionSendHeight + "\n" +
                "videoBitrate:" + videoBitrate + "\n" +
                "videoSendFramerate:" + videoSendFramerate + "\n" +
                "videoArsEnable:" + videoArsEnable + "\n" +
                "videoArsBitrateMin:" + videoArsBitrateMin + "\n" +
                "videoArsBitrateMax:" + videoArsBitrateMax + "\n" +
                "videoArsFramerateMin:" + videoArsFramerateMin + "\n" +
                "videoArsFramerateMax:" + videoArsFramerateMax + "\n" +
                "videoRedFec:" + videoRedFec + "\n" +
                "videoRecvFullScreen:" + videoRecvFullScreen + "\n" +
                "videoSmallNalu:" + videoSmallNalu + "\n" +
                "videoResolutionControl:" + videoResolutionControl + "\n" +
                "videoKeyPeriod:" + videoKeyPeriod + "\n" +
                "mode:" + mode + "\n" +
                "heartbeatTime:" + heartbeatTime + "\n";
    }
}
