package com.dornenex.pai;

/**
 * Attribute IDs, running without gaps from 0x7F010000 (point_color) to 0x7F010012 (esTextSize).
 * The arrays in R$styleable repeat these exact numbers, so a change here must be made there too,
 * or TypedArray lookups read the wrong attribute.
 */
public final class R$attr {
    public static final int esHintText = 2130771981;
    public static final int esHintTextColor = 2130771982;
    public static final int esHintTextSize = 2130771983;
    public static final int esText = 2130771984;
    public static final int esTextColor = 2130771985;
    public static final int esTextSize = 2130771986;
    public static final int isdynamic = 2130771969;
    public static final int numberProgressBarStyle = 2130771980;
    public static final int point_color = 2130771968;
    public static final int progress_current = 2130771970;
    public static final int progress_max = 2130771971;
    public static final int progress_reached_bar_height = 2130771974;
    public static final int progress_reached_color = 2130771973;
    public static final int progress_text_color = 2130771977;
    public static final int progress_text_offset = 2130771978;
    public static final int progress_text_size = 2130771976;
    public static final int progress_text_visibility = 2130771979;
    public static final int progress_unreached_bar_height = 2130771975;
    public static final int progress_unreached_color = 2130771972;
}
