/*
 * Holds the main-page data that parseMainInfo fills: the status pair, account and real-name
 * details, menu settings and an ArrayList of MainGNInfo backlog items. Every value, numbers
 * included, is kept as a String. Fields beyond responseCode and showMsg stay null unless
 * responseCode is "0", and backlogList also stays null if any backlog element fails to parse.
 */
package com.dornenex.pai.result;

import java.util.ArrayList;

public class MainInfoResult {
	/**
	 * 应答码: 0成功
	 */
	public String responseCode;
	/**
	 * 应答描述
	 */
	public String showMsg;

	/**
	 * 下级总数
	 */
	public String subCount;
	/**
	 * 实名认证状态
	 */
	public String realNameStatus;
	/**
	 * 推荐人开关
	 */
	public String recommenderSwitch;
	/**
	 * 实名认证 审核拒绝原因
	 */
	public String audiRejectReason;
	/**
	 * 账户金额
	 */
	public String accountAmount;
	
	/**
	 * 菜单地址
	 */
	public String menuAddress;
	/**
	 * 首页配置的更新时间
	 */
	public String homeUpdateTime;
	
	/**backlog 集合*/
	public ArrayList<MainGNInfo> backlogList;

	@Override
	public String toString() {
		return "MainInfoResult [responseCode=" + responseCode + ", showMsg=" + showMsg + ", subCount=" + subCount + ", realNameStatus=" + realNameStatus + ", recommenderSwitch=" + recommenderSwitch + ", audiRejectReason=" + audiRejectReason + ", accountAmoun=" + accountAmount + ", menuAddress=" + menuAddress + ", homeUpdateTime=" + homeUpdateTime + ", list=" + backlogList + "]";
	}
}
