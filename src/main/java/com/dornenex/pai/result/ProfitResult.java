/*
 * Two profit totals kept as Strings, set by parseProfit only when responseCode is "0".
 */
package com.dornenex.pai.result;

public class ProfitResult {
    public String responseCode;
    public String showMsg;
    public String totalCustomerProfit;
    public String totalPartnerProfit;
}
