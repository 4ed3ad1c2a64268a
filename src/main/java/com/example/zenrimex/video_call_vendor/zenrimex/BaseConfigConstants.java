/*
 * Static settings for the video-call module: a debug flag, gender map keys, watch device codes and
 * platform strings, a crash-file folder, app ids and keys, and an init flag for the vendor SDK.
 */
package com.example.zenrimex.video_call_vendor.zenrimex;

import android.os.Environment;

import java.io.File;

public class BaseConfigConstants {
  public static boolean isDebug = true;

  public static final String MAP_MALE = "boy";
  public static final String MAP_FEMALE = "girl";
  /**
   * Evaluated once when the class loads: the external storage root plus a "swatch5" folder.
   */
  public static String CRASH_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
      + File.separator + "swatch5";
  public static final int DEVICE_ASR = 0;
  public static final int DEVICE_HESHUNCHENG = 1;
  public static final int DEVICE_ANDROID_M = 2;
  public static String WATCH_SPREADTRUM_PLATFORM = "spreadtrum";
  public static String WATCH_ASR_PLATFORM = "ASR";
  public static String WATCH_RTOS_PLATFORM = "RTOS";
  public static String WATCH_HESHUNCHENG_PLATFORM = "andorid";

  public static String WATCH_ANDROID_M_PLATFORM = "Android_m";

  public static String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

  /**
   * 1000*60*60*24*2 = 172,800,000 ms, which is two days. The product is computed in int and fits
   * below 2,147,483,647 before being widened to long.
   */
  public static final long PERMISSION_DEILY_MILLIONS = 1000 * 60 * 60 * 24 * 2; //权限弹窗时间间隔

  /**
   * Mutable flag that other code flips once the vendor SDK has initialised.
   */
  public static boolean initSucceedForZenriMex = false;

  public static String ACTION_NEWS = "ZNSH5_NEWS_BROAD";
  public static String WATCK_STORE_KEY = "YOUR_WATCH_STORE_KEY";

  public static String MIUI_PUSH_APP_ID = "YOUR_MIUI_PUSH_APP_ID";
  public static String MIUI_PUSH_APP_KEY = "YOUR_MIUI_PUSH_APP_KEY";
  public static String HMS_APP_ID = "YOUR_HMS_APP_ID";
  public static String UMENG_APP_KEY="YOUR_UMENG_APP_KEY";

  public static String TECENT_MTA_APPID = "YOUR_TENCENT_MTA_APPID";
  public static String TECENT_MTA_APPKEY = "YOUR_TENCENT_MTA_APPKEY";

}
