/*
 * Binds the shared order list to OrderBeanList.TYPE_NORECEIPT for every request.
 */
package com.galvavan.app.ui.ucenter;

import com.galvavan.app.bean.OrderBeanList;

/**
 * 我的订单：待收货订单
 */
public class OrderListFramentNoReceipt extends OrderListFrament {

	public OrderListFramentNoReceipt() {
		super(OrderBeanList.TYPE_NORECEIPT);
	}
}
