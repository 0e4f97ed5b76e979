/*
 * Coupon tab fixed to STATE_USED, so every request asks for state 2.
 */
package com.galvavan.app.ui.ucenter;

/**
 * 我的购物券：已使用
 */
public class UserCouponListFramentUsed extends UserCouponListFrament {

	public UserCouponListFramentUsed() {
		super(STATE_USED);
	}
}
