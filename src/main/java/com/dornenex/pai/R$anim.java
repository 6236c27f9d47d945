package com.dornenex.pai;

/**
 * Animation resource IDs. Each value is 0x7F040000 plus an entry index: left_in (2130968576) is
 * entry 0 and umeng_socialize_slide_out_from_bottom is entry 6.
 */
public final class R$anim {
    public static final int left_in = 2130968576;
    public static final int left_out = 2130968577;
    public static final int loading = 2130968578;
    public static final int right_in = 2130968579;
    public static final int right_out = 2130968580;
    public static final int umeng_socialize_slide_in_from_bottom = 2130968581;
    public static final int umeng_socialize_slide_out_from_bottom = 2130968582;
}
