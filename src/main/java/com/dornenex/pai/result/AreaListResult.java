/*
 * Holds the status pair and a raw List of AreaVo items filled by parseAreaList.
 */
package com.dornenex.pai.result;

import java.util.List;

public class AreaListResult {
    public String responseCode;
    public List areaList;
    public String showMsg;
}
