/*
 * Holds the status pair plus a raw List of BigBankVo items from parseBankList.
 */
package com.dornenex.pai.result;

import java.util.List;

public class BankListResult {
    public String responseCode;
    public List bankList;
    public String showMsg;
}
