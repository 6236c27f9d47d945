/*
 * Base body that keeps the MIME type and splits it at the first slash into a type and a subtype.
 */
package com.dornenex.pai.uploadTool;

public abstract class AbstractContentBody implements ContentBody {

    private final String mimeType;
    private final String subType;

    public AbstractContentBody(final String mimeType) {
        super();
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        }
        this.mimeType = mimeType;
        // For "text/plain" the type is "text" and subType is "plain"; for "text" alone the whole
        // string is the type and subType is null.
        final int i = mimeType.indexOf('/');
        if (i != -1) {
            this.type = mimeType.substring(0, i);
            this.subType = mimeType.substring(i + 1);
        } else {
            this.type = mimeType;
            this.subType = null;
        }
    }

   
    private final String type;
   

  
    public String getMimeType() {
        return this.mimeType;
    }
    
}
