/*
 * Selects how multipart MIME content is formatted: strict or browser compatible.
 */
package com.dornenex.pai.uploadTool;

public enum HttpMultipartMode {
    /**MIME包类型:严格*/  
    STRICT,

    /**MIME包类型:浏览器兼容*/  
    BROWSER_COMPATIBLE;
}
