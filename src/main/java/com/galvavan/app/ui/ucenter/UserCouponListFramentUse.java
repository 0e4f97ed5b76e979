/*
 * Coupon tab fixed to STATE_USE, so every request asks for state 1.
 */
package com.galvavan.app.ui.ucenter;

/**
 * 我的购物券：可使用
 */
public class UserCouponListFramentUse extends UserCouponListFrament {

	public UserCouponListFramentUse() {
		super(STATE_USE);
	}
}
