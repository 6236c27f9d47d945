/*
 * One area entry holding a code and a name; parseAreaList fills only areaNo and areaName, leaving
 * responseCode and showMsg null.
 */
package com.dornenex.pai.result;

public class AreaVo {
    public String responseCode;
    public String showMsg;
    public String areaNo;
    public String areaName;

    @Override
    public String toString() {
        return "ProvinceVoOrCityVO [responseCode=" + responseCode + ", showMsg=" + showMsg + ", areaNo=" + areaNo + ", areaName=" + areaName + ", parentNo=" + "]";
    }
}
