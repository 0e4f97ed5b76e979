/*
 * Holds a list of TradeProductBean records; it starts empty, and setList swaps in the caller's
 * list reference.
 */
package com.galvavan.app.bean;

import java.util.ArrayList;
import java.util.List;

public class TradeProductBeanList extends Entity{

	private static final long serialVersionUID = 1L;
	
	private List<TradeProductBean> list = new ArrayList<TradeProductBean>();

	public List<TradeProductBean> getList() {
		return list;
	}

	public void setList(List<TradeProductBean> list) {
		this.list = list;
	}

}
