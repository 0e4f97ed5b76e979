/*
 * Holds one phone-credit recharge record as plain string fields, filled by
 * HuaFeiJiLuBeanList.parseList from each element of its "Data" array. The record ID is stored
 * through the inherited setId, not in a field here.
 */
package com.galvavan.app.bean;

public class HuaFeiJiLuBean extends Entity {

	private static final long serialVersionUID = 1L;

	private String StateName; // 状态名
	private String UName; // 联系人
	private String CardNo; // 充值卡号
	private String CardPass; // 密码
	/**
	 * Kept as text exactly as the JSON supplies it; no numeric parsing is done.
	 */
	private String Money; // 充值面额
	private String Time; // 申请时间
	/**
	 * State and StateName come from separate keys and are not checked against each other.
	 */
	private String State; // 充值状态
	private String Phone; // 手机号码

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getCardPass() {
		return CardPass;
	}

	public void setCardPass(String cardPass) {
		CardPass = cardPass;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

}
