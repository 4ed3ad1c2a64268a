/*
 * Stores permission grant flags, refusal timestamps, privacy-prompt flags and a chat video list in
 * one private SharedPreferences file named "permissionState". init must run first: it creates the
 * static preferences and the single helper, and every instance method reads and writes through
 * them.
 */
package com.example.zenrimex.video_call_vendor.zenrimex;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PermissionSpHelper {
  //获取地理位置权限
  public static final String IS_GRAND_LOCATION = "IS_GRAND_LOCATION";
  public static final String LOCATION_PER_REJECT_TIME = "LOCATION_PER_REJECT_TIME";
  //通讯录权限
  public static final String PER_READ_CONTACTS_TIME = "CALL_PER_READ_CONTACTS_TIME";
  //获取设备信息
  public static final String IS_GRAND_READ_PHONE_STATE = "IS_GRAND_READ_PHONE_STATE";
  public static final String READ_PHONE_STATE_TIME = "READ_PHONE_STATE_TIME";
  //录音权限相关
  public static final String IS_GRAND_READ_AUDIO_RECORD = "IS_GRAND_READ_AUDIO_RECORD";
  public static final String AUDIO_RECORD_PER_TIME = "AUDIO_RECORD_PER_TIME";
  //相机权限
  public static final String IS_GRAND_CAMERA = "IS_GRAND_CAMERA";
  public static final String CAMERA_PER_TIME = "CAMERA_PER_TIME";
  //储存权限
  public static final String IS_GRAND_WRITE_STORAGE = "IS_GRAND_WRITE_STORAGE";
  public static final String WRITE_STORAGE_PER_TIME = "WRITE_STORAGE_PER_TIME";

  //通话拒绝不弹权限开关
  public static final String CALL_PER_REJECT_TIME = "CALL_PER_REJECT_TIME";

  public static final String IS_REFUSE_NORMAL_DO_UUID = "IS_REFUSE_NORMAL_DO_UUID";

  //是否第一次打开隐私协议
  public static final String IS_CHECK_PRIVACY = "IS_CHECK_PRIVACY";

  //是否点了再也不提示
  public static final String NEVER_CHECK_PRIVACY = "NEVER_CHECK_PRIVACY";

  //公聊视频列表
  public static final String CHAT_VIDEO_LIST = "CHAT_VIDEO_LIST";

  /**
   * Source-only annotation that lets lint check key arguments. CALL_PER_REJECT_TIME,
   * IS_REFUSE_NORMAL_DO_UUID, IS_CHECK_PRIVACY, NEVER_CHECK_PRIVACY and CHAT_VIDEO_LIST are left
   * out of it, so passing them draws a lint warning.
   */
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({IS_GRAND_LOCATION, IS_GRAND_READ_PHONE_STATE, IS_GRAND_READ_AUDIO_RECORD
      , IS_GRAND_CAMERA, IS_GRAND_WRITE_STORAGE, LOCATION_PER_REJECT_TIME, READ_PHONE_STATE_TIME
      , AUDIO_RECORD_PER_TIME, CAMERA_PER_TIME, WRITE_STORAGE_PER_TIME, PER_READ_CONTACTS_TIME}
  )
  public @interface SpKey {

  }

  private static PermissionSpHelper mSpHelper;
  private static SharedPreferences sp;

  /**
   * Only the first call uses its context. Later calls ignore the argument and return the same
   * helper.
   */
  public static PermissionSpHelper init(Context context) {
    if (sp == null) {
      sp = context.getSharedPreferences("permissionState", Context.MODE_PRIVATE);
      mSpHelper = new PermissionSpHelper();
    }
    return mSpHelper;
  }

  private PermissionSpHelper() {

  }

  /**
   * apply() updates the in-memory value at once and writes to disk in the background, without
   * reporting failure.
   */
  public void putBoolean(@SpKey String key, boolean value) {
    sp.edit().putBoolean(key, value).apply();
  }

  /**
   * Returns a boxed Boolean that is never null, because the default covers a missing key.
   */
  public Boolean getBoolean(@SpKey String key, boolean defaultValue) {
    return sp.getBoolean(key, defaultValue);
  }

  public void putLong(@SpKey String key, long value) {
    sp.edit().putLong(key, value).apply();
  }

  /**
   * A missing key reads as 0, which cannot be told apart from a stored zero.
   */
  public long getLong(@SpKey String key) {
    return sp.getLong(key, 0);
  }

  public void putString(@SpKey String key, String value) {
    sp.edit().putString(key, value).apply();
  }

  /**
   * Returns null when the key was never stored.
   */
  public String getString(@SpKey String key) {
    return sp.getString(key, null);
  }

  /**
   * Checks for the key first, so a missing key opens no editor at all.
   */
  public void remove(@SpKey String key) {
    if (isExist(key)) {
      SharedPreferences.Editor editor = sp.edit();
      editor.remove(key);
      editor.apply();
    }
  }

  public boolean isExist(@SpKey String key) {
    return sp.contains(key);
  }

}
