/*
 * Update-check response; checkStatus, updatePath and description come from content regardless of
 * responseCode.
 */
package com.dornenex.pai.result;

public class UpdateCheckResult {
    public String responseCode;
    public String checkStatus;
    public String description;
    public String updatePath;
    public String showMsg;
}
