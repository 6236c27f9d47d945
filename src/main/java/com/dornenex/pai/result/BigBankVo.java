/*
 * A bank code and name pair, one per content element in parseBankList.
 */
package com.dornenex.pai.result;

public class BigBankVo {
	public String bankCode;
	public String bankName;
	@Override
	public String toString() {
		return "BigBankVo [bankCode=" + bankCode + ", bankName=" + bankName
				+ "]";
	}
}
