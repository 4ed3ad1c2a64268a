package com.example.video;

public final class R {
    private R() {}

    public static final class anim {
        public static int activity_start_in = 2130771980;
        public static int activity_start_in_scale = 2130771981;
        public static int activity_start_out = 2130771982;
        public static int activity_start_out_scale = 2130771983;

        private anim() {}
    }

    public static final class attr {
        public static int bgcolor_f = 2130968686;
        public static int bgcolor_press_f = 2130968687;
        public static int height_f = 2130969096;
        public static int radius_f = 2130969474;
        public static int text_f = 2130969719;
        public static int textcolor_f = 2130969720;
        public static int textsize_f = 2130969721;

        private attr() {}
    }

    public static final class color {
        public static int BtnOrange_press = 2131099648;
        public static int TextNext_black = 2131099649;
        public static int TextNext_black_a = 2131099650;
        public static int ThemeOrange = 2131099651;
        public static int c_000000 = 2131099703;
        public static int c_020202 = 2131099704;
        public static int c_131313 = 2131099705;
        public static int c_333333 = 2131099706;
        public static int c_505050 = 2131099708;
        public static int c_666666 = 2131099709;
        public static int c_808080 = 2131099710;
        public static int c_999999 = 2131099711;
        public static int c_E6E6E6 = 2131099712;
        public static int c_cecece = 2131099713;
        public static int c_d7d7d7 = 2131099714;
        public static int c_ddffffff = 2131099715;
        public static int c_df9e05 = 2131099716;
        public static int c_dfdfdf = 2131099717;
        public static int c_e8e8e8 = 2131099718;
        public static int c_f1efef = 2131099720;
        public static int c_f2f2f2 = 2131099721;
        public static int c_f40000 = 2131099722;
        public static int c_f92727 = 2131099723;
        public static int c_fdb307 = 2131099725;
        public static int c_spanline = 2131099726;
        public static int c_video_call_bg = 2131099727;
        public static int c_video_call_bg2 = 2131099728;
        public static int c_video_nick_color = 2131099729;
        public static int colorAccent = 2131099739;
        public static int colorErrorMeasure = 2131099740;
        public static int colorPrimary = 2131099741;
        public static int colorPrimaryDark = 2131099742;
        public static int colorRedPoint = 2131099743;
        public static int color_manager_item_tv = 2131099744;
        public static int color_press = 2131099745;
        public static int color_traffic_press = 2131099748;
        public static int dimgray = 2131099806;
        public static int fbtn_color = 2131099841;
        public static int font_color = 2131099843;
        public static int frameGray = 2131099846;
        public static int gray_bg = 2131099847;
        public static int hintGray = 2131099851;
        public static int press_common_btn = 2131100348;
        public static int press_white = 2131100349;
        public static int themeColor = 2131100380;
        public static int theme_app_bg = 2131100381;
        public static int tint_color = 2131100382;
        public static int title_center_tv = 2131100383;
        public static int white = 2131100426;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165267;
        public static int activity_vertical_margin = 2131165268;
        public static int dp_1 = 2131165364;
        public static int dp_10 = 2131165365;
        public static int dp_12 = 2131165366;
        public static int dp_130 = 2131165367;
        public static int dp_14 = 2131165368;
        public static int dp_15 = 2131165369;
        public static int dp_16 = 2131165370;
        public static int dp_2 = 2131165371;
        public static int dp_20 = 2131165372;
        public static int dp_22 = 2131165373;
        public static int dp_24 = 2131165374;
        public static int dp_30 = 2131165375;
        public static int dp_36 = 2131165376;
        public static int dp_4 = 2131165377;
        public static int dp_40 = 2131165378;
        public static int dp_5 = 2131165379;
        public static int dp_6 = 2131165380;
        public static int dp_60 = 2131165381;
        public static int dp_8 = 2131165382;
        public static int line_height = 2131165428;
        public static int sp_10 = 2131165841;
        public static int sp_12 = 2131165842;
        public static int sp_13 = 2131165843;
        public static int sp_14 = 2131165844;
        public static int sp_15 = 2131165845;
        public static int sp_16 = 2131165846;
        public static int sp_18 = 2131165847;
        public static int sp_20 = 2131165848;
        public static int text_XXL = 2131165866;

        private dimen() {}
    }

    public static final class drawable {
        public static int btn_argee_ok = 2131230855;
        public static int btn_common_left_normal = 2131230863;
        public static int btn_common_left_press = 2131230864;
        public static int btn_common_normal = 2131230865;
        public static int btn_common_one_bg_normal = 2131230866;
        public static int btn_common_one_bg_press = 2131230867;
        public static int btn_common_press = 2131230868;
        public static int common_shape_edit = 2131230936;
        public static int hint_dialog_bg = 2131231091;
        public static int ic_voice_call = 2131231112;
        public static int icon_close = 2131231126;
        public static int icon_delete = 2131231127;
        public static int icon_return_white = 2131231136;
        public static int icon_video_conversion = 2131231140;
        public static int icon_video_hang_up = 2131231141;
        public static int icon_video_hang_up_press = 2131231142;
        public static int icon_video_mute = 2131231143;
        public static int icon_video_mute_1 = 2131231144;
        public static int icon_video_through_to = 2131231145;
        public static int icon_video_through_to_press = 2131231146;
        public static int icon_watch_head_portrait_child = 2131231147;
        public static int img_message_center = 2131231155;
        public static int img_voice_speaker_false = 2131231156;
        public static int img_voice_speaker_true = 2131231157;
        public static int loading6 = 2131231163;
        public static int option_clickfalse_bg = 2131231213;
        public static int option_clicknow_bg = 2131231214;
        public static int option_renew_down_bg = 2131231215;
        public static int option_renew_up_bg = 2131231216;
        public static int shape_toast_bg = 2131231226;
        public static int video_btn_bg = 2131231301;
        public static int video_call_handup = 2131231302;
        public static int video_call_speaker = 2131231303;
        public static int video_call_through_to = 2131231304;

        private drawable() {}
    }

    public static final class id {
        public static int activity_video_zenrimex_view = 2131296330;
        public static int btn_close_soon = 2131296417;
        public static int btn_common_dialog_cancel = 2131296418;
        public static int btn_common_dialog_postive = 2131296419;
        public static int btn_renew = 2131296426;
        public static int btn_titlebar_left = 2131296432;
        public static int btn_titlebar_right = 2131296433;
        public static int chronometer_zenrimex_time = 2131296483;
        public static int common_dialog_edit = 2131296503;
        public static int dialog_cancel = 2131296582;
        public static int dialog_common_title = 2131296583;
        public static int dialog_postive = 2131296584;
        public static int dialog_title_tv = 2131296586;
        public static int f_test = 2131296625;
        public static int f_video_call = 2131296626;
        public static int fl_jphoon_large_video_view_container = 2131296644;
        public static int img = 2131296775;
        public static int img_titlebar_left = 2131296777;
        public static int img_titlebar_right = 2131296778;
        public static int iv_anyrtv_call_out_handup = 2131296791;
        public static int iv_common_loading = 2131296796;
        public static int iv_jump_news = 2131296802;
        public static int iv_zenrimex_call_in_pickup = 2131296803;
        public static int iv_zenrimex_callin_handup = 2131296804;
        public static int iv_zenrimex_hand_down = 2131296805;
        public static int iv_zenrimex_mute = 2131296806;
        public static int iv_zenrimex_switch_camera = 2131296807;
        public static int layout_all_member = 2131296830;
        public static int layout_zenrimex_mute = 2131296834;
        public static int layout_zenrimex_switch = 2131296835;
        public static int layout_speaker = 2131296837;
        public static int line_ok = 2131296851;
        public static int llBtnRoot = 2131296858;
        public static int ll_call_out_control = 2131296862;
        public static int ll_callin_control = 2131296863;
        public static int ll_calling_actions = 2131296864;
        public static int ll_calling_control = 2131296865;
        public static int ll_common_dialog_edit = 2131296867;
        public static int ll_common_loading = 2131296868;
        public static int ll_device_msg = 2131296871;
        public static int ll_dialog_edit = 2131296872;
        public static int ll_jump_news = 2131296873;
        public static int ll_zenrimex_control = 2131296874;
        public static int ll_renew = 2131296879;
        public static int msg_tint = 2131296932;
        public static int number_picker = 2131296981;
        public static int rg_screen = 2131297055;
        public static int riv_st_call_header = 2131297064;
        public static int riv_st_call_name = 2131297065;
        public static int riv_video_header = 2131297066;
        public static int rl_baby_message = 2131297067;
        public static int rl_titlebar = 2131297076;
        public static int rv_family_video_list = 2131297082;
        public static int small_jphoon_video_view_container = 2131297138;
        public static int test = 2131297200;
        public static int tvTitle = 2131297265;
        public static int tv_callout_timer = 2131297269;
        public static int tv_common_dialog_tint = 2131297272;
        public static int tv_common_loading = 2131297273;
        public static int tv_count_hint = 2131297275;
        public static int tv_dialog_cancel = 2131297278;
        public static int tv_dialog_ok = 2131297279;
        public static int tv_dialog_postive = 2131297280;
        public static int tv_net_status = 2131297289;
        public static int tv_overtime = 2131297292;
        public static int tv_speaker = 2131297302;
        public static int tv_titlebar_left = 2131297304;
        public static int tv_titlebar_name = 2131297305;
        public static int tv_titlebar_right = 2131297306;
        public static int tv_video_nick = 2131297307;
        public static int tx_dialog_edit = 2131297310;
        public static int view_spanline = 2131297329;
        public static int voice_speaker = 2131297349;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131492906;
        public static int activity_st_video = 2131492909;
        public static int activity_video2_call = 2131492910;
        public static int activity_window_dialog = 2131492911;
        public static int common_dialog_layout = 2131492923;
        public static int nonet_dialog_layout = 2131493075;
        public static int test_layout = 2131493107;
        public static int view_titlebar = 2131493137;

        private layout() {}
    }

    public static final class mipmap {
        public static int voice = 2131623983;

        private mipmap() {}
    }

    public static final class raw {
        public static int basic_ring1 = 2131755010;
        public static int basic_tones2 = 2131755011;

        private raw() {}
    }

    public static final class string {
        public static int broken_and_reconnected = 2131820886;
        public static int call_finishdealy_hint = 2131820889;
        public static int hanged_up = 2131821515;
        public static int hangup_ = 2131821516;
        public static int initiating_call_request = 2131821547;
        public static int invite_you_to_video_call = 2131821548;
        public static int invite_you_to_voice_call = 2131821549;
        public static int loading = 2131821561;
        public static int loudspeaker = 2131821562;
        public static int mute = 2131821648;
        public static int on_call = 2131821658;
        public static int on_connection = 2131821659;
        public static int switching_cameras = 2131821700;
        public static int telephone_receiver = 2131821702;
        public static int title_video_monito = 2131821711;
        public static int unanswered = 2131821762;
        public static int video_call_title = 2131821791;
        public static int waiting = 2131821792;

        private string() {}
    }

    public static final class style {
        public static int AppBaseTheme = 2131886091;
        public static int AppTheme = 2131886093;
        public static int MDTheme = 2131886375;

        private style() {}
    }

    public static final class styleable {
        public static int FilletButton_bgcolor_f = 0;
        public static int FilletButton_bgcolor_press_f = 1;
        public static int FilletButton_height_f = 2;
        public static int FilletButton_radius_f = 3;
        public static int FilletButton_text_f = 4;
        public static int FilletButton_textcolor_f = 5;
        public static int FilletButton_textsize_f = 6;
        public static int[] FilletButton = { 2130968686, 2130968687, 2130969096, 2130969474, 2130969719, 2130969720, 2130969721 };

        private styleable() {}
    }
}
