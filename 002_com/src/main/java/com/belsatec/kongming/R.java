package com.belsatec.kongming;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int bitmap=0x7f020000;
        public static final int btn_bg_shape=0x7f020001;
        public static final int btn_ubg_shape=0x7f020002;
        public static final int button_bg=0x7f020003;
        public static final int button_close=0x7f020004;
        public static final int close_btn_src_normal=0x7f020005;
        public static final int closeimg=0x7f020006;
        public static final int content_bg=0x7f020007;
        public static final int edit_input_shape=0x7f020008;
        public static final int editor_shape=0x7f020009;
        public static final int fb_48=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int info_bkg=0x7f02000d;
        public static final int qq_48=0x7f02000e;
        public static final int sina_48=0x7f02000f;
        public static final int title_btn=0x7f020010;
        public static final int top_nav_bg=0x7f020011;
        public static final int top_title_bg=0x7f020012;
    }
    public static final class id {
        public static final int TextView01=0x7f08001f;
        public static final int action_settings=0x7f080025;
        public static final int btn_cancel=0x7f080004;
        public static final int btn_login=0x7f08001b;
        public static final int btn_ok=0x7f080003;
        public static final int button_fb=0x7f080022;
        public static final int button_qq=0x7f080020;
        public static final int button_reg=0x7f080015;
        public static final int button_sina=0x7f080021;
        public static final int editText2=0x7f08000b;
        public static final int editText3=0x7f080009;
        public static final int editText4=0x7f08000a;
        public static final int edit_account=0x7f080013;
        public static final int edit_chat_content=0x7f080002;
        public static final int edit_password=0x7f080014;
        public static final int editor_view=0x7f080010;
        public static final int editor_view2=0x7f08001e;
        public static final int image_bg=0x7f080005;
        public static final int image_btn_show=0x7f080006;
        public static final int img_btn_close=0x7f080008;
        public static final int img_show_text=0x7f080007;
        public static final int img_title_bg=0x7f08000c;
        public static final int lab_title=0x7f08000d;
        public static final int line=0x7f080011;
        public static final int linearLayout1=0x7f080019;
        public static final int relativeLayout1=0x7f08001a;
        public static final int relativeLayout2=0x7f08001d;
        public static final int tableRow1=0x7f080000;
        public static final int tableRow2=0x7f08000f;
        public static final int textForgetPasswd=0x7f080024;
        public static final int textRegister=0x7f08001c;
        public static final int textView1=0x7f080001;
        public static final int textView2=0x7f080012;
        public static final int textView3=0x7f080016;
        public static final int textView4=0x7f080017;
        public static final int textView5=0x7f080018;
        public static final int textView6=0x7f080023;
        public static final int webView=0x7f08000e;
    }
    public static final class layout {
        public static final int edit_input_view=0x7f030000;
        public static final int image_layout=0x7f030001;
        public static final int l1=0x7f030002;
        public static final int layout=0x7f030003;
        public static final int openid_login_view=0x7f030004;
        public static final int pay_view=0x7f030005;
        public static final int register_view=0x7f030006;
        public static final int select_view=0x7f030007;
        public static final int select_view_no_openid=0x7f030008;
        public static final int test=0x7f030009;
    }
    public static final class menu {
        public static final int korea_web_view=0x7f070000;
        public static final int login=0x7f070001;
    }
    public static final class string {
        public static final int ChatInfo=0x7f05001f;
        public static final int Money_Info=0x7f05001c;
        public static final int NikeInfo=0x7f05001e;
        public static final int UserInfo=0x7f05001d;
        public static final int action_settings=0x7f050024;
        public static final int app_logic_name=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int btn_cancel=0x7f050014;
        public static final int btn_exit_game=0x7f050017;
        public static final int btn_login=0x7f050004;
        public static final int btn_ok=0x7f050013;
        public static final int btn_onesecondreg=0x7f050006;
        public static final int btn_reg=0x7f05000c;
        public static final int btn_retry=0x7f050018;
        public static final int bw_an=0x7f050027;
        public static final int desp_exit_game=0x7f050019;
        public static final int lab_forgetpasswd=0x7f05001a;
        public static final int desp_nousemessage=0x7f050003;
        public static final int hello_world=0x7f050025;
        public static final int hint_desp_close=0x7f05000a;
        public static final int hint_edit_account=0x7f050002;
        public static final int hint_edit_passwd=0x7f050009;
        public static final int hint_edit_passwd_reg=0x7f05000d;
        public static final int lab_account=0x7f050007;
        public static final int lab_download_errmsg=0x7f050012;
        public static final int lab_noaccount=0x7f050005;
        public static final int lab_passwd=0x7f050008;
        public static final int lab_reg_info1=0x7f05000e;
        public static final int lab_reg_info2=0x7f05000f;
        public static final int lab_reg_info3=0x7f050010;
        public static final int lab_reg_title=0x7f05000b;
        public static final int lab_ver_force_update=0x7f050015;
        public static final int lab_ver_update=0x7f050016;
        public static final int title_activity_korea_web_view=0x7f050026;
        public static final int title_activity_login=0x7f050023;
        public static final int title_download_err=0x7f050011;
        public static final int update_dialog_message=0x7f050021;
        public static final int update_dialog_title=0x7f050022;
        public static final int version_unknown=0x7f050020;
        public static final int web_title=0x7f05001b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
