/*
 * Holds one order's amounts, state, delivery contact, payment split and traded items, and builds
 * them from a JSON reply. parse reads the stream into a string and takes every order field from
 * the data object. It then turns data's TradeApplication_App array into TradeProductBean items
 * stored in tpBean. Money values are kept as strings. The byte-array overload wraps the bytes and
 * delegates; in both, errors are printed and swallowed rather than thrown.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderBean extends Entity {
	/**
	 * 订单实体
	 */
	private static final long serialVersionUID = 1L;
	private int OrderID;// 订单ID
	private String OrderNo; // 订单号
	private String AllMoney; // 订单金额
	private int OrderState;// 订单状态
	private String OrderStateText; // 订单状态说明文字
	private String OrderDate;// 订单日期
	
	private boolean IsSnapUp; // 是否有抢购商品（true:有抢购商品，false 没有）
	private String Province; // 收货人地址省份名称
	private String City;// 收货人（所在）城市
	private String Address;// 收货人（所在地址）
	private String AddCode; // 收货（地址）邮编
	private String CallPhone; // 收货人手机号
	private String CallName;// 收货人名称
	private String County; // 收货人（所在县城）
	private String Freight; // 运费
	/**
	 * parse does not fill this field; only its setter changes it.
	 */
	private String EMail;
	/**
	 * Traded items of the order; null until parse completes the whole item loop.
	 */
	private List<TradeProductBean> tpBean;

	private String Coupon; // 订单代金券金额
	private String RedPacket;// 订单红包金额
	/**
	 * Filled from the reply's Booking key and kept as text, like the other amounts.
	 */
	private String Booking;
	private String OtherPayment;// 第三方支付方式
	private String OtherPlatform;// 第三方支付平台
	private String WdMoney; // 使用佣金金额
	private String FreeMoney;//可用余额抵用金额
	private String InvoiceMoney;
	public String getInvoiceMoney() {
		return InvoiceMoney;
	}

	public void setInvoiceMoney(String invoiceMoney) {
		InvoiceMoney = invoiceMoney;
	}

	public String getWdMoney() {
		return WdMoney;
	}

	public void setWdMoney(String wdMoney) {
		WdMoney = wdMoney;
	}

	public String getFreeMoney() {
		return FreeMoney;
	}

	public void setFreeMoney(String freeMoney) {
		FreeMoney = freeMoney;
	}

	public String getCoupon() {
		return Coupon;
	}

	public void setCoupon(String coupon) {
		Coupon = coupon;
	}

	public String getRedPacket() {
		return RedPacket;
	}

	public void setRedPacket(String redPacket) {
		RedPacket = redPacket;
	}

	public String getBooking() {
		return Booking;
	}

	public void setBooking(String booking) {
		Booking = booking;
	}

	public String getOtherPayment() {
		return OtherPayment;
	}

	public void setOtherPayment(String otherPayment) {
		OtherPayment = otherPayment;
	}

	public String getOtherPlatform() {
		return OtherPlatform;
	}

	public void setOtherPlatform(String otherPlatform) {
		OtherPlatform = otherPlatform;
	}

	public String getIsPayText() {
		return IsPayText;
	}

	public void setIsPayText(String isPayText) {
		IsPayText = isPayText;
	}

	public boolean isIsPay() {
		return IsPay;
	}

	public void setIsPay(boolean isPay) {
		IsPay = isPay;
	}

	/**
	 * Filled from the reply's IsPayNote key.
	 */
	private String IsPayText;
	/**
	 * Stays false unless parse reads a value from the IsPay key.
	 */
	private boolean IsPay;

	public String getFreight() {
		return Freight;
	}

	public void setFreight(String freight) {
		Freight = freight;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCallName() {
		return CallName;
	}

	public void setCallName(String callName) {
		CallName = callName;
	}

	public String getEMail() {
		return EMail;
	}

	public void setEMail(String eMail) {
		EMail = eMail;
	}

	public String getAddCode() {
		return AddCode;
	}

	public void setAddCode(String addCode) {
		AddCode = addCode;
	}

	public String getCallPhone() {
		return CallPhone;
	}

	public void setCallPhone(String callPhone) {
		CallPhone = callPhone;
	}

	public String getOrderStateText() {
		return OrderStateText;
	}

	public void setOrderStateText(String orderStateText) {
		OrderStateText = orderStateText;
	}

	public boolean isIsSnapUp() {
		return IsSnapUp;
	}

	public void setIsSnapUp(boolean isSnapUp) {
		IsSnapUp = isSnapUp;
	}

	public List<TradeProductBean> getTpBean() {
		return tpBean;
	}

	public void setTpBean(List<TradeProductBean> tpBean) {
		this.tpBean = tpBean;
	}

	public int getOrderID() {
		return OrderID;
	}

	public void setOrderID(int orderID) {
		OrderID = orderID;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getAllMoney() {
		return AllMoney;
	}

	public void setAllMoney(String allMoney) {
		AllMoney = allMoney;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public int getOrderState() {
		return OrderState;
	}

	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	/**
	 * Fields are read in a fixed order, and the first failing key ends parsing, so every field
	 * after it keeps its default.
	 */
	public static OrderBean parse(InputStream inputStream) throws IOException,
			AppException {
		// Starts null and is created only after the JSON text parses. Unreadable JSON or a null
		// stream returns null, while a later failure returns a partly filled order.
		OrderBean mbean = null;
		if (inputStream == null) {
			mbean = null;
		} else {
			try {
				// 读取到字符串中
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				mbean = new OrderBean();
				// Collected locally and attached by setTpBean only after the loop ends, so any
				// failure leaves tpBean null rather than holding some of the items.
				List<TradeProductBean> sclist = new ArrayList<TradeProductBean>();
				// 读取数据列表中的data对象
				JSONObject dataObject = jsonObject.getJSONObject("data");

				// Every key is fetched with getString before the typed read, so each listed key
				// must exist; a missing one throws, and the catch stops all later fields and the
				// item list. A value whose text is "null" is skipped. For example,
				// "OrderNo":"null" leaves OrderNo null, and "OrderState":"null" leaves it 0.
				if (!dataObject.getString("OrderID").equals("null")) {

					mbean.setOrderID(dataObject.getInt("OrderID"));

				}
				if (!dataObject.getString("OrderNo").equals("null")) {

					mbean.setOrderNo(dataObject.getString("OrderNo"));

				}

				// Stored as a String; no numeric parsing or range check happens here.
				if (!dataObject.getString("AllMoney").equals("null")) {

					mbean.setAllMoney(dataObject.getString("AllMoney"));
				}
				if (!dataObject.getString("OrderState").equals("null")) {

					mbean.setOrderState(dataObject.getInt("OrderState"));
				}
				if (!dataObject.getString("OrderDate").equals("null")) {

					mbean.setOrderDate(dataObject.getString("OrderDate"));
				}
				// Read with getBoolean only after the text check; a value that is not true or
				// false throws and ends parsing.
				if (!dataObject.getString("IsSnapUp").equals("null")) {

					mbean.setIsSnapUp(dataObject.getBoolean("IsSnapUp"));
				}
				if (!dataObject.getString("OrderStateText").equals("null")) {

					mbean.setOrderStateText(dataObject
							.getString("OrderStateText"));
				}

				if (!dataObject.getString("Province").equals("null")) {

					mbean.setProvince(dataObject.getString("Province"));

				}

				if (!dataObject.getString("City").equals("null")) {

					mbean.setCity(dataObject.getString("City"));

				}

				if (!dataObject.getString("Address").equals("null")) {

					mbean.setAddress(dataObject.getString("Address"));
				}
				if (!dataObject.getString("AddCode").equals("null")) {

					mbean.setAddCode(dataObject.getString("AddCode"));
				}
				if (!dataObject.getString("CallPhone").equals("null")) {

					mbean.setCallPhone(dataObject.getString("CallPhone"));
				}
				if (!dataObject.getString("CallName").equals("null")) {

					mbean.setCallName(dataObject.getString("CallName"));
				}

				if (!dataObject.getString("County").equals("null")) {

					mbean.setCounty(dataObject.getString("County"));
				}
				// Freight and the payment parts that follow are stored as text; nothing here sums
				// them or compares them with AllMoney.
				if (!dataObject.getString("Freight").equals("null")) {

					mbean.setFreight(dataObject.getString("Freight"));
				}
				if (!dataObject.getString("FreeMoney").equals("null")) {

					mbean.setFreeMoney(dataObject.getString("FreeMoney"));
				}
				if (!dataObject.getString("Coupon").equals("null")) {

					mbean.setCoupon(dataObject.getString("Coupon"));
				}
				if (!dataObject.getString("RedPacket").equals("null")) {

					mbean.setRedPacket(dataObject.getString("RedPacket"));
				}
				if (!dataObject.getString("Booking").equals("null")) {

					mbean.setBooking(dataObject.getString("Booking"));
				}

				if (!dataObject.getString("OtherPayment").equals("null")) {

					mbean.setOtherPayment(dataObject.getString("OtherPayment"));
				}
				if (!dataObject.getString("OtherPlatform").equals("null")) {

					mbean.setOtherPlatform(dataObject
							.getString("OtherPlatform"));
				}
				if (!dataObject.getString("WdMoney").equals("null")) {

					mbean.setWdMoney(dataObject.getString("WdMoney"));
				}
				if (!dataObject.getString("IsPay").equals("null")) {

					mbean.setIsPay(dataObject.getBoolean("IsPay"));
				}
				if (!dataObject.getString("IsPayNote").equals("null")) {

					mbean.setIsPayText(dataObject.getString("IsPayNote"));
				}
				if (!dataObject.getString("InvoiceMoney").equals("null")) {

					mbean.setInvoiceMoney(dataObject.getString("InvoiceMoney"));
				}
				// The item array sits inside data; a missing key throws and leaves tpBean null.
				JSONArray jsonArray = dataObject
						.getJSONArray("TradeApplication_App");
				for (int i = 0; i < jsonArray.length(); i++) {
					// A fresh bean for each element, in array order; fields skipped for "null"
					// keep the bean's defaults.
					TradeProductBean bean = new TradeProductBean();

					JSONObject tradeObject = jsonArray.getJSONObject(i);
					if (!tradeObject.getString("TradeID").equals("null")) {
						bean.setTradeID(tradeObject.getInt("TradeID"));
					}
					if (!tradeObject.getString("OrderID").equals("null")) {
						bean.setOrderID(tradeObject.getInt("OrderID"));
					}
					// Item keys map to differently named setters: ActID to setACTID, ActTitle to
					// setTitle, Pic to setImg1, ActUnit to setPUnit and ActModel to setPModel.
					if (!tradeObject.getString("ActID").equals("null")) {

						bean.setACTID(tradeObject.getInt("ActID"));

					}

					if (!tradeObject.getString("ActTitle").equals("null")) {

						bean.setTitle(tradeObject.getString("ActTitle"));
					}
					if (!tradeObject.getString("Pic").equals("null")) {

						bean.setImg1(tradeObject.getString("Pic"));
					}
					if (!tradeObject.getString("ActUnit").equals("null")) {
						bean.setPUnit(tradeObject.getString("ActUnit"));
					}
					if (!tradeObject.getString("ActModel").equals("null")) {

						bean.setPModel(tradeObject.getString("ActModel"));
					}
					// Rebate, price and count values are kept as text, unparsed.
					if (!tradeObject.getString("RebateYears").equals("null")) {

						bean.setRebateYears(tradeObject
								.getString("RebateYears"));
					}
					if (!tradeObject.getString("RebateMoney").equals("null")) {

						bean.setRebateMoney(tradeObject
								.getString("RebateMoney"));
					}

					if (!tradeObject.getString("DealTime").equals("null")) {

						bean.setDealTime(tradeObject.getString("DealTime"));
					}

					if (!tradeObject.getString("PayMoney").equals("null")) {
						bean.setPayMoney(tradeObject.getString("PayMoney"));
					}
					if (!tradeObject.getString("PlatformPrice").equals("null")) {

						bean.setPlatformPrice(tradeObject
								.getString("PlatformPrice"));
					}

					if (!tradeObject.getString("BuyCount").equals("null")) {

						bean.setBuyCount(tradeObject.getString("BuyCount"));
					}
					sclist.add(bean);
				}
				mbean.setTpBean(sclist);
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}

		return mbean;
	}

	/**
	 * Null bytes give null. IOException and every other exception from parse are printed and not
	 * thrown, so callers must check the result for null.
	 */
	public static OrderBean parse(byte[] bytes) {

		OrderBean bean = null;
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
