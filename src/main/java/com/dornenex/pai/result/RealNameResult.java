/*
 * Real-name verification response whose message field is named errmsg, not showMsg, so code
 * expecting the usual status pair must read errmsg here.
 */
package com.dornenex.pai.result;

public class RealNameResult {
	/**应答码*/
	public String responseCode;
	public String url;
	/**推荐人*/
	public String recommenderNo;
	/**应答描述*/
	public String errmsg;

	@Override
	public String toString() {
		return "RealNameTwoResult [responseCode=" + responseCode + ", errmsg=" + errmsg + ", url=" + url + ", recommenderNo=" + recommenderNo + "]";
	}
}
