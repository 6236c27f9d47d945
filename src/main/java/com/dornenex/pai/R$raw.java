package com.dornenex.pai;

/**
 * Raw resource type 0x05. androidpn is 0x7F050000 and is read as a stream through openRawResource.
 */
public final class R$raw {
    public static final int androidpn = 2131034112;
}
