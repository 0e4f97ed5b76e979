/*
 * Binds the shared order list to OrderBeanList.TYPE_NOPAY for every request.
 */
package com.galvavan.app.ui.ucenter;

import com.galvavan.app.bean.OrderBeanList;

/**
 * 我的订单：待付款订单
 */
public class OrderListFramentNotPay extends OrderListFrament {

	public OrderListFramentNotPay() {
		super(OrderBeanList.TYPE_NOPAY);
	}
}
