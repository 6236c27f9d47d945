package com.dornenex.pai.uploadTool;

/**
 * 定义Http请求中附加实体的内容属性
 */
public interface ContentDescriptor {

    /**
     * Returns the mime type of this content.
     */
    String getMimeType();
    /**
     * The charset name and the transfer encoding, such as "UTF-8" and "8bit".
     */
    String getCharset();
    String getTransferEncoding();
    /**
     * Returns the content length.
     */
    long getContentLength();

}
