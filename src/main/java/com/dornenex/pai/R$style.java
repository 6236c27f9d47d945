package com.dornenex.pai;

/**
 * Style IDs of type 0x0B, from 0x7F0B0000 (AppBaseTheme) to 0x7F0B0012
 * (NumberProgressBar_Twinkle_Night), with no gaps. A dot in a style name becomes an underscore in
 * the field name, so the field names here cannot be used as-is for parent references in XML.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131427328;
    public static final int AppTheme = 2131427329;
    public static final int MyDialogs = 2131427333;
    public static final int NumberProgressBar_Beauty_Red = 2131427341;
    public static final int NumberProgressBar_Default = 2131427339;
    public static final int NumberProgressBar_Funny_Orange = 2131427345;
    public static final int NumberProgressBar_Grace_Yellow = 2131427344;
    public static final int NumberProgressBar_Passing_Green = 2131427340;
    public static final int NumberProgressBar_Relax_Blue = 2131427343;
    public static final int NumberProgressBar_Twinkle_Night = 2131427346;
    public static final int NumberProgressBar_Warning_Red = 2131427342;
    public static final int Theme_FloatActivity = 2131427330;
    public static final int Theme_FloatActivity1 = 2131427331;
    public static final int Theme_FloatActivityPreView = 2131427332;
    public static final int Theme_UMDialog = 2131427335;
    public static final int add_dialog = 2131427334;
    public static final int umeng_socialize_dialog_animations = 2131427338;
    public static final int umeng_socialize_popup_dialog = 2131427337;
    public static final int umeng_socialize_popup_dialog_anim = 2131427336;
}
