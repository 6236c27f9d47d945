package com.dornenex.pai;

public final class R$styleable {
    /**
     * The attribute IDs from R$attr in ascending order. obtainStyledAttributes returns a
     * TypedArray whose indices follow this array, and the index constants below are positions in
     * it. For example, progress_reached_bar_height is 2130771974, at index 4. Changing the order
     * of the array or of R$attr without updating these indices makes reads return the wrong
     * attribute.
     */
    public static final int[] NumberProgressBar = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979};
    public static final int NumberProgressBar_progress_current = 0;
    public static final int NumberProgressBar_progress_max = 1;
    public static final int NumberProgressBar_progress_reached_bar_height = 4;
    public static final int NumberProgressBar_progress_reached_color = 3;
    public static final int NumberProgressBar_progress_text_color = 7;
    public static final int NumberProgressBar_progress_text_offset = 8;
    public static final int NumberProgressBar_progress_text_size = 6;
    public static final int NumberProgressBar_progress_text_visibility = 9;
    public static final int NumberProgressBar_progress_unreached_bar_height = 5;
    public static final int NumberProgressBar_progress_unreached_color = 2;
    /**
     * point_color is index 0 because its ID, 2130771968, is lower than isdynamic's 2130771969.
     */
    public static final int[] SpinnerLoader = {2130771968, 2130771969};
    public static final int SpinnerLoader_isdynamic = 1;
    public static final int SpinnerLoader_point_color = 0;
    /**
     * A one-element array, so numberProgressBarStyle (2130771980) is always index 0.
     */
    public static final int[] Themes = {2130771980};
    public static final int Themes_numberProgressBarStyle = 0;
    /**
     * These are ordered by ID from 2130771981 to 2130771986, which here matches name order, so the
     * indices run 0 to 5.
     */
    public static final int[] esHintView = {2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
    public static final int esHintView_esHintText = 0;
    public static final int esHintView_esHintTextColor = 1;
    public static final int esHintView_esHintTextSize = 2;
    public static final int esHintView_esText = 3;
    public static final int esHintView_esTextColor = 4;
    public static final int esHintView_esTextSize = 5;
}
