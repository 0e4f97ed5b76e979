/*
 * Plain string holder for a content card: title, link id, image, rush time, prices, discount and
 * rebate values, and two spare fields. CtnBeanList.parseList fills it, and HomeBean.parseList
 * fills it for its ad and activity sections, where the JSON keys differ from the field names.
 */
package com.galvavan.app.bean;

import java.io.Serializable;

public class CtnBean extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ctnTitle;
	/**
	 * Filled from the JSON key "CtnURL".
	 */
	private String cid;
	/**
	 * Filled from the JSON key "FileURL".
	 */
	private String ctnImg;
	/**
	 * Filled from the JSON key "RushDate".
	 */
	private String ctnRushTime;
	/**
	 * In HomeBean's activity section this holds the "DiscountPrice" value, not "ThisPrice".
	 */
	private String thisPrice;
	private String DiscountPrice;
	/**
	 * Only HomeBean sets this, from the activity key "Discount".
	 */
	private String zhekou;
	private String backMoney;
	private String backDiscount;
	private String Other;
	private String Other1;
	
	public String getZhekou() {
		return zhekou;
	}
	public void setZhekou(String zhekou) {
		this.zhekou = zhekou;
	}
	public String getOther() {
		return Other;
	}
	public void setOther(String other) {
		Other = other;
	}
	public String getOther1() {
		return Other1;
	}
	public void setOther1(String other1) {
		Other1 = other1;
	}
	
	public String getDiscountPrice() {
		return DiscountPrice;
	}
	public void setDiscountPrice(String discountPrice) {
		DiscountPrice = discountPrice;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCtnTitle() {
		return ctnTitle;
	}
	public void setCtnTitle(String ctnTitle) {
		this.ctnTitle = ctnTitle;
	}
	public String getCtnImg() {
		return ctnImg;
	}
	public void setCtnImg(String ctnImg) {
		this.ctnImg = ctnImg;
	}
	public String getCtnRushTime() {
		return ctnRushTime;
	}
	public void setCtnRushTime(String ctnRushTime) {
		this.ctnRushTime = ctnRushTime;
	}
	public String getThisPrice() {
		return thisPrice;
	}
	public void setThisPrice(String thisPrice) {
		this.thisPrice = thisPrice;
	}
	public String getBackMoney() {
		return backMoney;
	}
	public void setBackMoney(String backMoney) {
		this.backMoney = backMoney;
	}
	public String getBackDiscount() {
		return backDiscount;
	}
	public void setBackDiscount(String backDiscount) {
		this.backDiscount = backDiscount;
	}

	
}
