package com.dornenex.pai;

/**
 * Drawable IDs. Every value in these tables has the form 0x7F TT EEEE: package 0x7F, then a type
 * byte, then an entry index. Here the type is 0x02, and entries run without gaps from 0x7F020000
 * (autolistview_arrow) to 0x7F02005C (yyzz_yl), 93 in all, in name order. All fields are static
 * final int compile-time constants, so javac copies the number into every class that reads it. A
 * class built against an older table keeps its old number after this file changes, so callers must
 * be rebuilt together with the resources. A number that matches nothing in the packaged resource
 * table makes getDrawable throw Resources.NotFoundException. A number that happens to match
 * another entry returns the wrong drawable without any error.
 */
public final class R$drawable {
    public static final int autolistview_arrow = 2130837504;
    public static final int bg_gray_to_white = 2130837505;
    public static final int bg_main_to_white = 2130837506;
    public static final int bg_rond_stoke_yellow_soild_yellow = 2130837507;
    public static final int bg_round = 2130837508;
    public static final int bg_round_translate = 2130837509;
    public static final int bg_stoke_blue_solid_translate = 2130837510;
    public static final int bg_stoke_gary_solid_white = 2130837511;
    public static final int btn_camera_background = 2130837512;
    public static final int btn_camera_pressed_background = 2130837513;
    public static final int btn_gray_to_white = 2130837514;
    public static final int btn_shanghufenrun = 2130837515;
    public static final int btn_shenfenzhengbeimian = 2130837516;
    public static final int btn_shenfenzhengzhengmian = 2130837517;
    public static final int btn_shouchishenfenzheng_nor = 2130837518;
    public static final int btn_tuiguangfenrun = 2130837519;
    public static final int camera_btn_style = 2130837520;
    public static final int camera_indicator_photo = 2130837521;
    public static final int custerm_list = 2130837522;
    public static final int dianzixieyi_icon = 2130837523;
    public static final int empty_photo = 2130837524;
    public static final int fenrunchaxun_icon = 2130837525;
    public static final int float_box = 2130837526;
    public static final int float_box_pre_view = 2130837527;
    public static final int hehuoren_icon = 2130837528;
    public static final int ic_pulltorefresh_arrow = 2130837529;
    public static final int ic_pulltorefresh_arrow_up = 2130837530;
    public static final int ico_weixin = 2130837531;
    public static final int icon = 2130837532;
    public static final int icon_empty = 2130837533;
    public static final int icon_error = 2130837534;
    public static final int icon_jiantou = 2130837535;
    public static final int icon_notice = 2130837536;
    public static final int icon_point = 2130837537;
    public static final int icon_point_pre = 2130837538;
    public static final int icon_stub = 2130837539;
    public static final int icon_xinlang = 2130837540;
    public static final int icon_zhongduanshengjijiaocheng = 2130837541;
    public static final int khxkz = 2130837542;
    public static final int lingd_icon = 2130837543;
    public static final int mycount = 2130837544;
    public static final int mydialog_camara = 2130837545;
    public static final int progressbar_list = 2130837546;
    public static final int progressbar_list_load = 2130837547;
    public static final int selector_jx__kk = 2130837548;
    public static final int selector_red01_to = 2130837549;
    public static final int selector_red_to_light_red = 2130837550;
    public static final int selector_red_to_light_red_1 = 2130837551;
    public static final int selector_white_to_blue = 2130837552;
    public static final int selector_white_to_gray = 2130837553;
    public static final int selector_yellow_to_light = 2130837554;
    public static final int seletor_stroke_lightred = 2130837555;
    public static final int sfz_fm = 2130837556;
    public static final int sfz_zm = 2130837557;
    public static final int sfzzm = 2130837558;
    public static final int slector_yellow_light = 2130837559;
    public static final int sub_do = 2130837560;
    public static final int sub_do_slected = 2130837561;
    public static final int sub_look = 2130837562;
    public static final int sub_look_slected = 2130837563;
    public static final int sub_main = 2130837564;
    public static final int sub_main_slected = 2130837565;
    public static final int take_picture_default = 2130837566;
    public static final int tanchuangbeijing = 2130837567;
    public static final int umeng_socialize_light_bar_bg = 2130837568;
    public static final int umeng_socialize_nav_bar_bg_pad = 2130837569;
    public static final int umeng_socialize_oauth_check = 2130837570;
    public static final int umeng_socialize_oauth_check_off = 2130837571;
    public static final int umeng_socialize_oauth_check_on = 2130837572;
    public static final int umeng_socialize_title_back_bt = 2130837573;
    public static final int umeng_socialize_title_back_bt_normal = 2130837574;
    public static final int umeng_socialize_title_back_bt_selected = 2130837575;
    public static final int umeng_socialize_title_right_bt = 2130837576;
    public static final int umeng_socialize_title_right_bt_normal = 2130837577;
    public static final int umeng_socialize_title_right_bt_selected = 2130837578;
    public static final int umeng_socialize_title_tab_button_left = 2130837579;
    public static final int umeng_socialize_title_tab_button_right = 2130837580;
    public static final int umeng_socialize_title_tab_left_normal = 2130837581;
    public static final int umeng_socialize_title_tab_left_pressed = 2130837582;
    public static final int umeng_socialize_title_tab_right_normal = 2130837583;
    public static final int umeng_socialize_title_tab_right_pressed = 2130837584;
    public static final int umeng_socialize_wechat = 2130837585;
    public static final int umeng_socialize_wechat_gray = 2130837586;
    public static final int umeng_socialize_window_shadow_pad = 2130837587;
    public static final int umeng_socialize_wxcircle = 2130837588;
    public static final int umeng_socialize_wxcircle_gray = 2130837589;
    public static final int welcome = 2130837590;
    public static final int wo = 2130837591;
    public static final int wo_slected = 2130837592;
    public static final int wv_circle_loading = 2130837593;
    public static final int xinzengshanghu_icon = 2130837594;
    public static final int yhk_yl = 2130837595;
    public static final int yyzz_yl = 2130837596;
}
