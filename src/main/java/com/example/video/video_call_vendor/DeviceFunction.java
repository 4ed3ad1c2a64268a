package com.example.video.video_call_vendor;

/**
 * The ordinal is sent as the "monitoring_and_calling" intent extra, so reordering these constants
 * changes the value the receiver sees.
 */
public enum  DeviceFunction {
    FUN_VIDEO_MONITOR,//监控和呼叫
    FUN_MONITOR,//监控
    FUN_VIDEO,//呼叫
    FUN_YUN_PAN
}
