package com.bw.gamecomb.uc;

public final class R {
	public static final class attr {
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2130968576;
		public static final int activity_vertical_margin = 2130968577;
	}

	public static final class drawable {
		public static final int bitmap = 2130837504;
		public static final int btn_bg_shape = 2130837505;
		public static final int btn_ubg_shape = 2130837506;
		public static final int button_bg = 2130837507;
		public static final int button_close = 2130837508;
		public static final int close_btn_src_normal = 2130837509;
		public static final int closeimg = 2130837510;
		public static final int content_bg = 2130837511;
		public static final int edit_input_shape = 2130837512;
		public static final int editor_shape = 2130837513;
		public static final int fb_48 = 2130837514;
		public static final int ic_launcher = 2130837515;
		public static final int icon = 2130837516;
		public static final int info_bkg = 2130837517;
		public static final int qq_48 = 2130837518;
		public static final int sina_48 = 2130837519;
		public static final int title_btn = 2130837520;
		public static final int top_nav_bg = 2130837521;
		public static final int top_title_bg = 2130837522;
	}

	public static final class id {
		public static final int TextView01 = 2131230751;
		public static final int action_settings = 2131230757;
		public static final int btn_cancel = 2131230724;
		public static final int btn_login = 2131230747;
		public static final int btn_ok = 2131230723;
		public static final int button_fb = 2131230754;
		public static final int button_qq = 2131230752;
		public static final int button_reg = 2131230741;
		public static final int button_sina = 2131230753;
		public static final int editText2 = 2131230731;
		public static final int editText3 = 2131230729;
		public static final int editText4 = 2131230730;
		public static final int edit_account = 2131230739;
		public static final int edit_chat_content = 2131230722;
		public static final int edit_password = 2131230740;
		public static final int editor_view = 2131230736;
		public static final int editor_view2 = 2131230750;
		public static final int image_bg = 2131230725;
		public static final int image_btn_show = 2131230726;
		public static final int img_btn_close = 2131230728;
		public static final int img_show_text = 2131230727;
		public static final int img_title_bg = 2131230732;
		public static final int lab_title = 2131230733;
		public static final int line = 2131230737;
		public static final int linearLayout1 = 2131230745;
		public static final int relativeLayout1 = 2131230746;
		public static final int relativeLayout2 = 2131230749;
		public static final int tableRow1 = 2131230720;
		public static final int tableRow2 = 2131230735;
		public static final int textForgetPasswd = 2131230756;
		public static final int textRegister = 2131230748;
		public static final int textView1 = 2131230721;
		public static final int textView2 = 2131230738;
		public static final int textView3 = 2131230742;
		public static final int textView4 = 2131230743;
		public static final int textView5 = 2131230744;
		public static final int textView6 = 2131230755;
		public static final int webView = 2131230734;
	}

	public static final class layout {
		public static final int edit_input_view = 2130903040;
		public static final int image_layout = 2130903041;
		public static final int l1 = 2130903042;
		public static final int layout = 2130903043;
		public static final int openid_login_view = 2130903044;
		public static final int pay_view = 2130903045;
		public static final int register_view = 2130903046;
		public static final int select_view = 2130903047;
		public static final int select_view_no_openid = 2130903048;
		public static final int test = 2130903049;
	}

	public static final class menu {
		public static final int korea_web_view = 2131165184;
		public static final int login = 2131165185;
	}

	public static final class string {
		public static final int ChatInfo = 2131034143;
		public static final int Money_Info = 2131034140;
		public static final int NikeInfo = 2131034142;
		public static final int UserInfo = 2131034141;
		public static final int action_settings = 2131034148;
		public static final int app_logic_name = 2131034113;
		public static final int app_name = 2131034112;
		public static final int btn_cancel = 2131034132;
		public static final int btn_exit_game = 2131034135;
		public static final int btn_login = 2131034116;
		public static final int btn_ok = 2131034131;
		public static final int btn_onesecondreg = 2131034118;
		public static final int btn_reg = 2131034124;
		public static final int btn_retry = 2131034136;
		public static final int bw_an = 2131034151;
		public static final int desp_exit_game = 2131034137;
		public static final int desp_nousemessage = 2131034115;
		public static final int hello_world = 2131034149;
		public static final int hint_desp_close = 2131034122;
		public static final int hint_edit_account = 2131034114;
		public static final int hint_edit_passwd = 2131034121;
		public static final int hint_edit_passwd_reg = 2131034125;
		public static final int lab_account = 2131034119;
		public static final int lab_download_errmsg = 2131034130;
		public static final int lab_forgetpasswd = 2131034138;
		public static final int lab_noaccount = 2131034117;
		public static final int lab_passwd = 2131034120;
		public static final int lab_reg_info1 = 2131034126;
		public static final int lab_reg_info2 = 2131034127;
		public static final int lab_reg_info3 = 2131034128;
		public static final int lab_reg_title = 2131034123;
		public static final int lab_ver_force_update = 2131034133;
		public static final int lab_ver_update = 2131034134;
		public static final int title_activity_korea_web_view = 2131034150;
		public static final int title_activity_login = 2131034147;
		public static final int title_download_err = 2131034129;
		public static final int update_dialog_message = 2131034145;
		public static final int update_dialog_title = 2131034146;
		public static final int version_unknown = 2131034144;
		public static final int web_title = 2131034139;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131099648;
		public static final int AppTheme = 2131099649;
	}
}
