/*
 * Minimal response holding only responseCode and showMsg, filled by parseBaseResult.
 */
package com.dornenex.pai.result;

public class BaseResult {
    public String responseCode;
    public String showMsg;
}
