/*
 * Holds one points record: a user id, a points count, a note and a date, all set one by one
 * through setters.
 */
package com.galvavan.app.bean;

/**
 * 积分明细: one points entry of api/UserPoints, filled by JiFenBeanList.
 */
public class JifenBean extends Entity {

	private static final long serialVersionUID = 1L;
	private int userId; // 用户ID
	private int points; // 积分
	private String actionNote; // 说明
	/**
	 * Kept as the server's text; nothing here parses it as a date.
	 */
	private String getDate; // 获得时间

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getActionNote() {
		return actionNote;
	}

	public void setActionNote(String actionNote) {
		this.actionNote = actionNote;
	}

	public String getGetDate() {
		return getDate;
	}

	public void setGetDate(String getDate) {
		this.getDate = getDate;
	}
}
