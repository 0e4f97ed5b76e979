/*
 * Holds one shopping-cart entry as a serializable data object and builds it from a JSON object
 * read off a stream. parseDetails copies the scalar fields by JSON key. The rebate fields and
 * zjPrice are not set here; ShoppingCartBeanList.parseList fills them when it builds the same kind
 * of entry from an array. Prices and totals stay strings, exactly as the JSON gives them.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车实体对象
 */
public class ShoppingCartBean extends Entity{

	private static final long serialVersionUID = 1L;
	private int ID; 

	private int UserID;
	private int ProductId;
	private int PGID;
	private int ActId;
	private int Count;
	private int PRID;
	private boolean IsSnapUp;
	
	private String Title;
	private String Img1;
	private String Img2;
	private String Img3;
	private String Img4;
	private String Img5;
	/**
	 * Kept as text, but ShoppingCartBeanList.parseList parses it with Double.valueOf to compute
	 * zjPrice, so there it must hold a decimal number and must not be null.
	 */
	private String Price;
	
	/**
	 * Copied unchanged from the JSON key of the same name; nothing in these classes computes it.
	 */
	private String ThisCountPrice;
	private String ThisAllPrice;
	
	/**
	 * Single rebate from the ProductRebate_APP object; stays null when that value's string form is
	 * "null" or when the entry came from parseDetails.
	 */
	private RebateBean RebateBean;
	/**
	 * Rebates from the ProductRebateList_APP array; the list parser always sets it, to an empty
	 * list when the array is empty.
	 */
	private List<RebateBean> RebateBeanList;
	
	
	
	private boolean IsSettlement;
	/**
	 * Price times Count as a decimal string, for example "37.5" for Price "12.5" and Count 3; only
	 * the list parser fills it.
	 */
	private String zjPrice;
	

	public List<RebateBean> getRebateBeanList() {
		return RebateBeanList;
	}

	public void setRebateBeanList(List<RebateBean> rebateBeanList) {
		RebateBeanList = rebateBeanList;
	}

	public RebateBean getRebateBean() {
		return RebateBean;
	}

	public void setRebateBean(RebateBean rebateBean) {
		RebateBean = rebateBean;
	}

	public String getThisCountPrice() {
		return ThisCountPrice;
	}

	public void setThisCountPrice(String thisCountPrice) {
		ThisCountPrice = thisCountPrice;
	}

	public String getThisAllPrice() {
		return ThisAllPrice;
	}

	public void setThisAllPrice(String thisAllPrice) {
		ThisAllPrice = thisAllPrice;
	}

	public String getZjPrice() {
		return zjPrice;
	}

	public void setZjPrice(String zjPrice) {
		this.zjPrice = zjPrice;
	}

	public boolean isIsSettlement() {
		return IsSettlement;
	}

	public void setIsSettlement(boolean isSettlement) {
		IsSettlement = isSettlement;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public int getPGID() {
		return PGID;
	}

	public void setPGID(int pGID) {
		PGID = pGID;
	}

	public int getActId() {
		return ActId;
	}

	public void setActId(int actId) {
		ActId = actId;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getPRID() {
		return PRID;
	}

	public void setPRID(int pRID) {
		PRID = pRID;
	}

	public boolean isIsSnapUp() {
		return IsSnapUp;
	}

	public void setIsSnapUp(boolean isSnapUp) {
		IsSnapUp = isSnapUp;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getImg1() {
		return Img1;
	}

	public void setImg1(String img1) {
		Img1 = img1;
	}

	public String getImg2() {
		return Img2;
	}

	public void setImg2(String img2) {
		Img2 = img2;
	}

	public String getImg3() {
		return Img3;
	}

	public void setImg3(String img3) {
		Img3 = img3;
	}

	public String getImg4() {
		return Img4;
	}

	public void setImg4(String img4) {
		Img4 = img4;
	}

	public String getImg5() {
		return Img5;
	}

	public void setImg5(String img5) {
		Img5 = img5;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	/**
	 * Returns null for a null stream or on any exception, so one missing key, a non-numeric ID or
	 * malformed text discards the whole entry instead of returning it half filled.
	 */
	public static ShoppingCartBean parseDetails(InputStream inputStream)
			throws IOException, AppException {

		ShoppingCartBean shoppingcartbean = new ShoppingCartBean();

		if (inputStream == null) {
			shoppingcartbean = null;
		} else {
			try {
				// Reads the whole stream into one string before parsing, so the stream must hold
				// exactly one JSON object.
				String datas = StringUtils.toConvertString(inputStream);
				// Prints the raw response text to standard output on every call.
				System.out.print("--ShoppingCartBean-->:" + datas);
				JSONObject jo = new JSONObject(datas);
				// Every key read below must exist, because getString throws on a missing key and
				// the catch then returns null. A value whose string form is "null" is skipped and
				// leaves the field at its default of 0, false or null.
				if (!jo.getString("ID").equals("null")) {
					shoppingcartbean.setID(jo.getInt("ID"));
				}
				if (!jo.getString("UserID").equals("null")) {
					shoppingcartbean.setUserID(jo.getInt("UserID"));
				}
				if (!jo.getString("ProductId").equals("null")) {
					shoppingcartbean.setProductId(jo.getInt("ProductId"));
				}
				if (!jo.getString("PGID").equals("null")) {
					shoppingcartbean.setPGID(jo.getInt("PGID"));
				}
				if (!jo.getString("ActId").equals("null")) {
					shoppingcartbean.setActId(jo.getInt("ActId"));
				}
				if (!jo.getString("Count").equals("null")) {
					shoppingcartbean.setCount(jo.getInt("Count"));
				}
				if (!jo.getString("PRID").equals("null")) {
					shoppingcartbean.setPRID(jo.getInt("PRID"));
				}
				if (!jo.getString("IsSnapUp").equals("null")) {
					// getBoolean accepts a JSON boolean or the strings "true" and "false"; any
					// other value throws and ends in the catch.
					shoppingcartbean.setIsSnapUp(jo.getBoolean("IsSnapUp"));
				}
				// The image fields compare the string form, like the other fields.
				if (!jo.getString("Img1").equals("null")) {
					shoppingcartbean.setImg1(jo.getString("Img1"));
				}
				if (!jo.getString("Img2").equals("null")) {
					shoppingcartbean.setImg2(jo.getString("Img2"));
				}
				if (!jo.getString("Img3").equals("null")) {
					shoppingcartbean.setImg3(jo.getString("Img3"));
				}
				if (!jo.getString("Img4").equals("null")) {
					shoppingcartbean.setImg4(jo.getString("Img4"));
				}
				if (!jo.getString("Img5").equals("null")) {
					shoppingcartbean.setImg5(jo.getString("Img5"));
				}
				if (!jo.getString("Title").equals("null")) {
					shoppingcartbean.setTitle(jo.getString("Title"));
				}
				
				if (!jo.getString("Price").equals("null")) {
					shoppingcartbean.setPrice(jo.getString("Price"));
				}
				if (!jo.getString("ThisAllPrice").equals("null")) {
					shoppingcartbean.setThisAllPrice(jo.getString("ThisAllPrice"));
				}
				if (!jo.getString("IsSettlement").equals("null")) {
					shoppingcartbean.setIsSettlement(jo.getBoolean("IsSettlement"));
				}
				if (!jo.getString("ThisCountPrice").equals("null")) {
					shoppingcartbean.setThisCountPrice(jo.getString("ThisCountPrice"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Drops the partly filled object so callers see either null or an entry read in
				// full.
				shoppingcartbean = null;
			}

		}
		return shoppingcartbean;
	}

}
