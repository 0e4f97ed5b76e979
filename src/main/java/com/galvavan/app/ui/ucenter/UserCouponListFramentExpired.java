/*
 * Coupon tab fixed to STATE_EXPIRED, so every request asks for state 3.
 */
package com.galvavan.app.ui.ucenter;

/**
 * 我的购物券：已过期
 */
public class UserCouponListFramentExpired extends UserCouponListFrament {

	public UserCouponListFramentExpired() {
		super(STATE_EXPIRED);
	}
}
