package com.dornenex.pai;

/**
 * Layout IDs of type 0x03, from 0x7F030000 (a_u) to 0x7F03002E (wv_main), in name order without
 * gaps. These are passed to setContentView or LayoutInflater.inflate. The R$id values are what
 * findViewById then looks for inside the inflated tree.
 */
public final class R$layout {
    public static final int a_u = 2130903040;
    public static final int app_start = 2130903041;
    public static final int auto_listview_footer = 2130903042;
    public static final int auto_listview_header = 2130903043;
    public static final int branches = 2130903044;
    public static final int c_m = 2130903045;
    public static final int camera = 2130903046;
    public static final int dialog_one = 2130903047;
    public static final int elec_sign = 2130903048;
    public static final int elec_sign_p = 2130903049;
    public static final int ep_fs = 2130903050;
    public static final int ep_tp = 2130903051;
    public static final int es_fs = 2130903052;
    public static final int forget_pwd_one = 2130903053;
    public static final int forget_pwd_two = 2130903054;
    public static final int gonggao_lay = 2130903055;
    public static final int header = 2130903056;
    public static final int item = 2130903057;
    public static final int layout_dialog_wxts = 2130903058;
    public static final int login = 2130903059;
    public static final int main_bottom = 2130903060;
    public static final int mydialog_camara = 2130903061;
    public static final int notification_orderlist_item = 2130903062;
    public static final int notificationlist = 2130903063;
    public static final int notificationlist_1 = 2130903064;
    public static final int query_profit = 2130903065;
    public static final int real_name_authentication = 2130903066;
    public static final int refresh_footer = 2130903067;
    public static final int refresh_header = 2130903068;
    public static final int registered = 2130903069;
    public static final int reset_pwd = 2130903070;
    public static final int s_img = 2130903071;
    public static final int shar_lay = 2130903072;
    public static final int sub_do = 2130903073;
    public static final int sub_look = 2130903074;
    public static final int sub_main = 2130903075;
    public static final int sub_main_gn_item = 2130903076;
    public static final int sub_main_tool = 2130903077;
    public static final int sub_main_tool_two = 2130903078;
    public static final int sub_wo = 2130903079;
    public static final int test = 2130903080;
    public static final int umeng_socialize_oauth_dialog = 2130903081;
    public static final int umeng_socialize_titile_bar = 2130903082;
    public static final int update = 2130903083;
    public static final int view_banner_content = 2130903084;
    public static final int wv_dialog_prom = 2130903085;
    public static final int wv_main = 2130903086;
}
