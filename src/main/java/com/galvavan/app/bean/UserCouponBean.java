/*
 * Holds one coupon record for a user, with two sets of fields filled by different parsers in
 * UserCouponBeanList. parseList sets Source, Coupon, Surplus, GetTime, Outdated and IsExpired,
 * while parseListWasteBookCoupon sets ActionMsg, ActionDate, ActionMoney and InOrOut; both set
 * UserId.
 */
package com.galvavan.app.bean;

public class UserCouponBean extends Entity {
	/**
	 * 用户优惠劵信息
	 */
	private static final long serialVersionUID = 1L;
	private int InOrOut;// 1=收入 2=支出
	public int getInOrOut() {
		return InOrOut;
	}
	public void setInOrOut(int inOrOut) {
		InOrOut = inOrOut;
	}
	private String ActionMsg;
	private String ActionDate;
	/**
	 * Kept as text as read by getString, not converted to a number.
	 */
	private String ActionMoney;
	public String getActionMsg() {
		return ActionMsg;
	}
	public void setActionMsg(String actionMsg) {
		ActionMsg = actionMsg;
	}
	public String getActionDate() {
		return ActionDate;
	}
	public void setActionDate(String actionDate) {
		ActionDate = actionDate;
	}
	public String getActionMoney() {
		return ActionMoney;
	}
	public void setActionMoney(String actionMoney) {
		ActionMoney = actionMoney;
	}
	
	private int UserId;//用户编号
	private String Source;//来源
	private String Coupon;//奖劵面值
	private String Surplus;//剩余数量
	private String GetTime;//获取时间
	private String Outdated;//过期时间
	/**
	 * Read with getBoolean, the only boolean field here.
	 */
	private boolean IsExpired;//是否过期
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getCoupon() {
		return Coupon;
	}
	public void setCoupon(String coupon) {
		Coupon = coupon;
	}
	public String getSurplus() {
		return Surplus;
	}
	public void setSurplus(String surplus) {
		Surplus = surplus;
	}
	public String getGetTime() {
		return GetTime;
	}
	public void setGetTime(String getTime) {
		GetTime = getTime;
	}
	public String getOutdated() {
		return Outdated;
	}
	public void setOutdated(String outdated) {
		Outdated = outdated;
	}
	/**
	 * The getter keeps the field's Is prefix, giving isIsExpired.
	 */
	public boolean isIsExpired() {
		return IsExpired;
	}
	public void setIsExpired(boolean isExpired) {
		IsExpired = isExpired;
	}
	
}
