/*
 * Order tab with no state filter: every request passes OrderBeanList.TYPE_ALL.
 */
package com.galvavan.app.ui.ucenter;

import com.galvavan.app.bean.OrderBeanList;

/**
 * 我的订单：全部订单
 */
public class OrderListFramentAll extends OrderListFrament {

	public OrderListFramentAll() {
		super(OrderBeanList.TYPE_ALL);
	}
}
