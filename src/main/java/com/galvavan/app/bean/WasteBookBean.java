/*
 * Holds one entry read by WasteBookBeanList.parseList, with one field per JSON key of the same
 * name; the id comes from "ID" through the inherited setId.
 */
package com.galvavan.app.bean;

public class WasteBookBean extends Entity {

	private static final long serialVersionUID = 1L;
	private int ActionType;
	private int UserExtID;
	private int OrderId;
	/**
	 * Money values are doubles read with getDouble, unlike the text amounts in UserCouponBean;
	 * they stay 0.0 when the JSON value is null.
	 */
	private double ActionMoney;
	private int InOrOut;
	private String ActionMsg;
	private String ActionDate;
	private double BeforeActionMoney;
	private double AfterActionMoney;
	/**
	 * Read as text from the key "UserOrder_App", so a number there arrives as its string form.
	 */
	private String UserOrder_App;
	
	public int getActionType() {
		return ActionType;
	}
	public void setActionType(int actionType) {
		ActionType = actionType;
	}
	public int getUserExtID() {
		return UserExtID;
	}
	public void setUserExtID(int userExtID) {
		UserExtID = userExtID;
	}
	public int getOrderId() {
		return OrderId;
	}
	public void setOrderId(int orderId) {
		OrderId = orderId;
	}
	public double getActionMoney() {
		return ActionMoney;
	}
	public void setActionMoney(double actionMoney) {
		ActionMoney = actionMoney;
	}
	public int getInOrOut() {
		return InOrOut;
	}
	public void setInOrOut(int inOrOut) {
		InOrOut = inOrOut;
	}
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
	public double getBeforeActionMoney() {
		return BeforeActionMoney;
	}
	public void setBeforeActionMoney(double beforeActionMoney) {
		BeforeActionMoney = beforeActionMoney;
	}
	public double getAfterActionMoney() {
		return AfterActionMoney;
	}
	public void setAfterActionMoney(double afterActionMoney) {
		AfterActionMoney = afterActionMoney;
	}
	
	public String getUserOrder_App() {
		return UserOrder_App;
	}
	public void setUserOrder_App(String userOrder_App) {
		UserOrder_App = userOrder_App;
	}
	
	
}
