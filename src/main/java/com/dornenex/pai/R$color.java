package com.dornenex.pai;

/**
 * Color IDs of type 0x08, entries 0 to 18 with no gaps. Fields are listed by name, not by value:
 * azure is 2131230720 (entry 0) but bg_main is 2131230732 (entry 12).
 */
public final class R$color {
    public static final int azure = 2131230720;
    public static final int bg_main = 2131230732;
    public static final int black = 2131230730;
    public static final int btn_text_change = 2131230738;
    public static final int gray = 2131230723;
    public static final int gray_title = 2131230731;
    public static final int light_gray = 2131230724;
    public static final int light_red = 2131230726;
    public static final int light_white = 2131230733;
    public static final int light_yellow = 2131230735;
    public static final int red = 2131230725;
    public static final int red_01 = 2131230727;
    public static final int red_02 = 2131230728;
    public static final int transparent = 2131230721;
    public static final int transparent_background = 2131230722;
    public static final int text_color = 2131230736;
    public static final int text_color_new = 2131230737;
    public static final int white = 2131230729;
    public static final int yellow = 2131230734;
}
