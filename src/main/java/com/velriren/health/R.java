package com.velriren.health;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f06002b;
    public static int purple_200 = 0x7f0602c6;
    public static int purple_500 = 0x7f0602c7;
    public static int purple_700 = 0x7f0602c8;
    public static int teal_200 = 0x7f0602d6;
    public static int teal_700 = 0x7f0602d7;
    public static int white = 0x7f06030a;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 0x7f08017f;
    public static int ic_launcher_foreground = 0x7f080180;
    public static int icon = 0x7f080189;
    public static int push = 0x7f0801f2;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0018;
    public static int ic_launcher_round = 0x7f0e0019;
    public static int ic_logo = 0x7f0e001a;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f11014e;
    public static int dcloud_feature_speech_baidu_msg_listening_nows = 0x7f110276;
    public static int gcm_defaultSenderId = 0x7f1103c4;
    public static int google_api_key = 0x7f1103c7;
    public static int google_app_id = 0x7f1103c8;
    public static int google_crash_reporting_api_key = 0x7f1103c9;
    public static int google_storage_bucket = 0x7f1103ca;
    public static int project_id = 0x7f110475;
    public static int umcsdk_clause = 0x7f110499;

    private string() {}
  }

  public static final class style {
    public static int Theme_MyApplication = 0x7f12025e;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f140002;
    public static int data_extraction_rules = 0x7f140003;

    private xml() {}
  }
}
