/*
 * Turns a JSON response into one trade product record and carries it as a plain bean.
 * parse(byte[]) wraps the bytes in a stream and hands them to parse(InputStream). That method
 * reads the text, takes the object under "data" and copies six of its values into a new bean.
 * Failures are printed and swallowed, so callers see only a bean or null and must check for null
 * themselves.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class TradeProductBean extends Entity{
	/**
	 * @Prams TradeID 糖果记录ID
	 * OrderID 交易编号
	 * ACTID 活动编号
	 * Title 活动名称
	 * Img1 图片1
	 * PUnit 性能参数
	 * PModel 产品型号
	 * RebateYears 返利年限
	 * RebateMoney 返利金额
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * parse fills only OrderID, ACTID, Title, Img1, OrderNumber and ProductId, so TradeID, PUnit,
	 * PModel, RebateYears, RebateMoney, PayMoney, PlatformPrice, DealTime and BuyCount stay at
	 * their defaults (0 or null) unless a caller sets them.
	 */
	private int TradeID;
	private int OrderID;
	private int ACTID;
	private String Title;
	private String Img1;
	private String PUnit;
	private String PModel;
	private String RebateYears;
	private String RebateMoney;
	private int ProductId;
	private String OrderNumber;
	private String PayMoney;
	private String PlatformPrice;
	private String DealTime;
	private String BuyCount;
	
	
	public int getProductId() {
		return ProductId;
	}
	public void setProductId(int productId) {
		ProductId = productId;
	}
	
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public String getPayMoney() {
		return PayMoney;
	}
	public void setPayMoney(String payMoney) {
		PayMoney = payMoney;
	}
	public String getPlatformPrice() {
		return PlatformPrice;
	}
	public void setPlatformPrice(String platformPrice) {
		PlatformPrice = platformPrice;
	}
	public String getDealTime() {
		return DealTime;
	}
	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}
	public String getBuyCount() {
		return BuyCount;
	}
	public void setBuyCount(String buyCount) {
		BuyCount = buyCount;
	}
	public int getTradeID() {
		return TradeID;
	}
	public void setTradeID(int tradeID) {
		TradeID = tradeID;
	}
	public int getOrderID() {
		return OrderID;
	}
	public void setOrderID(int orderID) {
		OrderID = orderID;
	}
	
	
	public int getACTID() {
		return ACTID;
	}
	public void setACTID(int aCTID) {
		ACTID = aCTID;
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
	public String getPUnit() {
		return PUnit;
	}
	public void setPUnit(String pUnit) {
		PUnit = pUnit;
	}
	public String getPModel() {
		return PModel;
	}
	public void setPModel(String pModel) {
		PModel = pModel;
	}
	public String getRebateYears() {
		return RebateYears;
	}
	public void setRebateYears(String rebateYears) {
		RebateYears = rebateYears;
	}
	public String getRebateMoney() {
		return RebateMoney;
	}
	public void setRebateMoney(String rebateMoney) {
		RebateMoney = rebateMoney;
	}
	/**
	 * A null stream gives null; otherwise the bean is created before "data" is read, so a body
	 * without "data" still yields an empty bean rather than null.
	 */
	public static TradeProductBean parse(
			InputStream inputStream) throws IOException, AppException {
		TradeProductBean mbean=null;
		if(inputStream==null){
			mbean=null;
		}else{
			// JSON keys differ from the field names: "ActID" fills ACTID, "ActTitle" fills Title
			// and "Pic" fills Img1.
			try{
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				mbean= new TradeProductBean();
				JSONObject jo = jsonObject.getJSONObject("data");
				// A JSON null reads back from getString as the text "null", so it is skipped and
				// the field keeps its default; a missing key throws instead, ending the parse with
				// only the earlier fields set. Example: data {"OrderID":5,"ActID":null} leaves
				// ACTID at 0, then stops at the absent "ActTitle", returning a bean with only
				// OrderID 5.
				if(!jo.getString("OrderID").equals("null")){
					mbean.setOrderID(jo.getInt("OrderID"));
				}					
				if(!jo.getString("ActID").equals("null")){
					mbean.setACTID(jo.getInt("ActID"));
				}					
				if(!jo.getString("ActTitle").equals("null")){
					mbean.setTitle(jo.getString("ActTitle"));
				}					
				if(!jo.getString("Pic").equals("null")){
					mbean.setImg1(jo.getString("Pic"));
				}					
				if(!jo.getString("OrderNumber").equals("null")){
					mbean.setOrderNumber(jo.getString("OrderNumber"));
				}
				if(!jo.getString("ProductId").equals("null")){
					mbean.setProductId(jo.getInt("ProductId"));
				}
			}catch(Exception e){
				// Prints and swallows any parse failure; the partly filled bean is still returned.
				e.printStackTrace();
			}
		}
		
		return mbean;
	}
	/**
	 * Null bytes give null without parsing; any exception thrown by the stream overload is printed
	 * here and also yields null.
	 */
	public static TradeProductBean parse(byte[] bytes) {
		TradeProductBean bean = null;
		if (bytes != null) {
			try {
				bean = parse(new ByteArrayInputStream(bytes));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
}
