package com.dornenex.pai;

/**
 * String IDs of type 0x09, from 0x7F090000 (blue) to 0x7F0900D5 (update_btn_ok). Fields are sorted
 * by name, not by number. One ID covers every translation of a string: getString picks the text
 * for the current locale at call time, so adding or editing a translation changes no number here.
 * All fields are plain ints, so the compiler accepts a constant from R$drawable or R$layout
 * wherever one of these is expected. The mistake then shows up only at run time, as a lookup of an
 * unrelated resource.
 */
public final class R$string {
    public static final int album = 2131296308;
    public static final int alert_1 = 2131296346;
    public static final int alert_2 = 2131296347;
    public static final int app_exit = 2131296258;
    public static final int app_logout_acqure = 2131296259;
    /**
     * 2131296257 is 0x7F090001, entry 1, right after blue.
     */
    public static final int app_name = 2131296257;
    public static final int app_update_btn_down = 2131296284;
    public static final int app_update_btn_exit = 2131296286;
    public static final int app_update_btn_next = 2131296285;
    public static final int app_update_force = 2131296282;
    public static final int app_update_optional = 2131296283;
    public static final int app_update_title = 2131296281;
    /**
     * The lowest string ID, 0x7F090000.
     */
    public static final int blue = 2131296256;
    public static final int camara = 2131296307;
    public static final int camera_break_down = 2131296262;
    public static final int camera_focus_failed = 2131296261;
    public static final int camera_unknown_error = 2131296263;
    public static final int dialog_cancel = 2131296275;
    public static final int dialog_ok = 2131296274;
    public static final int double_click_remove = 2131296260;
    public static final int dzxy = 2131296332;
    public static final int es_back = 2131296292;
    public static final int es_erase = 2131296289;
    public static final int es_full_screen = 2131296296;
    public static final int es_get_es_pic_failed = 2131296304;
    public static final int es_hint_text = 2131296288;
    public static final int es_next = 2131296297;
    public static final int es_preview_pic = 2131296303;
    public static final int es_save_sign_pic_fail = 2131296294;
    public static final int es_show_sign_pic_fail = 2131296295;
    public static final int es_sign_sure = 2131296293;
    public static final int es_sign_tips_1 = 2131296291;
    public static final int es_sign_tips_via_water_mask = 2131296290;
    public static final int es_submit = 2131296300;
    public static final int es_submit_ing = 2131296301;
    public static final int es_submit_succ = 2131296302;
    public static final int es_take_pic_tips1 = 2131296298;
    public static final int es_take_pic_tips2 = 2131296299;
    public static final int es_title = 2131296287;
    public static final int forget_one_next = 2131296351;
    public static final int forget_one_title = 2131296352;
    public static final int forget_two_cfmm = 2131296355;
    public static final int forget_two_newpwd = 2131296354;
    public static final int forget_two_ok = 2131296356;
    public static final int forget_two_title = 2131296353;
    public static final int forget_yhm = 2131296350;
    public static final int frcx = 2131296334;
    public static final int http_data_send_failed = 2131296266;
    public static final int http_data_send_success = 2131296264;
    public static final int http_load_cache = 2131296271;
    public static final int http_net_unavailable = 2131296269;
    public static final int http_net_unavailable_tips = 2131296270;
    public static final int http_server_error = 2131296268;
    public static final int is_sending = 2131296306;
    public static final int jjth = 2131296329;
    /**
     * The name login is also used in R$layout, where its value is 0x7F030013. This field is
     * 0x7F090038, and the two are not interchangeable.
     */
    public static final int login = 2131296312;
    public static final int login_forget_pw = 2131296313;
    public static final int login_hint_name = 2131296310;
    public static final int login_hint_pw = 2131296311;
    public static final int login_regist = 2131296314;
    public static final int login_title = 2131296309;
    public static final int no_more_orders = 2131296393;
    public static final int no_net = 2131296305;
    public static final int pre_view_back = 2131296276;
    public static final int pre_view_img = 2131296277;
    /**
     * The ptr_ entries and the pull_to_refresh_ entries are separate sets of strings, each with
     * its own IDs. Changing the text of one set leaves the other unchanged.
     */
    public static final int ptr_footer_empty = 2131296407;
    public static final int ptr_footer_err = 2131296409;
    public static final int ptr_footer_full = 2131296408;
    public static final int ptr_footer_more = 2131296405;
    public static final int ptr_footer_release_to_more = 2131296406;
    public static final int ptr_last_update_time = 2131296404;
    public static final int ptr_loading = 2131296403;
    public static final int ptr_pull_to_refresh = 2131296401;
    public static final int ptr_release_to_refresh = 2131296402;
    public static final int pull_to_refresh_footer_pull_label = 2131296396;
    public static final int pull_to_refresh_footer_refreshing_label = 2131296397;
    public static final int pull_to_refresh_footer_release_label = 2131296395;
    public static final int pull_to_refresh_pull_label = 2131296398;
    public static final int pull_to_refresh_refreshing_label = 2131296400;
    public static final int pull_to_refresh_release_label = 2131296399;
    public static final int pull_to_refresh_tap_label = 2131296410;
    public static final int recognize_pic_failed = 2131296267;
    public static final int refresh_at = 2131296394;
    public static final int regist_aler01 = 2131296322;
    public static final int regist_aler02 = 2131296323;
    public static final int regist_get_yzm = 2131296320;
    public static final int regist_phone_num = 2131296317;
    public static final int regist_pw = 2131296318;
    public static final int regist_pw_ok = 2131296319;
    public static final int regist_title = 2131296315;
    public static final int regist_tjrbm = 2131296321;
    public static final int regist_zc = 2131296316;
    public static final int reset_pw_l1 = 2131296385;
    public static final int reset_pw_l2 = 2131296386;
    public static final int reset_pw_l3 = 2131296387;
    public static final int reset_pwd_new = 2131296382;
    public static final int reset_pwd_ok_btn = 2131296384;
    public static final int reset_pwd_ok_new = 2131296383;
    public static final int reset_pwd_old = 2131296381;
    public static final int reset_pwd_title = 2131296380;
    public static final int sdcard_no_exist = 2131296272;
    public static final int sdcard_no_freesize = 2131296273;
    public static final int sdcard_tips = 2131296280;
    public static final int send_success = 2131296265;
    public static final int shar_alert = 2131296391;
    public static final int shar_net = 2131296392;
    public static final int shar_t1 = 2131296388;
    public static final int shar_to = 2131296389;
    public static final int shjjsh = 2131296328;
    public static final int shlb = 2131296333;
    public static final int sm_kddz = 2131296365;
    public static final int sm_khd = 2131296361;
    public static final int sm_khh = 2131296360;
    public static final int sm_khm = 2131296362;
    public static final int sm_name = 2131296358;
    public static final int sm_sfz = 2131296359;
    public static final int sm_tj = 2131296366;
    public static final int sm_yhkh = 2131296364;
    public static final int sm_zh = 2131296363;
    public static final int smrz_titile = 2131296357;
    /**
     * The name sub_do exists in three types with three unrelated numbers. Here it is 0x7F090046;
     * in R$drawable it is 0x7F020038 and in R$layout it is 0x7F030021.
     */
    public static final int sub_do = 2131296326;
    public static final int sub_do_dhqr = 2131296378;
    public static final int sub_do_jjbd = 2131296379;
    public static final int sub_do_jjcg = 2131296377;
    public static final int sub_look = 2131296325;
    public static final int sub_look_jjcx = 2131296376;
    public static final int sub_look_shcx = 2131296375;
    public static final int sub_main_title = 2131296324;
    public static final int sub_mine = 2131296327;
    public static final int tjhhr = 2131296335;
    public static final int tuijian_dm = 2131296390;
    public static final int tz_all_sel = 2131296371;
    public static final int tz_cancle = 2131296373;
    public static final int tz_close = 2131296370;
    public static final int tz_del = 2131296374;
    public static final int tz_edi = 2131296372;
    public static final int tz_next = 2131296369;
    public static final int tz_title = 2131296368;
    public static final int tz_title_one = 2131296367;
    /**
     * 2131296459 is 0x7F0900CB, entry 203.
     */
    public static final int umeng_example_home_btn_plus = 2131296459;
    public static final int umeng_socialize_back = 2131296414;
    public static final int umeng_socialize_cancel_btn_str = 2131296462;
    public static final int umeng_socialize_comment = 2131296412;
    public static final int umeng_socialize_comment_detail = 2131296413;
    public static final int umeng_socialize_content_hint = 2131296461;
    public static final int umeng_socialize_friends = 2131296416;
    public static final int umeng_socialize_img_des = 2131296464;
    public static final int umeng_socialize_login = 2131296427;
    public static final int umeng_socialize_login_qq = 2131296426;
    public static final int umeng_socialize_msg_hor = 2131296422;
    public static final int umeng_socialize_msg_min = 2131296421;
    public static final int umeng_socialize_msg_sec = 2131296420;
    public static final int umeng_socialize_near_At = 2131296415;
    public static final int umeng_socialize_network_break_alert = 2131296411;
    public static final int umeng_socialize_send = 2131296417;
    public static final int umeng_socialize_send_btn_str = 2131296463;
    public static final int umeng_socialize_share = 2131296465;
    public static final int umeng_socialize_share_content = 2131296425;
    public static final int umeng_socialize_text_add_custom_platform = 2131296458;
    public static final int umeng_socialize_text_authorize = 2131296429;
    public static final int umeng_socialize_text_choose_account = 2131296428;
    public static final int umeng_socialize_text_comment_hint = 2131296433;
    public static final int umeng_socialize_text_douban_key = 2131296455;
    public static final int umeng_socialize_text_friend_list = 2131296434;
    public static final int umeng_socialize_text_loading_message = 2131296449;
    public static final int umeng_socialize_text_login_fail = 2131296432;
    public static final int umeng_socialize_text_qq_key = 2131296452;
    public static final int umeng_socialize_text_qq_zone_key = 2131296453;
    public static final int umeng_socialize_text_renren_key = 2131296454;
    public static final int umeng_socialize_text_sina_key = 2131296451;
    public static final int umeng_socialize_text_tencent_key = 2131296450;
    public static final int umeng_socialize_text_tencent_no_connection = 2131296436;
    public static final int umeng_socialize_text_tencent_no_install = 2131296439;
    public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131296437;
    public static final int umeng_socialize_text_tencent_version_no_match = 2131296438;
    public static final int umeng_socialize_text_ucenter = 2131296431;
    public static final int umeng_socialize_text_unauthorize = 2131296430;
    public static final int umeng_socialize_text_visitor = 2131296435;
    public static final int umeng_socialize_text_waitting = 2131296440;
    public static final int umeng_socialize_text_waitting_message = 2131296448;
    public static final int umeng_socialize_text_waitting_qq = 2131296445;
    public static final int umeng_socialize_text_waitting_qzone = 2131296446;
    public static final int umeng_socialize_text_waitting_redirect = 2131296447;
    public static final int umeng_socialize_text_waitting_share = 2131296460;
    public static final int umeng_socialize_text_waitting_weixin = 2131296441;
    public static final int umeng_socialize_text_waitting_weixin_circle = 2131296442;
    public static final int umeng_socialize_text_waitting_yixin = 2131296443;
    public static final int umeng_socialize_text_waitting_yixin_circle = 2131296444;
    public static final int umeng_socialize_text_weixin_circle_key = 2131296457;
    public static final int umeng_socialize_text_weixin_key = 2131296456;
    public static final int umeng_socialize_tip_blacklist = 2131296418;
    public static final int umeng_socialize_tip_loginfailed = 2131296419;
    public static final int umeng_socialize_ucenter_login_title_guide = 2131296423;
    public static final int umeng_socialize_ucenter_login_title_platform = 2131296424;
    /**
     * The highest string ID, 0x7F0900D5 (entry 213). The view ID of the same name in R$id is
     * 0x7F0700D2.
     */
    public static final int update_btn_ok = 2131296469;
    public static final int update_content = 2131296468;
    public static final int update_title = 2131296466;
    public static final int update_warning = 2131296467;
    public static final int waiting = 2131296278;
    public static final int wo_check_vo = 2131296342;
    public static final int wo_czmm = 2131296341;
    public static final int wo_help = 2131296343;
    public static final int wo_log_out = 2131296344;
    public static final int wo_smyrz = 2131296337;
    public static final int wo_wdxx = 2131296345;
    public static final int wo_wdzh = 2131296338;
    public static final int wo_wdzl = 2131296336;
    public static final int wo_wtjdxj = 2131296339;
    public static final int wo_ye = 2131296348;
    public static final int wo_yuan = 2131296349;
    public static final int wo_zhjb = 2131296340;
    public static final int wxts_title = 2131296279;
    public static final int xzsh = 2131296330;
    public static final int zdjc = 2131296331;
}
