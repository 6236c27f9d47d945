package com.dornenex.pai;

/**
 * Array resource type 0x06. The value 2131099648 is 0x7F060000, the first and only entry of that
 * type.
 */
public final class R$array {
    public static final int single_chose_image = 2131099648;
}
