/*
 * Adds byte output and an optional filename to the content properties.
 */
package com.dornenex.pai.uploadTool;

import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor {

    void writeTo(OutputStream out) ;

    String getFilename();

}
