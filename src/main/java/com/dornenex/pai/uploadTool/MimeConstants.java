/*
 * Holds one shared UTF-8 Charset for the MIME upload classes.
 */
package com.dornenex.pai.uploadTool;

import java.nio.charset.Charset;

public final class MimeConstants {

    public static final Charset UTF8 = Charset.forName("UTF-8");
    
}
