package com.dornenex.pai;

/**
 * Dimension IDs of type 0x0A. alphabet_size is 0x7F0A0000, entry 0.
 */
public final class R$dimen {
    public static final int alphabet_size = 2131361792;
    public static final int umeng_socialize_pad_window_height = 2131361793;
    public static final int umeng_socialize_pad_window_width = 2131361794;
}
