package com.example.zenrimex;

/**
 * <p>Автозаполняемый файл. НЕ РЕДАКТИРОВАТЬ!</p>
 * <p>Содержит все используемые в проекте ссылки на ресурсы.</p>
 */
public final class R {
	private R() { }

	/** Ресурсы - анимация */
	public static final class anim {
		private anim() { }

public static int activity_start_in=0x7f01000c;
public static int activity_start_in_scale=0x7f01000d;
public static int activity_start_out=0x7f01000e;
public static int activity_start_out_scale=0x7f01000f;
public static int choose_window_in=0x7f01001c;
public static int choose_window_out=0x7f01001d;
	}

	/** Ресурсы - массивы */
	public static final class array {
		private array() { }

public static int week_list=0x7f030002;
	}

	/** Ресурсы - атрибуты */
	public static final class attr {
		private attr() { }

public static int bgcolor_f=0x7f04006e;
public static int bgcolor_press_f=0x7f04006f;
public static int height_f=0x7f040208;
public static int radius_f=0x7f040382;
public static int text_f=0x7f040477;
public static int textcolor_f=0x7f040478;
public static int textsize_f=0x7f040479;
	}

	/** Ресурсы - цвета */
	public static final class color {
		private color() { }

public static int BtnOrange_press=0x7f060000;
public static int TextNext_black=0x7f060001;
public static int TextNext_black_a=0x7f060002;
public static int ThemeOrange=0x7f060003;
public static int __picker_common_primary=0x7f060004;
public static int __picker_item_photo_border_n=0x7f060005;
public static int __picker_item_photo_border_selected=0x7f060006;
public static int __picker_pager_bg=0x7f060007;
public static int __picker_text_40=0x7f060008;
public static int __picker_text_80=0x7f060009;
public static int btn_txt_send=0x7f060033;
public static int btn_txt_send_pre=0x7f060034;
public static int c_000000=0x7f060037;
public static int c_020202=0x7f060038;
public static int c_131313=0x7f060039;
public static int c_333333=0x7f06003a;
public static int c_3a3a3a=0x7f06003b;
public static int c_505050=0x7f06003c;
public static int c_666666=0x7f06003d;
public static int c_808080=0x7f06003e;
public static int c_999999=0x7f06003f;
public static int c_E6E6E6=0x7f060040;
public static int c_cecece=0x7f060041;
public static int c_d7d7d7=0x7f060042;
public static int c_ddffffff=0x7f060043;
public static int c_df9e05=0x7f060044;
public static int c_dfdfdf=0x7f060045;
public static int c_e8e8e8=0x7f060046;
public static int c_eeeeee=0x7f060047;
public static int c_f1efef=0x7f060048;
public static int c_f2f2f2=0x7f060049;
public static int c_f40000=0x7f06004a;
public static int c_f92727=0x7f06004b;
public static int c_fafafa=0x7f06004c;
public static int c_fdb307=0x7f06004d;
public static int c_spanline=0x7f06004e;
public static int c_video_call_bg=0x7f06004f;
public static int c_video_call_bg2=0x7f060050;
public static int c_video_nick_color=0x7f060051;
public static int chat_time=0x7f060058;
public static int chat_time_bg=0x7f060059;
public static int colorAccent=0x7f06005b;
public static int colorErrorMeasure=0x7f06005c;
public static int colorPrimary=0x7f06005d;
public static int colorPrimaryDark=0x7f06005e;
public static int colorRedPoint=0x7f06005f;
public static int color_manager_item_tv=0x7f060060;
public static int color_press=0x7f060061;
public static int color_traffic_press=0x7f060064;
public static int dimgray=0x7f06009e;
public static int fbtn_color=0x7f0600c1;
public static int font_color=0x7f0600c3;
public static int frameGray=0x7f0600c6;
public static int gray_bg=0x7f0600c7;
public static int gray_f6=0x7f0600c8;
public static int hintGray=0x7f0600cb;
public static int line_color=0x7f0600dd;
public static int press_common_btn=0x7f0602bc;
public static int press_white=0x7f0602bd;
public static int text_brown=0x7f0602db;
public static int themeColor=0x7f0602dc;
public static int theme_app_bg=0x7f0602dd;
public static int tint_color=0x7f0602de;
public static int title_center_tv=0x7f0602df;
public static int transparent=0x7f0602e4;
public static int white=0x7f06030a;
	}

	/** Ресурсы - размеры */
	public static final class dimen {
		private dimen() { }

public static int __picker_item_directory_height=0x7f070000;
public static int activity_horizontal_margin=0x7f070053;
public static int activity_vertical_margin=0x7f070054;
public static int dp_1=0x7f0700b4;
public static int dp_10=0x7f0700b5;
public static int dp_12=0x7f0700b6;
public static int dp_130=0x7f0700b7;
public static int dp_14=0x7f0700b8;
public static int dp_15=0x7f0700b9;
public static int dp_16=0x7f0700ba;
public static int dp_2=0x7f0700bb;
public static int dp_20=0x7f0700bc;
public static int dp_22=0x7f0700bd;
public static int dp_24=0x7f0700be;
public static int dp_30=0x7f0700bf;
public static int dp_36=0x7f0700c0;
public static int dp_4=0x7f0700c1;
public static int dp_40=0x7f0700c2;
public static int dp_5=0x7f0700c3;
public static int dp_6=0x7f0700c4;
public static int dp_60=0x7f0700c5;
public static int dp_8=0x7f0700c6;
public static int line_height=0x7f0700f4;
public static int sp_10=0x7f070291;
public static int sp_12=0x7f070292;
public static int sp_13=0x7f070293;
public static int sp_14=0x7f070294;
public static int sp_15=0x7f070295;
public static int sp_16=0x7f070296;
public static int sp_18=0x7f070297;
public static int sp_20=0x7f070298;
public static int text_XXL=0x7f0702aa;
	}

	/** Ресурсы - изображения */
	public static final class drawable {
		private drawable() { }

public static int __picker_bg_material_item=0x7f080007;
public static int __picker_camera=0x7f080008;
public static int __picker_checkbox_bg=0x7f080009;
public static int __picker_checkbox_marked=0x7f08000a;
public static int __picker_checkbox_n=0x7f08000b;
public static int __picker_delete=0x7f08000c;
public static int __picker_ic_broken_image_black_48dp=0x7f08000d;
public static int __picker_ic_camera_n=0x7f08000e;
public static int __picker_ic_camera_p=0x7f08000f;
public static int __picker_ic_delete_n=0x7f080010;
public static int __picker_ic_delete_p=0x7f080011;
public static int __picker_ic_photo_black_48dp=0x7f080012;
public static int __picker_photo_bg=0x7f080013;
public static int _picker_ic_back=0x7f080014;
public static int action_window_bg=0x7f080064;
public static int bg_chat_expression=0x7f080081;
public static int border_e6=0x7f080082;
public static int border_edit=0x7f080083;
public static int border_gray=0x7f080084;
public static int border_white=0x7f080085;
public static int btn_argee_ok=0x7f080087;
public static int btn_bg_tranblak=0x7f080088;
public static int btn_chat_delete=0x7f08008a;
public static int btn_common_left_normal=0x7f08008f;
public static int btn_common_left_press=0x7f080090;
public static int btn_common_normal=0x7f080091;
public static int btn_common_one_bg_normal=0x7f080092;
public static int btn_common_one_bg_press=0x7f080093;
public static int btn_common_press=0x7f080094;
public static int btn_talk_press=0x7f08009c;
public static int btn_txt_send=0x7f08009d;
public static int btn_txt_send_border=0x7f08009e;
public static int btn_txt_send_pre_border=0x7f08009f;
public static int chat_add_more=0x7f0800a0;
public static int chat_delete=0x7f0800a1;
public static int chat_delete_pressed=0x7f0800a2;
public static int chat_delete_right=0x7f0800a3;
public static int chat_emoji_1=0x7f0800a4;
public static int chat_emoji_10=0x7f0800a5;
public static int chat_emoji_11=0x7f0800a6;
public static int chat_emoji_12=0x7f0800a7;
public static int chat_emoji_13=0x7f0800a8;
public static int chat_emoji_14=0x7f0800a9;
public static int chat_emoji_15=0x7f0800aa;
public static int chat_emoji_16=0x7f0800ab;
public static int chat_emoji_17=0x7f0800ac;
public static int chat_emoji_18=0x7f0800ad;
public static int chat_emoji_19=0x7f0800ae;
public static int chat_emoji_2=0x7f0800af;
public static int chat_emoji_20=0x7f0800b0;
public static int chat_emoji_21=0x7f0800b1;
public static int chat_emoji_22=0x7f0800b2;
public static int chat_emoji_23=0x7f0800b3;
public static int chat_emoji_24=0x7f0800b4;
public static int chat_emoji_3=0x7f0800b5;
public static int chat_emoji_4=0x7f0800b6;
public static int chat_emoji_5=0x7f0800b7;
public static int chat_emoji_6=0x7f0800b8;
public static int chat_emoji_7=0x7f0800b9;
public static int chat_emoji_8=0x7f0800ba;
public static int chat_emoji_9=0x7f0800bb;
public static int chat_o=0x7f0800bc;
public static int chat_time=0x7f0800bd;
public static int chatfrom_f1=0x7f0800be;
public static int chatfrom_f2=0x7f0800bf;
public static int chatfrom_f3=0x7f0800c0;
public static int chatto_f1=0x7f0800c1;
public static int chatto_f2=0x7f0800c2;
public static int chatto_f3=0x7f0800c3;
public static int common_shape_edit=0x7f0800d8;
public static int contacts_emoji_1=0x7f0800d9;
public static int contacts_emoji_10=0x7f0800da;
public static int contacts_emoji_11=0x7f0800db;
public static int contacts_emoji_12=0x7f0800dc;
public static int contacts_emoji_2=0x7f0800dd;
public static int contacts_emoji_3=0x7f0800de;
public static int contacts_emoji_4=0x7f0800df;
public static int contacts_emoji_5=0x7f0800e0;
public static int contacts_emoji_6=0x7f0800e1;
public static int contacts_emoji_7=0x7f0800e2;
public static int contacts_emoji_8=0x7f0800e3;
public static int contacts_emoji_9=0x7f0800e4;
public static int hint_dialog_bg=0x7f080173;
public static int ic_chat_left=0x7f08017a;
public static int ic_chat_right=0x7f08017b;
public static int ic_chat_unplayed=0x7f08017c;
public static int icon_click_anut_head_portrait=0x7f08018a;
public static int icon_click_father_head_portrait=0x7f08018b;
public static int icon_click_grandfa_head_portrait=0x7f08018c;
public static int icon_click_grandfa_head_portrait_1=0x7f08018d;
public static int icon_click_grandma_head_portrait=0x7f08018e;
public static int icon_click_grandma_head_portrait_1=0x7f08018f;
public static int icon_click_home=0x7f080190;
public static int icon_click_mine=0x7f080191;
public static int icon_click_mother_head_portrait=0x7f080192;
public static int icon_click_positioning=0x7f080193;
public static int icon_click_relative_head_portrait=0x7f080194;
public static int icon_click_uncle_head_portrait=0x7f080195;
public static int icon_close=0x7f080196;
public static int icon_delete=0x7f080197;
public static int icon_delete_record=0x7f080198;
public static int icon_drow_down_triangle=0x7f080199;
public static int icon_drow_left_triangle=0x7f08019a;
public static int icon_home_announcement=0x7f08019b;
public static int icon_home_delect=0x7f08019c;
public static int icon_mine_head_child=0x7f08019d;
public static int icon_mine_head_user=0x7f08019e;
public static int icon_report=0x7f08019f;
public static int icon_return_white2=0x7f0801a1;
public static int icon_status_down=0x7f0801a2;
public static int icon_status_up=0x7f0801a3;
public static int icon_video_conversion=0x7f0801a4;
public static int icon_video_hang_up=0x7f0801a5;
public static int icon_video_hang_up_press=0x7f0801a6;
public static int icon_video_mute=0x7f0801a7;
public static int icon_video_mute_1=0x7f0801a8;
public static int icon_video_through_to=0x7f0801a9;
public static int icon_video_through_to_press=0x7f0801aa;
public static int icon_watch_head_portrait_child=0x7f0801ab;
public static int img_message_center=0x7f0801b3;
public static int img_voice_speaker_false=0x7f0801b4;
public static int img_voice_speaker_true=0x7f0801b5;
public static int input_type_sound=0x7f0801b8;
public static int input_type_text=0x7f0801b9;
public static int loading6=0x7f0801bb;
public static int option_clickfalse_bg=0x7f0801ed;
public static int option_clicknow_bg=0x7f0801ee;
public static int option_renew_down_bg=0x7f0801ef;
public static int option_renew_up_bg=0x7f0801f0;
public static int recording_text_hint_bg=0x7f0801f4;
public static int shape_choose=0x7f0801f9;
public static int shape_toast_bg=0x7f0801fa;
public static int video_btn_bg=0x7f080245;
public static int video_call_handup=0x7f080246;
public static int video_call_speaker=0x7f080247;
public static int video_call_through_to=0x7f080248;
public static int video_frame=0x7f080249;
public static int video_screenshot=0x7f08025f;
public static int voice_from_icon=0x7f08026a;
public static int voice_to_icon=0x7f08026b;
	}

	/** Ресурсы - id */
	public static final class id {
		private id() { }

public static int activity_video_zenrimex_view=0x7f09004a;
public static int add_more_iv=0x7f090056;
public static int add_more_iv2=0x7f090057;
public static int add_more_map=0x7f090058;
public static int add_more_map2=0x7f090059;
public static int btSend=0x7f09009d;
public static int btn_close_soon=0x7f0900a1;
public static int btn_common_dialog_cancel=0x7f0900a2;
public static int btn_common_dialog_postive=0x7f0900a3;
public static int btn_input_sound=0x7f0900a8;
public static int btn_send_txt=0x7f0900ad;
public static int btn_test=0x7f0900ae;
public static int btn_titlebar_left=0x7f0900b0;
public static int btn_titlebar_right=0x7f0900b1;
public static int button=0x7f0900b4;
public static int chatBottonView=0x7f0900ce;
public static int chat_audio_lin=0x7f0900cf;
public static int chat_input_lin=0x7f0900d0;
public static int chat_only_record=0x7f0900d1;
public static int chat_recy=0x7f0900d2;
public static int chat_sound_iv=0x7f0900d3;
public static int chat_swipe=0x7f0900d4;
public static int chat_text_iv=0x7f0900d5;
public static int chat_time=0x7f0900d6;
public static int chronometer_zenrimex_time=0x7f0900e3;
public static int common_dialog_edit=0x7f0900f7;
public static int container=0x7f0900fb;
public static int delete=0x7f09013c;
public static int detail_tv=0x7f090144;
public static int dialog_common_title=0x7f090147;
public static int done=0x7f090153;
public static int et_input_txt=0x7f09016c;
public static int fl_jphoon_large_video_view_container=0x7f090184;
public static int ic_voice=0x7f0901f6;
public static int id_chat_all=0x7f0901fb;
public static int id_sendFail=0x7f0901fc;
public static int id_send_progress=0x7f0901fd;
public static int image_content=0x7f090204;
public static int img_avatar=0x7f090208;
public static int img_titlebar_left=0x7f090209;
public static int img_titlebar_right=0x7f09020a;
public static int ivExpre=0x7f090215;
public static int ivExpreEmpty=0x7f090216;
public static int iv_anyrtv_call_out_handup=0x7f090217;
public static int iv_chat_unplayed=0x7f09021a;
public static int iv_common_loading=0x7f09021c;
public static int iv_dir_cover=0x7f09021f;
public static int iv_jump_news=0x7f090222;
public static int iv_zenrimex_call_in_pickup=0x7f090223;
public static int iv_zenrimex_callin_handup=0x7f090224;
public static int iv_zenrimex_hand_down=0x7f090225;
public static int iv_zenrimex_mute=0x7f090226;
public static int iv_zenrimex_switch_camera=0x7f090227;
public static int iv_marquee_broad=0x7f09022a;
public static int iv_pager=0x7f09022d;
public static int iv_photo=0x7f09022e;
public static int iv_screenshot_view=0x7f090233;
public static int iv_shape=0x7f090234;
public static int iv_window_action=0x7f090237;
public static int iv_yq_wechat_icon=0x7f090238;
public static int layout_camera=0x7f09023f;
public static int layout_head=0x7f090241;
public static int layout_speaker=0x7f090245;
public static int line=0x7f09024c;
public static int list_view=0x7f090259;
public static int llBtnRoot=0x7f09025a;
public static int ll_common_dialog=0x7f090262;
public static int ll_common_dialog_edit=0x7f090263;
public static int ll_common_loading=0x7f090264;
public static int ll_jump_news=0x7f090269;
public static int ll_zenrimex_control=0x7f09026a;
public static int ll_marquee_left=0x7f09026b;
public static int ll_marquee_right_root=0x7f09026c;
public static int marquee_chat=0x7f090277;
public static int marquee_root=0x7f090278;
public static int mic_image=0x7f090297;
public static int mic_image2=0x7f090298;
public static int photoPagerFragment=0x7f0902ee;
public static int photo_picker_iv=0x7f0902ef;
public static int recording_hint=0x7f090315;
public static int recyclerview=0x7f090319;
public static int riv_zenrimex_call_in=0x7f090326;
public static int riv_zenrimex_call_out=0x7f090327;
public static int rl_zenrimex_callin=0x7f09032d;
public static int rl_zenrimex_callout=0x7f09032e;
public static int rl_zenrimex_videos=0x7f09032f;
public static int rl_marquee_close=0x7f090330;
public static int rl_titlebar=0x7f090334;
public static int rv_photos=0x7f09033c;
public static int small_jphoon_video_view_container=0x7f090372;
public static int statusbarutil_fake_status_bar_view=0x7f09038f;
public static int statusbarutil_translucent_view=0x7f090390;
public static int textStatistics=0x7f0903bc;
public static int text_content=0x7f0903c1;
public static int text_name=0x7f0903c5;
public static int text_switcher=0x7f0903c6;
public static int toolbar=0x7f0903da;
public static int tvSend=0x7f0903ef;
public static int tv_anytc_call_in=0x7f0903f3;
public static int tv_common_dialog_tint=0x7f0903f8;
public static int tv_common_loading=0x7f0903f9;
public static int tv_count_hint=0x7f0903fb;
public static int tv_dialog_cancel=0x7f0903fe;
public static int tv_dialog_postive=0x7f090400;
public static int tv_dir_count=0x7f090401;
public static int tv_dir_name=0x7f090402;
public static int tv_zenrimex_call_out=0x7f090407;
public static int tv_net_status=0x7f090409;
public static int tv_open_marquee=0x7f09040a;
public static int tv_speaker=0x7f090416;
public static int tv_titlebar_left=0x7f090418;
public static int tv_titlebar_name=0x7f090419;
public static int tv_titlebar_right=0x7f09041a;
public static int tv_window_action=0x7f09041d;
public static int v_selected=0x7f090429;
public static int view_spanline=0x7f090431;
public static int view_talk=0x7f090434;
public static int voice_lin=0x7f090443;
public static int voice_speaker=0x7f090445;
public static int vp_photos=0x7f090448;
	}

	/** Ресурсы - макеты */
	public static final class layout {
		private layout() { }

public static int __picker_activity_photo_pager=0x7f0c0000;
public static int __picker_activity_photo_picker=0x7f0c0001;
public static int __picker_fragment_photo_picker=0x7f0c0002;
public static int __picker_item_directory=0x7f0c0003;
public static int __picker_item_photo=0x7f0c0004;
public static int __picker_picker_fragment_image_pager=0x7f0c0005;
public static int __picker_picker_item_pager=0x7f0c0006;
public static int __picker_toolbar=0x7f0c0007;
public static int action_list_item=0x7f0c0024;
public static int action_popup_layout=0x7f0c0025;
public static int activity_chat=0x7f0c0026;
public static int activity_detail_text=0x7f0c0027;
public static int activity_ju_phoon_video=0x7f0c0029;
public static int activity_photo_picker=0x7f0c002c;
public static int chat_expression_item=0x7f0c0038;
public static int chat_expression_item_empty=0x7f0c0039;
public static int grid_bt_send_emoji=0x7f0c007f;
public static int item_chat=0x7f0c0093;
public static int item_chat_message_peer_audio=0x7f0c0094;
public static int item_chat_message_peer_emoji=0x7f0c0095;
public static int item_chat_message_peer_image=0x7f0c0096;
public static int item_chat_message_peer_text=0x7f0c0097;
public static int item_chat_message_self_audio=0x7f0c0098;
public static int item_chat_message_self_emoji=0x7f0c0099;
public static int item_chat_message_self_image=0x7f0c009a;
public static int item_chat_message_self_text=0x7f0c009b;
public static int jf_common_dialog_layout=0x7f0c009c;
public static int layout_marquee=0x7f0c009d;
public static int view_titlebar=0x7f0c0111;
	}

	/** Ресурсы - меню */
	public static final class menu {
		private menu() { }

public static int __picker_menu_picker=0x7f0d0000;
public static int __picker_menu_preview=0x7f0d0001;
	}

	/** Ресурсы - изображения */
	public static final class mipmap {
		private mipmap() { }

public static int chat_add_more=0x7f0e0000;
public static int chat_head_default=0x7f0e0001;
public static int chat_map=0x7f0e0002;
public static int chatfrom_f1=0x7f0e0003;
public static int chatfrom_f2=0x7f0e0004;
public static int chatfrom_f3=0x7f0e0005;
public static int chatto_f1=0x7f0e0006;
public static int chatto_f2=0x7f0e0007;
public static int chatto_f3=0x7f0e0008;
public static int icon_avatar_male=0x7f0e001b;
public static int icon_keyboard=0x7f0e001c;
public static int input_type_sound=0x7f0e0022;
public static int input_type_text=0x7f0e0023;
public static int pic_error=0x7f0e002d;
public static int send_fail=0x7f0e002e;
public static int voice=0x7f0e002f;
public static int voice_cancel=0x7f0e0030;
public static int voicesearch_feedback001=0x7f0e0031;
public static int voicesearch_feedback002=0x7f0e0032;
public static int voicesearch_feedback003=0x7f0e0033;
public static int voicesearch_feedback004=0x7f0e0034;
public static int voicesearch_feedback005=0x7f0e0035;
public static int voicesearch_feedback006=0x7f0e0036;
public static int voicesearch_feedback007=0x7f0e0037;
public static int voicesearch_feedback008=0x7f0e0038;
public static int voicesearch_feedback009=0x7f0e0039;
public static int voicesearch_feedback010=0x7f0e003a;
public static int voicesearch_feedback011=0x7f0e003b;
	}

	/** Ресурсы - необработанные файлы */
	public static final class raw {
		private raw() { }

public static int basic_ring1=0x7f100002;
public static int basic_tones2=0x7f100003;
	}

	/** Ресурсы - строки */
	public static final class string {
		private string() { }

public static int __picker_all_image=0x7f110121;
public static int __picker_cancel=0x7f110122;
public static int __picker_confirm_to_delete=0x7f110123;
public static int __picker_delete=0x7f110124;
public static int __picker_deleted_a_photo=0x7f110125;
public static int __picker_done=0x7f110126;
public static int __picker_done_with_count=0x7f110127;
public static int __picker_image_count=0x7f110128;
public static int __picker_image_index=0x7f110129;
public static int __picker_over_max_count_tips=0x7f11012a;
public static int __picker_title=0x7f11012b;
public static int __picker_undo=0x7f11012c;
public static int __picker_yes=0x7f11012d;
public static int answer=0x7f11014d;
public static int audio_sec=0x7f110153;
public static int btn_press_talk=0x7f110157;
public static int btn_up_send=0x7f110158;
public static int call_finishdealy_hint=0x7f110159;
public static int chat=0x7f110181;
public static int copy=0x7f1101b7;
public static int deny_permission_error=0x7f11035c;
public static int do_you_want_to_delete_all_chat_records=0x7f11035d;
public static int hanged_up=0x7f1103cb;
public static int hangup_=0x7f1103cc;
public static int invite_you_to_video_call=0x7f1103ec;
public static int invite_you_to_voice_call=0x7f1103ed;
public static int loading=0x7f1103f9;
public static int loudspeaker=0x7f1103fa;
public static int move_up_to_cancel=0x7f11042b;
public static int mute=0x7f110450;
public static int network_status_1=0x7f110451;
public static int network_status_2=0x7f110452;
public static int network_status_3=0x7f110453;
public static int network_status_4=0x7f110454;
public static int network_status_5=0x7f110455;
public static int network_status_6=0x7f110456;
public static int no_chat_history=0x7f110457;
public static int no_more_chatmessage=0x7f110458;
public static int offline=0x7f110459;
public static int on_call=0x7f11045a;
public static int online=0x7f11045f;
public static int permission_msg_record_audio=0x7f110465;
public static int record_limit=0x7f110478;
public static int record_max=0x7f110479;
public static int release_to_cancel=0x7f11047a;
public static int send=0x7f11047d;
public static int storage_permission_description=0x7f110481;
public static int sure=0x7f110483;
public static int switching_cameras=0x7f110484;
public static int telephone_receiver=0x7f110486;
public static int text_length_limit_alert=0x7f110487;
public static int the_other_party_has_no_network=0x7f110488;
public static int the_other_party_s_network=0x7f110489;
public static int title_video_monito=0x7f11048f;
public static int toals_waiting_for_connection=0x7f110490;
public static int unanswered=0x7f1104c2;
public static int video_call_rejected=0x7f1104de;
public static int video_call_title=0x7f1104df;
public static int yesterday=0x7f1104f4;
	}

	/** Ресурсы - стили */
	public static final class style {
		private style() { }

public static int AppBaseTheme=0x7f12000b;
public static int AppTheme=0x7f12000d;
public static int MDTheme=0x7f120127;
public static int TransparentTheme=0x7f1202c3;
	}

	/** Ресурсы - атрибуты стилей */
	public static final class styleable {
		private styleable() { }

public static int[] FilletButton={
0x7f04006e, 0x7f04006f, 0x7f040208, 0x7f040382, 0x7f040477, 0x7f040478, 0x7f040479
};
public static int FilletButton_bgcolor_f=0;
public static int FilletButton_bgcolor_press_f=1;
public static int FilletButton_height_f=2;
public static int FilletButton_radius_f=3;
public static int FilletButton_text_f=4;
public static int FilletButton_textcolor_f=5;
public static int FilletButton_textsize_f=6;
	}
}
