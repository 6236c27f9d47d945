/*
 * One branch record from parseBranchList, which fills the two codes, the name and bankNo but
 * leaves index null; toString prints all five fields.
 */
package com.dornenex.pai.result;

public class BranchVo {
	public String alliedBankCode; 		//大行联行号
	public String bankBranchName;		//大行支行名称
	public String sabkCode; 			//所属清算行联行号
	public String bankNo;

	public String index;
	@Override
	public String toString() {
		return "BranchesVo [alliedBankCode=" + alliedBankCode
				+ ", bankBranchName=" + bankBranchName + ", bankNo=" + bankNo
				+ ", sabkCode=" +sabkCode + ", index=" +index+"]";
	}
}
