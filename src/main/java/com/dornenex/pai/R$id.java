package com.dornenex.pai;

/**
 * View IDs of type 0x07. They run from 0x7F070000 (visible) to 0x7F0700DC (wv_progress_bar)
 * without gaps, but the fields are sorted by name, not by number. A layout gives a view one of
 * these IDs, and findViewById searches only the hierarchy it is called on. If no view there
 * carries the ID, it returns null instead of throwing, so a caller has to know which layout was
 * inflated before using the result. The same constant can be given to views in more than one
 * layout, so one ID does not pin down a single screen. Within one hierarchy, findViewById returns
 * the first match it meets. Since these are compile-time constants, they can serve as case labels
 * in a click-handler switch. Such a switch depends on every ID in it being distinct, and the
 * gap-free numbering here gives that. As with every table here, the values are inlined into
 * callers, so renumbering without a full rebuild leaves stale IDs in compiled classes.
 */
public final class R$id {
    /**
     * 2131165395 is 0x7F0700D3, entry 211 of this type.
     */
    public static final int ad_rl = 2131165395;
    public static final int branches_name = 2131165198;
    public static final int camera_mask_stub_import = 2131165201;
    public static final int chongzhi_ima = 2131165254;
    public static final int chongzhi_textview = 2131165255;
    public static final int clear_canvas_023 = 2131165218;
    public static final int dialog_one = 2131165204;
    public static final int edit_text_prom = 2131165399;
    public static final int ep_take_pic_again = 2131165215;
    public static final int ep_tips_02 = 2131165217;
    public static final int ep_tp_show_img = 2131165216;
    public static final int es_canvas_01 = 2131165211;
    public static final int es_canvas_02 = 2131165220;
    public static final int es_clear_canvas = 2131165209;
    public static final int es_img_01 = 2131165206;
    public static final int es_img_02 = 2131165213;
    public static final int es_p_img_91 = 2131165212;
    public static final int es_to_full_screen = 2131165210;
    public static final int et_branch_bank = 2131165288;
    public static final int fl_branch_bank = 2131165289;
    public static final int forget_one_btn = 2131165225;
    public static final int forget_one_name = 2131165222;
    public static final int forget_one_textview1 = 2131165221;
    public static final int forget_one_yzm = 2131165224;
    public static final int forget_one_yzm_edi = 2131165223;
    public static final int forget_two_again_edi = 2131165227;
    public static final int forget_two_btn = 2131165228;
    public static final int forget_two_newpwd = 2131165226;
    public static final int gonggao_next = 2131165230;
    public static final int gonggao_webview = 2131165229;
    public static final int h_header_title = 2131165233;
    public static final int h_left_tv = 2131165232;
    public static final int h_right_tv = 2131165234;
    public static final int h_right_tv_tz = 2131165235;
    /**
     * header_0023 (0x7F070015) and header_0043 (0x7F07001E) are separate IDs. The digits are part
     * of the name and are not the entry number.
     */
    public static final int header_0023 = 2131165205;
    public static final int header_0043 = 2131165214;
    public static final int header_layout = 2131165231;
    /**
     * 0x7F070001, one above visible. It is an ordinary view ID like the others, not a View
     * visibility flag.
     */
    public static final int invisible = 2131165185;
    public static final int layout_098 = 2131165208;
    public static final int line_080 = 2131165207;
    public static final int login_bt = 2131165244;
    public static final int login_forget_tx = 2131165245;
    public static final int login_name = 2131165242;
    public static final int login_pw = 2131165243;
    public static final int login_regist = 2131165246;
    public static final int lv_branch_bank = 2131165290;
    public static final int main_chognzhi = 2131165253;
    public static final int main_open = 2131165247;
    public static final int main_touzi = 2131165250;
    public static final int main_wo = 2131165256;
    /**
     * mask_process_layout is 0x7F0700DB, while mask_process_layout2 below is 0x7F070013. The
     * suffix says nothing about numeric order.
     */
    public static final int mask_process_layout = 2131165403;
    public static final int mask_process_layout2 = 2131165203;
    public static final int mask_view = 2131165199;
    public static final int mydialog_camara_album = 2131165261;
    public static final int mydialog_camara_camara = 2131165262;
    public static final int mydialog_camara_ima = 2131165260;
    public static final int mydialog_camara_titile = 2131165259;
    /**
     * 2131165188 is 0x7F070004, entry 4.
     */
    public static final int nextOrExit_btn = 2131165188;
    public static final int noti_item_1_flag = 2131165265;
    public static final int noti_item_1_msgtype = 2131165264;
    public static final int noti_item_1_time = 2131165266;
    public static final int noti_item_1_title = 2131165267;
    public static final int noti_item_box = 2131165263;
    public static final int noti_order_all = 2131165271;
    public static final int noti_order_del = 2131165272;
    public static final int noti_order_include = 2131165268;
    public static final int noti_order_lin = 2131165270;
    public static final int noti_order_listview = 2131165269;
    public static final int noti_order_listview_1 = 2131165273;
    public static final int open_ima = 2131165248;
    public static final int open_textview = 2131165249;
    public static final int pager_banner = 2131165396;
    public static final int pre_view = 2131165200;
    public static final int pre_view_line1 = 2131165321;
    public static final int pre_view_line2 = 2131165323;
    public static final int pre_view_title = 2131165320;
    public static final int progress_bar_parent = 2131165380;
    public static final int pull_to_load_image = 2131165301;
    public static final int pull_to_load_progress = 2131165300;
    public static final int pull_to_load_text = 2131165302;
    public static final int pull_to_refresh_header = 2131165299;
    public static final int pull_to_refresh_image = 2131165304;
    public static final int pull_to_refresh_progress = 2131165303;
    public static final int pull_to_refresh_text = 2131165305;
    public static final int pull_to_refresh_updated_at = 2131165306;
    public static final int query_profit_sh_lin = 2131165276;
    public static final int query_profit_tg_lin = 2131165274;
    public static final int quety_profit_rg_text = 2131165275;
    public static final int quety_profit_sh_text = 2131165277;
    public static final int real_sp2_r = 2131165282;
    public static final int real_sp3_r = 2131165285;
    public static final int real_sp_khh = 2131165280;
    public static final int real_sp_khh_1 = 2131165283;
    public static final int real_sp_khh_2 = 2131165286;
    public static final int regist_btn = 2131165315;
    public static final int regist_get_yzm = 2131165311;
    public static final int regist_phone_num = 2131165307;
    public static final int regist_pw = 2131165309;
    public static final int regist_pw_again = 2131165310;
    public static final int regist_textview1 = 2131165308;
    public static final int regist_textview2 = 2131165313;
    public static final int regist_tjr = 2131165314;
    public static final int regist_yzm = 2131165312;
    public static final int rel_sp_khh_ima = 2131165281;
    public static final int rel_sp_khh_ima_1 = 2131165284;
    public static final int rel_sp_khh_ima_2 = 2131165287;
    public static final int reset_pw_btn = 2131165319;
    public static final int reset_pw_new = 2131165317;
    public static final int reset_pw_ok_pw = 2131165318;
    public static final int reset_pw_old = 2131165316;
    public static final int s_img_btn = 2131165322;
    public static final int s_img_show_image = 2131165324;
    public static final int shar_ewm_ima = 2131165325;
    public static final int shar_ima_wb = 2131165328;
    public static final int shar_ima_wx = 2131165326;
    public static final int shar_ima_wx_crlr = 2131165327;
    public static final int shar_net_copy = 2131165331;
    public static final int shar_net_edi = 2131165330;
    public static final int shar_net_te = 2131165329;
    public static final int shar_tjrdm = 2131165332;
    public static final int sign_sure_01 = 2131165219;
    public static final int smrz_btn_back = 2131165297;
    public static final int smrz_btn_send = 2131165298;
    public static final int smrz_card_num = 2131165292;
    public static final int smrz_ima_fm = 2131165295;
    public static final int smrz_ima_sfzzm = 2131165296;
    public static final int smrz_ima_zm = 2131165294;
    public static final int smrz_kddz = 2131165293;
    public static final int smrz_khm = 2131165291;
    public static final int smrz_name = 2131165278;
    public static final int smrz_sfz = 2131165279;
    public static final int sub_do_dhqr = 2131165335;
    public static final int sub_do_jjbd = 2131165336;
    public static final int sub_do_jjcg = 2131165334;
    public static final int sub_do_xzsh = 2131165333;
    public static final int sub_look_jjcx = 2131165338;
    public static final int sub_look_shcx = 2131165337;
    public static final int sub_main2_lin_change = 2131165357;
    public static final int sub_main2_lin_ztsjjc = 2131165356;
    public static final int sub_main_fre = 2131165339;
    public static final int sub_main_gn_item_cont = 2131165347;
    public static final int sub_main_gn_item_title = 2131165346;
    public static final int sub_main_lb = 2131165342;
    public static final int sub_main_lin_change = 2131165349;
    public static final int sub_main_lin_dzxy = 2131165355;
    public static final int sub_main_lin_frcx = 2131165352;
    public static final int sub_main_lin_m = 2131165341;
    public static final int sub_main_lin_xzsh = 2131165348;
    public static final int sub_main_list_title = 2131165344;
    public static final int sub_main_listview = 2131165345;
    public static final int sub_main_scroll = 2131165340;
    public static final int sub_main_tool1_change_ima = 2131165350;
    public static final int sub_main_tool1_change_text = 2131165351;
    public static final int sub_main_tool_four = 2131165353;
    public static final int sub_main_tool_four_tex = 2131165354;
    public static final int sub_main_two_ima_change = 2131165358;
    public static final int sub_main_two_text_change = 2131165359;
    public static final int sub_main_wv = 2131165343;
    public static final int sub_wo_btn = 2131165375;
    public static final int sub_wo_czmm_check = 2131165371;
    public static final int sub_wo_czmm_r = 2131165369;
    public static final int sub_wo_help = 2131165373;
    public static final int sub_wo_tjr_r = 2131165366;
    public static final int sub_wo_wdzh_r = 2131165362;
    public static final int sub_wo_wdzl_r = 2131165360;
    public static final int sub_wo_zhjb_r = 2131165368;
    public static final int take_pic_btn = 2131165202;
    public static final int text_view_prom = 2131165398;
    public static final int touzi_ima = 2131165251;
    public static final int touzi_textview = 2131165252;
    public static final int tvData = 2131165236;
    public static final int umeng_socialize_follow = 2131165377;
    public static final int umeng_socialize_follow_check = 2131165378;
    public static final int umeng_socialize_title_bar_leftBt = 2131165381;
    public static final int umeng_socialize_title_bar_middleTv = 2131165382;
    public static final int umeng_socialize_title_bar_middle_tab = 2131165383;
    public static final int umeng_socialize_title_bar_rightBt = 2131165386;
    public static final int umeng_socialize_title_bar_rightBt_progress = 2131165387;
    public static final int umeng_socialize_title_middle_left = 2131165384;
    public static final int umeng_socialize_title_middle_right = 2131165385;
    public static final int umeng_socialize_titlebar = 2131165376;
    public static final int updateTips = 2131165186;
    public static final int update_btn = 2131165187;
    public static final int update_btn_cancel = 2131165393;
    /**
     * update_btn_ok also exists in R$string. This one is the view ID 0x7F0700D2; the string of the
     * same name is 0x7F0900D5.
     */
    public static final int update_btn_ok = 2131165394;
    public static final int update_logo = 2131165389;
    public static final int update_progressbar = 2131165391;
    public static final int update_qz = 2131165390;
    public static final int update_size = 2131165392;
    public static final int update_title = 2131165388;
    public static final int viewGroup = 2131165397;
    /**
     * The lowest view ID, 0x7F070000, entry 0. As with invisible, the name is just a field name.
     */
    public static final int visible = 2131165184;
    public static final int webView = 2131165379;
    public static final int wo_czmm = 2131165370;
    public static final int wo_help = 2131165374;
    public static final int wo_ima = 2131165257;
    public static final int wo_smrz = 2131165361;
    public static final int wo_textview = 2131165258;
    public static final int wo_tjr = 2131165367;
    public static final int wo_vo_name = 2131165372;
    public static final int wo_zhy_yuan = 2131165365;
    public static final int wo_zhye = 2131165364;
    public static final int wo_zhye_ye = 2131165363;
    public static final int wv_01 = 2131165402;
    public static final int wv_main_h = 2131165400;
    public static final int wv_main_progressbar = 2131165401;
    /**
     * The highest view ID, 0x7F0700DC, entry 220.
     */
    public static final int wv_progress_bar = 2131165404;
    public static final int wxts_fq = 2131165241;
    public static final int wxts_rz = 2131165240;
    public static final int wxts_text = 2131165239;
    public static final int wxts_title = 2131165237;
    public static final int wxts_view = 2131165238;
    public static final int xlistview_footer_content = 2131165189;
    public static final int xlistview_footer_hint_textview = 2131165191;
    public static final int xlistview_footer_progressbar = 2131165190;
    public static final int xlistview_header_arrow = 2131165196;
    public static final int xlistview_header_content = 2131165192;
    public static final int xlistview_header_hint_textview = 2131165194;
    public static final int xlistview_header_progressbar = 2131165197;
    public static final int xlistview_header_text = 2131165193;
    public static final int xlistview_header_time = 2131165195;
}
