/*
 * Turns a JSON order-list response into one OrderBeanList. The top-level object supplies four
 * status counts, a total and a page size, and its data array supplies OrderBean entries, each with
 * its own TradeProductBean list. The byte-array parseList wraps the bytes in a stream and hands
 * them to the stream parseList, which does all the reading. The first exception is printed and
 * whatever was filled before it is returned, so a caller may get counts without orders or a
 * shortened order list.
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

public class OrderBeanList extends Entity implements ListEntity<OrderBean> {

	public static final int TYPE_ALL = 0;
	public static final int TYPE_NODELIVERY = 2;
	public static final int TYPE_NOEVALUATION = 4;
	public static final int TYPE_NOPAY = 1;
	public static final int TYPE_NORECEIPT = 3;
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty so parseList can add to it at once; getList hands out this same instance rather
	 * than a copy, and setList replaces it.
	 */
	private List<OrderBean> list = new ArrayList<OrderBean>();
	private int nopayCount;// 未支付数量 (d1)
	private int noDeliveryCount;// 未发货数量 (d2)
	private int noReceiptCount;// 未收货数量 (d3)
	private int noEvaluationCount;// 待评价数量 (d4)
	/**
	 * Filled from the qbsl key in parseList.
	 */
	private int dataCount;// 数据总数
	/**
	 * parseList stores the smaller of the pageSize and qbsl values here, not the raw pageSize.
	 */
	private int pageSize;// 每页显示的条数

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

	/**
	 * The D1 to D4 accessors read and write the four status counts, named after the JSON keys d1
	 * to d4 that parseList copies into them.
	 */
	public int getD1() {
		return nopayCount;
	}

	public void setD1(int nopayCount) {
		this.nopayCount = nopayCount;
	}

	public int getD2() {
		return noDeliveryCount;
	}

	public void setD2(int noDeliveryCount) {
		this.noDeliveryCount = noDeliveryCount;
	}

	public int getD3() {
		return noReceiptCount;
	}

	public void setD3(int noReceiptCount) {
		this.noReceiptCount = noReceiptCount;
	}

	public int getD4() {
		return noEvaluationCount;
	}

	public void setD4(int noEvaluationCount) {
		this.noEvaluationCount = noEvaluationCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public List<OrderBean> getList() {
		return list;
	}

	public void setList(List<OrderBean> list) {
		this.list = list;
	}

	/**
	 * Returns null for a null stream, otherwise a new list filled as far as parsing gets;
	 * IOException and AppException are declared, but every exception after the null check is
	 * caught here and only printed.
	 */
	public static OrderBeanList parseList(InputStream inStream)
			throws IOException, AppException {
		OrderBeanList olist = new OrderBeanList();
		if (inStream == null) {
			return olist = null;
		}
		String json = null;
		try {
			json = StringUtils.toConvertString(inStream);
			JSONObject jsonObj = new JSONObject(json);
			// pageSize is read with no check, so a missing or non-numeric value throws at once and
			// the result has no counts and no orders.
			int ps = jsonObj.getInt("pageSize");
			// Each count is set only when the text from getString is not "null", otherwise it
			// keeps its default of 0; a missing key makes getString throw, which ends parsing.
			if (!jsonObj.getString("d1").equals("null")) {
				olist.setD1(jsonObj.getInt("d1"));
			}
			if (!jsonObj.getString("d2").equals("null")) {
				olist.setD2(jsonObj.getInt("d2"));
			}
			if (!jsonObj.getString("d3").equals("null")) {
				olist.setD3(jsonObj.getInt("d3"));
			}

			if (!jsonObj.getString("d4").equals("null")) {
				olist.setD4(jsonObj.getInt("d4"));
			}
			if (!jsonObj.getString("qbsl").equals("null")) {
				olist.setDataCount(jsonObj.getInt("qbsl"));
			}
			// Example: pageSize 10 and qbsl 3 give a page size of 3, while pageSize 10 and qbsl 25
			// give 10, so the stored size never exceeds the total.
			int ms = jsonObj.getInt("qbsl");
			if (ms < ps) {
				olist.setPageSize(ms);
			} else {
				olist.setPageSize(ps);
			}
			// Each element of data becomes a fresh OrderBean with a fresh product list, so no
			// state carries over from one order to the next.
			JSONArray jay = jsonObj.getJSONArray("data");
			for (int i = 0; i < jay.length(); i++) {
				List<TradeProductBean> sclist = new ArrayList<TradeProductBean>();
				OrderBean mbean = new OrderBean();
				JSONObject json1 = jay.getJSONObject(i);
				// OrderID fills both the entity id and the order id, so the two get the same
				// value.
				if (!json1.getString("OrderID").equals("null")) {
					mbean.setId(json1.getInt("OrderID"));
				}
				if (!json1.getString("OrderID").equals("null")) {
					mbean.setOrderID(json1.getInt("OrderID"));
				}
				if (!json1.getString("OrderNo").equals("null")) {
					mbean.setOrderNo(json1.getString("OrderNo"));
				}
				if (!json1.getString("AllMoney").equals("null")) {
					mbean.setAllMoney(json1.getString("AllMoney"));
				}
				if (!json1.getString("OrderState").equals("null")) {
					mbean.setOrderState(json1.getInt("OrderState"));
				}
				if (!json1.getString("OrderDate").equals("null")) {
					mbean.setOrderDate(json1.getString("OrderDate"));
				}
				if (!json1.getString("IsSnapUp").equals("null")) {
					// IsSnapUp and IsPay are read with getBoolean, so a value it cannot turn into
					// a boolean throws and stops parsing.
					mbean.setIsSnapUp(json1.getBoolean("IsSnapUp"));
				}
				if (!json1.getString("OrderStateText").equals("null")) {
					mbean.setOrderStateText(json1.getString("OrderStateText"));
				}
				if (!json1.getString("Province").equals("null")) {
					mbean.setProvince(json1.getString("Province"));
				}
				if (!json1.getString("City").equals("null")) {
					mbean.setCity(json1.getString("City"));
				}
				if (!json1.getString("Address").equals("null")) {
					mbean.setAddress(json1.getString("Address"));
				}
				if (!json1.getString("AddCode").equals("null")) {
					mbean.setAddCode(json1.getString("AddCode"));
				}
				if (!json1.getString("CallPhone").equals("null")) {
					mbean.setCallPhone(json1.getString("CallPhone"));
				}
				if (!json1.getString("CallName").equals("null")) {
					mbean.setCallName(json1.getString("CallName"));
				}
				if (!json1.getString("County").equals("null")) {
					mbean.setCounty(json1.getString("County"));
				}
				if (!json1.getString("Freight").equals("null")) {
					mbean.setFreight(json1.getString("Freight"));
				}
				if (!json1.getString("FreeMoney").equals("null")) {
					mbean.setFreeMoney(json1.getString("FreeMoney"));
				}
				if (!json1.getString("Coupon").equals("null")) {
					mbean.setCoupon(json1.getString("Coupon"));
				}
				if (!json1.getString("RedPacket").equals("null")) {
					mbean.setRedPacket(json1.getString("RedPacket"));
				}
				if (!json1.getString("Booking").equals("null")) {
					mbean.setBooking(json1.getString("Booking"));
				}
				if (!json1.getString("OtherPayment").equals("null")) {
					mbean.setOtherPayment(json1.getString("OtherPayment"));
				}
				if (!json1.getString("OtherPlatform").equals("null")) {
					mbean.setOtherPlatform(json1.getString("OtherPlatform"));
				}
				if (!json1.getString("WdMoney").equals("null")) {
					mbean.setWdMoney(json1.getString("WdMoney"));
				}
				if (!json1.getString("IsPay").equals("null")) {
					mbean.setIsPay(json1.getBoolean("IsPay"));
				}
				// The IsPayNote key is stored through setIsPayText.
				if (!json1.getString("IsPayNote").equals("null")) {
					mbean.setIsPayText(json1.getString("IsPayNote"));
				}
				if (!json1.getString("InvoiceMoney").equals("null")) {
					mbean.setInvoiceMoney(json1.getString("InvoiceMoney"));
				}
				// Each order must carry a TradeApplication_App array; without it getJSONArray
				// throws, this order is not added and no later order is read.
				JSONArray jay1 = json1.getJSONArray("TradeApplication_App");
				for (int j = 0; j < jay1.length(); j++) {
					TradeProductBean bean = new TradeProductBean();
					JSONObject jo = jay1.getJSONObject(j);
					// Product keys map onto setters with other names, for example ActID to
					// setACTID, Pic to setImg1, ActUnit to setPUnit and ActModel to setPModel.
					if (!jo.getString("TradeID").equals("null")) {
						bean.setTradeID(jo.getInt("TradeID"));
					}
					if (!jo.getString("OrderID").equals("null")) {
						bean.setOrderID(jo.getInt("OrderID"));
					}
					if (!jo.getString("ActID").equals("null")) {
						bean.setACTID(jo.getInt("ActID"));
					}
					if (!jo.getString("ActTitle").equals("null")) {
						bean.setTitle(jo.getString("ActTitle"));
					}
					if (!jo.getString("Pic").equals("null")) {
						bean.setImg1(jo.getString("Pic"));
					}
					if (!jo.getString("ActUnit").equals("null")) {
						bean.setPUnit(jo.getString("ActUnit"));
					}
					if (!jo.getString("ActModel").equals("null")) {
						bean.setPModel(jo.getString("ActModel"));
					}
					if (!jo.getString("RebateYears").equals("null")) {
						bean.setRebateYears(jo.getString("RebateYears"));
					}
					if (!jo.getString("RebateMoney").equals("null")) {
						bean.setRebateMoney(jo.getString("RebateMoney"));
					}
					if (!jo.getString("DealTime").equals("null")) {
						bean.setDealTime(jo.getString("DealTime"));
					}
					if (!jo.getString("PayMoney").equals("null")) {
						bean.setPayMoney(jo.getString("PayMoney"));
					}
					if (!jo.getString("PlatformPrice").equals("null")) {
						bean.setPlatformPrice(jo.getString("PlatformPrice"));
					}
					if (!jo.getString("BuyCount").equals("null")) {
						bean.setBuyCount(jo.getString("BuyCount"));
					}
					sclist.add(bean);
				}
				// The product list is attached and the order added only after all of its products
				// parse, so the result never holds a half-built order.
				mbean.setTpBean(sclist);
				olist.getList().add(mbean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return olist;
	}

	/**
	 * Returns null for null bytes; otherwise wraps them in a ByteArrayInputStream and returns
	 * whatever the stream version yields.
	 */
	public static OrderBeanList parseList(byte[] ferroList) {
		OrderBeanList orderbean = null;
		if (ferroList != null) {
			InputStream in;
			try {
				in = new ByteArrayInputStream(ferroList);
				orderbean = parseList(in);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return orderbean;
	}
}
