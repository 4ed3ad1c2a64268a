/*
 * Holds the string keys and int codes that screens use to pass data in Intent extras, with the
 * video-call keys grouped in the nested Video class. Both classes hold only constants. Several
 * Video keys share their string with another key, so both names address the same extra, and
 * writing one replaces the other in the same Intent.
 */
package com.example.zenrimex.video_call_vendor;

/**
 * app内页面间数据传递 常用 key 变量 定义
 */

public class IntentConstants {

    public static final String HAS_NEW_SYS_NOTIFY = "has_new_sys_notify";

    /**
     * These are plain ints, so the value 1 here equals VENDOR_AGORA, and only the key being read
     * tells the two meanings apart.
     */
    public static final int START_NORAML = 0;    //启动类型：正常
    public static final int START_BY_PUSH = 1;    //启动类型：通过push
    public static final int START_NEW_DEVICE = 2;   //启动类型：引导界面添加完设备

    public static final String START_TYPE = "start_type";
    public static final String WEARER_TYPE = "wearer_type";  //穿戴者身份

    public static final String TARGET_IMEI = "imei"; // 目标 设备imei
    /**
     * The vendor codes are not contiguous: no constant here has the value 2 or 3.
     */
    public static final int VENDOR_AGORA = 1;//声网供应商
    public static final int VENDOR_ZENRIMEX = 4;//Juphoon供应商
    public static final int VENDOR_VCOM = 5;


    public static final String PUSH_TYPE = "push_type"; //push 类型
    public static final String PUSH_IMEI = "currentImei"; //接收到的push 消息带的 imei
    public static final String PAGE_INDEX = "page";
    public static final String NOTIFY_ID = "notifyId";//通知的id

    public static final String HEALTH_CMD_TYPE = "cmd_type"; // 测量指令 类型

    public static final String HEALTH_MEASURE_MODE = "measure_mode";
    public static final String HEALTH_MEASURE_LEVLES = "measure_levels";

    public static final String GROUP_ID = "groupId";
    public static final String CONSTANTS_DEFAULT_PASSWORD = "password_to_easy";//默认密码

public static class Video{
    /**
     * Same string as VIDEO_CHANNEL_ID below, so both names read and write one extra.
     */
    public static final String AGORA_VIDEO_CHANNEL_ID = "channel_id";
    public static final String AGORA_VIDEO_USER_ID = "user_uid";
    public static final String AGORA_TOKEN = "agora_token";
    public static final String MONITORING_AND_CALLING = "monitoring_and_calling";
    public static final String AGORA_APP_ID = "agora_app_id";
    /**
     * Same string as TARGET_IMEI in the outer class.
     */
    public static final String AGORA_DEVICE_IMEI = "imei";
    /**
     * The ZENRIMEX_VIDEO_ keys for the device imei, phone account, platform and watch account
     * match the strings of the VIDEO_ keys below. The width and height keys differ from the
     * VIDEO_PHONE_ ones, so those stay separate extras.
     */
    public static final String ZENRIMEX_VIDEO_DEVICE_IMEI = "video_imei";
    public static final String ZENRIMEX_VIDEO_PHONE_ACCOUNT = "user_account";
    public static final String ZENRIMEX_VIDEO_PHONE_PWD = "password";
    public static final String ZENRIMEX_VIDEO_WATCH_PLATFORM = "platform";
    public static final String ZENRIMEX_VIDEO_WATCH_ACCOUNT = "device_account";
    public static final String ZENRIMEX_VIDEO_WATCH_DISWIDTH = "watch_width";
    public static final String ZENRIMEX_VIDEO_WATCH_DISHEIGHT = "watch_height";
    public static final String ZENRIMEX_DEFAULT_PWD = "111111";
    public static final String VCOM_VIDEO_SERVER_ADDRESS = "server_address";
    /**
     * Its noted meaning matches VIDEO_DIRECTION, but the string differs, so the two are separate
     * extras and setting one does not set the other.
     */
    public static final String CALLTYPE = "call_type_sl"; //0-手表主动拨号, 1-APP主动拨号
    public static final String VIDEO_PHONE_ACCOUNT = "user_account"; //已注册主账号(调度台)
    public static final String VIDEO_CHANNEL_ID = "channel_id"; //当前用户所在租户id
    public static final String VIDEO_PLATFORM = "platform"; //移动设备公务手机2,手表5,普通手机1
    public static final String VIDEO_PHONE_DISWIDTH = "dis_width";
    public static final String VIDEO_PHONE_DISHEIGHT = "dis_height";
    public static final String VIDEO_MAX_TALK_DURATION = "limit_time";
    public static final String VIDEO_WAIT_DURATION = "wait_time";
    public static final String VIDEO_DEVICE_IMEI = "video_imei"; //已注册设备号, 企业通话时企业id
    public static final String VIDEO_WATCH_ACCOUNT = "device_account"; //已注册设备账号(登陆用), 企业通话时企业账号
    public static final String VIDEO_DIRECTION = "call_type"; //0-手表主动拨号, 1-APP主动拨号
    public static final String VIDEO_RECORD_ID = "video_id";
    public static final String VIDEO_VCOM_BITRATE = "video_vcom_birate";
    public static final String VIDEO_VCOM_FPS = "video_vcom_fps";
    public static final String VIDEO_VENDOR = "video_vendor";
    public static final String VIDEO_VCOM_APPKEY = "video_vcom_appkey";
}
}
