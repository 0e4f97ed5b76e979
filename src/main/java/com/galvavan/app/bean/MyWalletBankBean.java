/*
 * Holds one wallet entry, either a bank card or an account, told apart by code. The adapters show
 * its name and cardNo and tag each row with the whole bean.
 */
package com.galvavan.app.bean;

/**
 * 钱包里的银行卡或支付宝账户 (Code "ZFB" = 支付宝), filled by MyWalletBean from "bank".
 */
public class MyWalletBankBean extends Entity {

	private static final long serialVersionUID = 1L;
	private int userId; // 用户ID
	/**
	 * The existing note says "ZFB" marks the account entry; this class itself never checks the
	 * code's value.
	 */
	private String code; // 银行代码，ZFB为支付宝
	private String cardNo; // 卡号或支付宝账号
	private String name; // 银行名称
	private String userName; // 持卡人
	private String phone; // 手机号
	/**
	 * Stored as received; nothing here loads it or checks it.
	 */
	private String logo; // 银行图标

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
