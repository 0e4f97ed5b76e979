/*
 * Holds one shop's group in the checkout data: the shop name, freight and shop total as strings,
 * plus the cart items for that shop. CheckShoppingCartBeanList.parseList fills one of these for
 * each element of the checkout JSON array.
 */
package com.galvavan.app.bean;

import java.util.List;

/***
 * 结算中心
 * */
public class CheckShoppingCartBean extends Entity {
	
	private static final long serialVersionUID=1L;
	
	private List<ShoppingCartBean> scBean;

	public List<ShoppingCartBean> getScBean() {
		return scBean;
	}

	public void setScBean(List<ShoppingCartBean> scBean) {
		this.scBean = scBean;
	}
	/** 店铺信息：店铺名称**/
	private String ShopName;
	/**店铺信息：店铺运费**/
	private String Freight;
	/**店铺信息：店铺总价**/
	private String ThisCountPrice;
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public String getFreight() {
		return Freight;
	}
	public void setFreight(String freight) {
		Freight = freight;
	}
	public String getThisCountPrice() {
		return ThisCountPrice;
	}
	public void setThisCountPrice(String thisCountPrice) {
		ThisCountPrice = thisCountPrice;
	}
	
	
}
