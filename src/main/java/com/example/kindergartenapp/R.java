package com.example.kindergartenapp;

public final class R {
    public static final class anim {
        public static final int photo_dialog_in_anim=0x7f040000;
        public static final int photo_dialog_out_anim=0x7f040001;
        public static final int push_bottom_in = 0x7f040002;
        public static final int push_bottom_in2=0x7f040003;
        public static final int push_bottom_out = 0x7f040004;

    }
    public static final class attr {
		public static final int lineSpacing=0x7f010000;
		public static final int tagSpacing=0x7f010001;
		public static final int isFixed=0x7f010002;
		public static final int columnSize=0x7f010003;
		public static final int border_thickness = 0x7f010004;
		public static final int border_inside_color = 0x7f010005;	
		public static final int border_outside_color = 0x7f010006;	
	}
	
		public static final class drawable {
        /*应用程序的图标*/
        public static final int ic_launcher=0x7f020025;
		public static final int arrow=0x7f020000;
		public static final int bangong1=0x7f020001;
		public static final int bangong2=0x7f020002;
        public static final int linearlayout=0x7f02004e;
		public static final int bg_lan=0x7f020004;
        public static final int bg_gv=0x7f020003;
		public static final int bg_xzk=0x7f020005;
        public static final int bootpage=0x7f020006;
		public static final int btn_disable=0x7f020007;
		public static final int btn_normal=0x7f020008;
        public static final int btn_pressed_style=0x7f020009;
		public static final int btn_selected=0x7f02000a;
        public static final int btn_selector=0x7f02000b;
		public static final int btn_style_view=0x7f02000c;
		public static final int btn_style_views=0x7f02000d;
        public static final int checkbox_nor=0x7f02001d;
		public static final int checkbox_checked_style=0x7f02001c;
        public static final int checkbox_checked=0x7f02001b;
		public static final int checkbox_bg=0x7f02001a;
        public static final int button_checked=0x7f02000e;
		public static final int button_delete2=0x7f02000f;
        public static final int button_delete2_active=0x7f020010;
		public static final int button_delete3=0x7f020011;
        public static final int button_login=0x7f020012;
		public static final int button_login2=0x7f020013;
        public static final int button_normal=0x7f020014;
		public static final int button_play=0x7f020015;
        public static final int button_qhzh=0x7f020016;
		public static final int button_stop=0x7f020017;
        public static final int button_tianjia=0x7f020018;
		public static final int button_yjt=0x7f020019;
        public static final int edit_btn_bg=0x7f02001f;
		public static final int eidticobtn_style=0x7f020021;
        public static final int gradient_box=0x7f020022;
		public static final int gradient_box1=0x7f020023;
        public static final int home_btn_bg=0x7f020024;
		public static final int icon=0x7f020026;
		public static final int icon_phone=0x7f020035;
        public static final int icon_about=0x7f020027;
		public static final int icon_yzjs=0x7f020047;
		public static final int icon_delete=0x7f020028;
		public static final int icon_dlhs=0x7f020029;
		public static final int icon_dljc=0x7f02002a;
		public static final int icon_dlrc=0x7f02002b;
		public static final int icon_dlrs=0x7f02002c;
		public static final int icon_kfxykj=0x7f02002d;
        public static final int icon_lock=0x7f02002e;
		public static final int icon_mmbxs=0x7f02002f;
        public static final int icon_mmxs=0x7f020030;
		public static final int icon_notice=0x7f020031;
        public static final int icon_notice2=0x7f020032;
		public static final int icon_password=0x7f020033;
        public static final int icon_password2=0x7f020034;
		public static final int icon_ryzb=0x7f020036;
        public static final int icon_scj=0x7f020037;
        public static final int icon_scj2=0x7f020038;
        public static final int icon_search2=0x7f020039;
        public static final int icon_shjw=0x7f02003a;
        public static final int icon_wdpg=0x7f020040;
        public static final int icon_wdpg2=0x7f020041;
        public static final int icon_xgyhm=0x7f020042;
        public static final int icon_xgyhm2=0x7f020043;
        public static final int icon_xiala=0x7f020044;
        public static final int icon_yjfk=0x7f020045;
        public static final int icon_yjfk2=0x7f020046;
        public static final int icon_yzm=0x7f020048;
        public static final int icon_zxpg=0x7f020049;
        public static final int icon_zxpg2=0x7f02004a;
        public static final int image_zzjsz=0x7f02004b;
        public static final int icon_user=0x7f02003f;
        public static final int invitationimgbtn=0x7f02004d;
        public static final int login_button_shape=0x7f02004f;
		public static final int login_button_shape2=0x7f020050;
        public static final int login_button_shape3=0x7f020051;
        public static final int logo_uer2=0x7f020052;
        public static final int logo_user=0x7f020053;
        public static final int nav_back=0x7f020054;
        public static final int nav_close=0x7f020055;
        public static final int nav_fatie=0x7f020056;
        public static final int nav_zxpg=0x7f020057;
        public static final int nav_zxpg1=0x7f020058;
        public static final int noticebtn_style=0x7f020059;
        public static final int passwordbtn_style=0x7f02005b;
        public static final int reg_pw_btn=0x7f020066;
        public static final int scjbtn_style=0x7f020067;
        public static final int search_ico=0x7f020068;
        public static final int show_panel_shape=0x7f02006a;
        public static final int tab_home=0x7f02006b;
        public static final int tab_home_active=0x7f02006c;
        public static final int tab_mine=0x7f02006d;
        public static final int tab_mine_active=0x7f02006e;
        public static final int tab_search=0x7f02006f;
        public static final int tab_search_active=0x7f020070;
        public static final int tab_sq=0x7f020071;
        public static final int tab_sq_active=0x7f020072;
        public static final int tab_textcolor=0x7f020073;
        public static final int table_frame_gray=0x7f020074;
        public static final int tag_view=0x7f020075;
        public static final int unread_count_bg=0x7f020076;
        public static final int wdpgbtn_style=0x7f020077;
        public static final int yjfkbtn_style=0x7f020079;
        public static final int zxpgbtn_style=0x7f02007a;
        public static final int shezhi=0x7f020069;
        public static final int xlistview_arrow=0x7f020078;
        public static final int icon_shouqi=0x7f02003b;
        public static final int icon_tupian=0x7f02003c;
        public static final int icon_tupian2=0x7f02003d;
        public static final int icon_tupian3=0x7f02003e;
        public static final int photo_camera_normal = 0x7f02005c;
        public static final int photo_camera_pressed = 0x7f02005d;
        public static final int photo_camera_selector = 0x7f02005e;
        public static final int photo_cancel_normal = 0x7f02005f;
        public static final int photo_cancel_pressed = 0x7f020060;
        public static final int photo_cancel_selector = 0x7f020061;
        public static final int photo_choose_bg = 0x7f020062;
        public static final int photo_gallery_normal = 0x7f020063;
        public static final int photo_gallery_pressed = 0x7f020064;
        public static final int photo_gallery_selector = 0x7f020065;
        public static final int community_ico=0x7f02001e;
        public static final int office_ico=0x7f02005a;
        public static final int edit_name_shape=0x7f020020;
        public static final int index_ico=0x7f02004c;
        }
	
	  public static final class id {
		 public static final int indexWebView = 0x7f0a0024;
		 public static final int assessment_back_btn = 0x7f0a0000;
		 public static final int assessment_titleText = 0x7f0a0001;
		 public static final int assessment_info_webview_container = 0x7f0a0002;
		 public static final int community_back_btn = 0x7f0a0003;
		 public static final int community_title = 0x7f0a0004;
		 public static final int community_webview_container = 0x7f0a0005;
		 public static final int info_return_btn = 0x7f0a0006;
		 public static final int info_title = 0x7f0a0007;
		 public static final int info_webview_container = 0x7f0a0009;
		 public static final int searthDetailedOptionbtn = 0x7f0a0008;
		 public static final int back_feedback_btn = 0x7f0a001d;
		 public static final int feedback_subText = 0x7f0a001f;
		 public static final int feedback_text = 0x7f0a0020;
		 public static final int feedback_titleText = 0x7f0a001e;
		 public static final int gridview = 0x7f0a0021;
		 public static final int btnCancel = 0x7f0a001b;
		 public static final int btnDelete = 0x7f0a001c;
		 public static final int btnPositive = 0x7f0a0022;
		 public static final int favoritesCheckBox = 0x7f0a0088;
		 public static final int back_list_btn = 0x7f0a0034;
		 public static final int list_title = 0x7f0a0035;
		 public static final int main_list = 0x7f0a0036;
		 public static final int back_btn = 0x7f0a0093;
		 public static final int titleText = 0x7f0a0094;
		 public static final int autoSearch = 0x7f0a0055;
		 public static final int liftItemImg = 0x7f0a0096;
         public static final int metitleText = 0x7f0a0078;
		 public static final int search_grid = 0x7f0a0057;
		 public static final int seclectAllBtn = 0x7f0a0019;
		 public static final int searchclearBtn = 0x7f0a0056;
		 public static final int liftItemText = 0x7f0a0097;
		 public static final int webview_container = 0x7f0a0095;
		 public static final int seachItemImg = 0x7f0a00a5;
		 public static final int seachItemText  = 0x7f0a00a6;
		 public static final int seachListItemImg=0x7f0a00a7;
	     public static final int seachListItemText=0x7f0a00a8 ;
	     public static final int main_text = 0x7f0a009a;
         public static final int main_title = 0x7f0a0099;
		 public static final int searth_list_return_btn = 0x7f0a0058;
		 public static final int searthListOptionbtn = 0x7f0a0059;
		 public static final int autolistSearch = 0x7f0a005a;
		 public static final int searchlistclearBtn = 0x7f0a005b;
		 public static final int login = 0x7f0a007b;
		 public static final int tupian = 0x7f0a00a2;
		 public static final int paizhao = 0x7f0a00a3;
	     public static final int quxiao = 0x7f0a00a4;
		 public static final int addPanel = 0x7f0a006b;
         public static final int addImgGridView = 0x7f0a006c;
		 public static final int changeClassGrid = 0x7f0a006d;
		 
		 public static final int communityBtn = 0x7f0a0031;
		 public static final int meBtn = 0x7f0a0032;
		 public static final int indexBtn = 0x7f0a002f;
		 public static final int searchBtn = 0x7f0a0030;
		 public static final int rg_main_btns = 0x7f0a002e;
		 public static final int main_titles = 0x7f0a002a;
		 public static final int main_unread_number = 0x7f0a0033;

		 public static final int vPager = 0x7f0a0029;
		 public static final int regText = 0x7f0a0028;
		 public static final int mainLoginbtn = 0x7f0a002c;
		 public static final int mainOptionbtn = 0x7f0a002b;
		 public static final int mainSendbtn = 0x7f0a002d;

		 public static final int textView1 = 0x7f0a0090;
		 public static final int item1 = 0x7f0a0098;
		 public static final int item2 = 0x7f0a009b;
		 public static final int item3 = 0x7f0a009e;
		 public static final int main_img1 = 0x7f0a009d;
		 public static final int main_title1 = 0x7f0a009c;
		 public static final int main_img2 = 0x7f0a00a0;

		 public static final int logOut = 0x7f0a0070;
		 public static final int search_data_list = 0x7f0a0063;
		 public static final int autolistdataSearch = 0x7f0a0061;
		 public static final int searth_list_data_return_btn = 0x7f0a005f;
		 public static final int searthOptionbtn = 0x7f0a0060;
		 public static final int liear = 0x7f0a005c;
		 public static final int main_title2 = 0x7f0a009f;


		 public static final int search_list = 0x7f0a005e;
		 public static final int search_list_grid = 0x7f0a005d;
		 public static final int updata_btn = 0x7f0a0076;
		 public static final int searchdataclearBtn = 0x7f0a0062;

		 public static final int editTextbBtn = 0x7f0a0010;
		 public static final int editAddImg = 0x7f0a000f;
        public static final int itemBox = 0x7f0a008f;
        public static final int rl_layout = 0x7f0a008e;
        public static final int checkbox = 0x7f0a008d;
        public static final int image = 0x7f0a0091;
	 	 public static final int editAddPanel = 0x7f0a0011;
	 	 public static final int editAddImgGridView = 0x7f0a0012;
 		 public static final int editChangeClassGrid = 0x7f0a0013;
         public static final int xlistview_footer_progressbar = 0x7f0a00ac;

		 public static final int xlistview_footer_hint_textview = 0x7f0a00ad;
		 public static final int delImg = 0x7f0a0092;
		 public static final int index_title = 0x7f0a0023;
		 public static final int update_progress = 0x7f0a00a9;
        public static final int pop_layout = 0x7f0a00a1;

		public static final int xlistview_header_text = 0x7f0a00af;
		public static final int xlistview_header_hint_textview = 0x7f0a00b0;
		public static final int xlistview_header_time = 0x7f0a00b1;
		public static final int xlistview_header_arrow = 0x7f0a00b2;
		public static final int xlistview_header_progressbar = 0x7f0a00b3;
		public static final int xlistview_header_content = 0x7f0a00ae;
         public static final int change_password = 0x7f0a004f;
		 public static final int nick_name = 0x7f0a007e;



        public static final int action_settings=0x7f0a00b4;
        public static final int yzjs_btn=0x7f0a00b5;
		public static final int change_invitation_title=0x7f0a000d;
		public static final int edit_invitation=0x7f0a000c;
		public static final int edit_invitation_main=0x7f0a000e;
		public static final int edit_invitation_return_btn=0x7f0a000a;
		public static final int edit_invitation_title=0x7f0a000b;
        public static final int reg=0x7f0a007d;
        public static final int link = 0x7f0a007c;

		public static final int favorites_return_btn=0x7f0a0014;
		public static final int favorites_title=0x7f0a0015;
		public static final int favorites_option=0x7f0a0016;
		public static final int favoritesList=0x7f0a0017;
		public static final int editFavorites=0x7f0a0018;
		public static final int editFavoritesLvList=0x7f0a001a;

		public static final int login_password=0x7f0a0026;
		public static final int login_tel=0x7f0a0025;
		public static final int loginbtn=0x7f0a0027;

		public static final int password_recovery=0x7f0a0045;
		public static final int password_recovery_return_btn=0x7f0a003e;
		public static final int password_recovery_title=0x7f0a003f;
		public static final int recovery_change_password=0x7f0a0047;
		public static final int recovery_end_btn=0x7f0a0048;
		public static final int recovery_next_btn=0x7f0a0043;
		public static final int recovery_password=0x7f0a0046;
		public static final int recovery_return=0x7f0a0044;
		public static final int recovery_tel=0x7f0a0040;
		public static final int recovery_verify_code=0x7f0a0042;
		public static final int verify_code=0x7f0a0041;

		public static final int reg_return_btn=0x7f0a0049;
		public static final int regbtn=0x7f0a0050;
		public static final int regtitleText=0x7f0a004a;
		public static final int reg_password=0x7f0a004e;
		public static final int reg_tel=0x7f0a004b;
		public static final int reg_user=0x7f0a004c;
		public static final int send_verify_code=0x7f0a004d;
		public static final int retrieve_password_return_btn=0x7f0a0051;
		public static final int retrieve_password_title=0x7f0a0052;
		public static final int retrieve_text=0x7f0a0053;
		public static final int retrievebtn=0x7f0a0054;
		public static final int send_invitation_return_btn=0x7f0a0064;
		public static final int send_invitation_title=0x7f0a0065;
		public static final int sub_invitation=0x7f0a0066;
		public static final int sub_invitation_title=0x7f0a0067;
		public static final int sub_invitation_main=0x7f0a0068;
		public static final int textbtn=0x7f0a006a;
		public static final int addImg=0x7f0a0069;
        public static final int imgview=0x7f0a0077;
		public static final int favorites_item_img=0x7f0a008a;
		public static final int favorites_item_time=0x7f0a008b;
		public static final int favorites_item_title=0x7f0a0089;
		public static final int image_item=0x7f0a008c;
		public static final int imageView1=0x7f0a0079;
		public static final int modify_name=0x7f0a007a;
		public static final int modify_password=0x7f0a0071;
		public static final int modify_password_btn=0x7f0a0073;
		public static final int modify_password_return_btn=0x7f0a0037;
		public static final int modify_password_text=0x7f0a0072;
		public static final int modify_password_title=0x7f0a0038;
		public static final int old_pw_change_password=0x7f0a003a;
		public static final int old_pw_text=0x7f0a0039;
		public static final int new_pw_text=0x7f0a003b;
		public static final int new_pw_change_password=0x7f0a003c;
		public static final int modifybtn=0x7f0a003d;
		public static final int set_up_return_btn=0x7f0a006e;
		public static final int set_up_title=0x7f0a006f;
		public static final int updata=0x7f0a0074;
		public static final int updata_text=0x7f0a0075;
		public static final int wdpgbtn=0x7f0a0082;
		public static final int scj_btn=0x7f0a0083;
		public static final int yjfk_btn=0x7f0a0084;
		public static final int eidt_name=0x7f0a0085;
		public static final int editNameCanclBtn=0x7f0a0086;
		public static final int editNameOkBtn=0x7f0a0087;
		public static final int noticeBtn=0x7f0a007f;
		public static final int unread_number=0x7f0a0080;
		public static final int zxpg_btn=0x7f0a0081;
		public static final int tag_btn=0x7f0a00aa;

        public static final int xlistview_footer_content = 0x7f0a00ab;

	     
	 }
	  public static final class menu {
	        public static final int main=0x7f090000;
	    }
	  
	 public static final class string {
       public static final int app_name = 0x7f070000;
       public static final int hello_world = 0x7f070001;
       public static final int action_settings = 0x7f070002;
       public static final int tag_text = 0x7f070003;
       public static final int index_title_text = 0x7f070004;
       public static final int main_title_text = 0x7f070005;
       public static final int dean_introduction_text = 0x7f070006;
       public static final int admission_preparation_text = 0x7f070007;
       public static final int online_assessment_text = 0x7f070008;
       public static final int independent_dining_text = 0x7f070009;
       public static final int independent_sleep_text = 0x7f07000a;
       public static final int independent_drink_text = 0x7f07000b;
       public static final int independent_toilet_text = 0x7f07000c;
       public static final int overcome_school_fear_text = 0x7f07000d;
       public static final int social_intercourse_ability_text = 0x7f07000e;
       public static final int community_title_text = 0x7f07000f;
       public static final int community_send_invitation = 0x7f070010;
       public static final int community_edit_invitation = 0x7f070011;
       public static final int community_sub_invitation = 0x7f070012;
       public static final int community_editsub_invitation = 0x7f070013;
       public static final int community_main_text = 0x7f070014;
       public static final int community_title_txt = 0x7f070016;
       public static final int community_title_tip = 0x7f070015;
       public static final int community_text = 0x7f070019;
       public static final int search_text = 0x7f070018;
       public static final int index_text = 0x7f070017;
       public static final int me_text = 0x7f07001a;
       public static final int login_title = 0x7f07001b;
       public static final int login = 0x7f07001c;
       public static final int login_tel_tip = 0x7f070020;
       public static final int login_password_tip = 0x7f07001e;
       public static final int login_reg = 0x7f07001f;
       public static final int reg_title = 0x7f070021;
       public static final int reg_user_tip = 0x7f070023;
       public static final int reg_tel_tip = 0x7f070022;
       public static final int verify_code_tip = 0x7f070024;
       public static final int sns_verify_code_tip = 0x7f070025;
       public static final int send_verify_code = 0x7f070026;
       public static final int reg_password_tip = 0x7f070027;
       public static final int reg_login = 0x7f070028;
       public static final int recovery_next = 0x7f070029;
       public static final int recovery_end = 0x7f07002a;
       public static final int password_recovery_title = 0x7f07002c;
       public static final int modify_password_tip = 0x7f07002d;
       public static final int modify_password_btn = 0x7f07002e;
       public static final int modify_password_title = 0x7f07002b;
       public static final int retrieve_password_title = 0x7f07002f;
       public static final int retrieve_password_tip = 0x7f070030;
       public static final int retrieve_password_btn = 0x7f070031;
       public static final int change_user = 0x7f070048;

       public static final int introduction_text = 0x7f070032;
       public static final int soft_update_title=0x7f070034;
       public static final int firstlogin=0x7f07001d;
       public static final int soft_update_no=0x7f070033;
       public static final int soft_update_info=0x7f070035;
       public static final int soft_update_updatebtn=0x7f070036;
       public static final int about_us_text = 0x7f070044;
       public static final int exit_login_text = 0x7f070045;
       public static final int favorites_text = 0x7f07003f;
       public static final int feedback_text = 0x7f070040;
       public static final int sub_text = 0x7f070041;
       public static final int download_manager_text = 0x7f070043;
       public static final int notice_announcement_text = 0x7f070042;
       public static final int me_assessment_text = 0x7f07003e;

       public static final int set_up_text = 0x7f07003a;
       public static final int update_text = 0x7f07003d;
       public static final int log_out_text = 0x7f07003b;
       public static final int change_password_text = 0x7f07003c;
       public static final int soft_update_later=0x7f070037;
       public static final int soft_update_cancel=0x7f070039;
       public static final int soft_updating = 0x7f070038;
       public static final int login_text = 0x7f070046;
       public static final int reg_text = 0x7f070047;
         public static final int title_activity_index = 0x7f070049;
	     public static final int title_activity_search = 0x7f07004a;
         public static final int title_activity_community = 0x7f07004b;
         public static final int title_activity_me = 0x7f07004c;
         public static final int title_activity_introduce_ = 0x7f07004d;
         public static final int title_activity_me_ = 0x7f07004e;
	     public static final int title_activity_login = 0x7f07004f;
	     public static final int title_activity_reg = 0x7f070050;
	     public static final int title_activity_modify_password = 0x7f070051;
	     public static final int title_activity_retrieve_password = 0x7f070052;
	     public static final int title_activity_main_list = 0x7f070053;
	     public static final int title_activity_welcome = 0x7f070054;
	     public static final int title_activity_password_recovery = 0x7f070055;
	     public static final int title_activity_password_recoverys = 0x7f070056;
		 public static final int title_activity_set_up = 0x7f070057;
	     public static final int title_activity_search_list = 0x7f070058;
		 	     public static final int title_activity_searth_list_date = 0x7f070059;
		 	     public static final int title_activity_send_invitation = 0x7f07005b;
		 public static final int title_activity_feed_back = 0x7f07005a;
		 public static final int title_activity_favorites = 0x7f07005c;
		 public static final int title_activity_detailed_information = 0x7f07005d;
		 public static final int title_activity_edit_invitation = 0x7f07005e;
		 public static final int title_activity_assessment = 0x7f07005f;
		 public static final int service_urls = 0x7f070060;
		 public static final int service_url = 0x7f070061;
		 public static final int web_html_service_url = 0x7f070062;
		 public static final int show_password = 0x7f070063;
		 public static final int old_password_tip = 0x7f070064;
		 public static final int select_all = 0x7f070065;
		 public static final int cancel = 0x7f070066;
		 public static final int delete = 0x7f070067;
		 public static final int ok = 0x7f070068;
		 public static final int xlistview_header_hint_normal = 0x7f070069;
		 public static final int xlistview_footer_hint_normal = 0x7f07006a;
		 	}

    public static final class layout {
        public static final int activity_main = 0x7f030009;
        public static final int activity_index = 0x7f030007;
        public static final int activity_assessment = 0x7f030000;
        public static final int activity_community = 0x7f030001;
        public static final int ctivity_me = 0x7f030016;
        public static final int activity_login = 0x7f030008;
        public static final int activity_reg = 0x7f03000e;
        public static final int activity_modify_password = 0x7f03000b;
        public static final int activity_retrieve_password = 0x7f03000f;
        public static final int activity_search = 0x7f030010;
        public static final int activity_password_recovery = 0x7f03000c;
        public static final int activity_welcome = 0x7f030015;
        public static final int introduce_activity = 0x7f03001c ;
        public static final int activity_password_recoverys = 0x7f03000d;
		public static final int activity_set_up=0x7f030014;
		public static final int activity_search_list=0x7f030011;
		public static final int activity_send_invitation=0x7f030013;
		public static final int activity_feed_back=0x7f030005;
		public static final int activity_favorites=0x7f030004;
		public static final int activity_detailed_information=0x7f030002;
		public static final int gridview_item=0x7f03001a;
		public static final int edit_user_name=0x7f030017;
		public static final int gridview_item_layout=0x7f03001b;
		public static final int activity_searth_list_date=0x7f030012;
		public static final int activity_edit_invitation=0x7f030003;
		public static final int activity_gallery_layout=0x7f030006;
        public static final int activity_main_list=0x7f03000a;
		public static final int xlistview_header = 0x7f030025;
        public static final int xlistview_footer = 0x7f030024;
        public static final int photo_choose_dialog = 0x7f03001f;
        public static final int softupdate_progress = 0x7f030022;
        public static final int tagview = 0x7f030023;
        public static final int seach_adpter=0x7f030020;
        public static final int seach_list_adpter=0x7f030021;
        public static final int favorites_item=0x7f030018;
        public static final int lifeitem=0x7f03001d;
        public static final int grid_item=0x7f030019;
        public static final int main_list_item = 0x7f03001e;


    }

    public static final class color {
        public static final int accent = 0x7f05000e;
        public static final int background = 0x7f050000;
        public static final int textcolor_checked = 0x7f050001;
        public static final int textcolor = 0x7f050002;
        public static final int home_btn_bg1 = 0x7f050003;
        public static final int home_btn_bg2 = 0x7f050004;
        public static final int griditems_bg = 0x7f050005;
        public static final int commo_text_color = 0x7f050006;
        public static final int line = 0x7f050007;
        public static final int grey = 0x7f050009;
        public static final int title = 0x7f050008;
        public static final int divider = 0x7f050012;
        public static final int edit_name = 0x7f050013;
        public static final int primary = 0x7f05000b;
        public static final int primary_dark = 0x7f05000c;
        public static final int primary_light = 0x7f05000d;
        public static final int white = 0x7f05000a;
        public static final int primary_text = 0x7f05000f;
        public static final int secondary_text = 0x7f050010;
        public static final int icons = 0x7f050011;

    }

    public static final class dimen {

        public static final int button_height = 0x7f060002;
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int bottom_tab_font_size = 0x7f060003;
        public static final int bottom_tab_padding_up = 0x7f060004;
        public static final int bottom_tab_padding_drawable = 0x7f060005;
        public static final int switch_logo_bottom_padding = 0x7f060006;
        public static final int gridPadding = 0x7f060007;
       public static final int checkbox_size = 0x7f060008;
        public static final int btn_radius = 0x7f060009;

    }
	
	  public static final class style {
	        public static final int AppBaseTheme=0x7f080000;
	        public static final int AppTheme=0x7f080001;
	        public static final int transparentFrameWindowStyle=0x7f080002;
	        public static final int main_menu_animstyle=0x7f080003;
	        public static final int main_tab_bottom=0x7f080004;
	        public static final int notitle=0x7f080005;
	        public static final int document_tab_bottom=0x7f080006;
	        public static final int AnimBottom=0x7f080007;
	        public static final int MyDialogStyleBottom=0x7f080008;
	        public static final int CustomCheckboxTheme=0x7f080009;
	        public static final int btn_style=0x7f08000a;
	        public static final int bottom_style=0x7f08000b;
	        public static final int row=0x7f08000c;
	        public static final int fill=0x7f08000d;
	        public static final int title_bar=0x7f08000e;
	        public static final int title_back=0x7f08000f;
	        public static final int title_text=0x7f080010;
	        public static final int page=0x7f080011;
	        public static final int wrap=0x7f080012;
	        public static final int weight=0x7f080013;
	    }
	    public static final class styleable {
        //ImageView属性id定义,用于获取时使用
		    public static final int[] roundedimageview ={R.attr.border_thickness, R.attr.border_inside_color, R.attr.border_outside_color };
		    public static final int roundedimageview_border_thickness = 0;
		    public static final int roundedimageview_border_inside_color = 1;
		    public static final int roundedimageview_border_outside_color = 2;
			
			 public static final int[] TagCloudLayout = new int[] { R.attr.lineSpacing, R.attr.tagSpacing, R.attr.isFixed, R.attr.columnSize };
		    public static final int TagCloudLayout_lineSpacing = 0;
		    public static final int TagCloudLayout_tagSpacing = 1;
		    public static final int TagCloudLayout_isFixed = 2;
		    public static final int TagCloudLayout_columnSize = 3;
		}
}
