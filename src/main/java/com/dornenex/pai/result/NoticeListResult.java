/*
 * Holds the status pair and a NoticeVo list; noticeList stays null if any notice fails to parse.
 */
package com.dornenex.pai.result;

import java.util.List;

public class NoticeListResult {
    public String responseCode;
    public String showMsg;
    public List<NoticeVo> noticeList;
}
