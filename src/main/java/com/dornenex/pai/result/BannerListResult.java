/*
 * Holds the status pair, the content updateTime and the banner entries as parsed by
 * parseBannerList.
 */
package com.dornenex.pai.result;

import java.util.List;

public class BannerListResult {
    public String responseCode;
    public String updateTime;
    public String showMsg;
    public List<BannerInfo> bannerList;
}
