/*
 * One notice message. parseNoticeList sets orderId from the JSON id, plus title, createTime, level
 * and type; the int id, isRead and boxType keep their defaults (0, null, false) under that parser.
 */
package com.dornenex.pai.result;

public class NoticeVo {
	/**
	 * id
	 */ 
	public int id;
	/**
	 * orderId
	 */
	public Integer orderId;
	/**
	 * 消息标题
	 */
	public String title;
	/**
	 * 消息创建时间
	 */
	public String createTime;
	/**
	 * 消息是否被阅读
	 */
	public String isRead;
	/**
	 * 消息类型
	 */
	public String type;
	/**
	 * 消息级别
	 */
	public String level;
	
	public boolean boxType;

	@Override
	public String toString() {
		return "NoticeListVO [_id=" + id + ", orderid=" + orderId + ", titile=" + title + ", time=" + createTime + ", isread=" + isRead + ", type=" + type + ", level=" + level + ", boxType=" + boxType + "]";
	}
}
