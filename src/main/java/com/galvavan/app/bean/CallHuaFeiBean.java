package com.galvavan.app.bean;

/**
 * 话费充值档位: pay PayMoney, get GiftMoney extra; both are numeric text.
 */
public class CallHuaFeiBean extends Entity {

	private static final long serialVersionUID = 1L;
	/**
	 * Text, not a number. Parse before adding: "100" + "20" concatenates to "10020".
	 */
	private String payMoney; // 充值金额
	private String giftMoney; // 赠送金额

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getGiftMoney() {
		return giftMoney;
	}

	public void setGiftMoney(String giftMoney) {
		this.giftMoney = giftMoney;
	}
}
