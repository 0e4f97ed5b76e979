/*
 * Binds the shared order list to OrderBeanList.TYPE_NODELIVERY for every page request.
 */
package com.galvavan.app.ui.ucenter;

import com.galvavan.app.bean.OrderBeanList;

/**
 * 我的订单：待发货订单
 */
public class OrderListFramentNoDelivey extends OrderListFrament {

	public OrderListFramentNoDelivey() {
		super(OrderBeanList.TYPE_NODELIVERY);
	}
}
