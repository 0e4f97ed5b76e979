/*
 * Holds the server's reply to an order submission and builds it from JSON. The stream parser reads
 * the whole stream into a string and reads returnResult first. It reads returnMessage only when
 * that key exists, and reads the order numbers and amount only when returnResult is true. The
 * byte-array overload wraps the bytes and delegates to it. Errors are printed and swallowed, so
 * callers get a partly filled bean rather than an exception.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class MakeOrderBean extends Entity {
	private static final long serialVersionUID = 1L;
	private boolean returnResult;//创建是否成功
	private String returnMessage;//返回的提示信息
	private String orderNo;// 订单号
	private String allMoney;//提交的订单金额
	private String sonOrderNo; //子订单号
	/**
	 * Neither parser fills this field, nor IsVipProduct or IsSnapUp; only their setters change
	 * them.
	 */
	private String mark;
	public String getSonOrderNo() {
		return sonOrderNo;
	}
	public void setSonOrderNo(String sonOrderNo) {
		this.sonOrderNo = sonOrderNo;
	}
	
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public boolean isIsVipProduct() {
		return IsVipProduct;
	}
	public void setIsVipProduct(boolean isVipProduct) {
		IsVipProduct = isVipProduct;
	}
	private boolean IsVipProduct;
	public boolean isIsSnapUp() {
		return IsSnapUp;
	}
	public void setIsSnapUp(boolean isSnapUp) {
		IsSnapUp = isSnapUp;
	}
	private boolean IsSnapUp;
	
	public boolean isReturnResult() {
		return returnResult;
	}
	public void setReturnResult(boolean returnResult) {
		this.returnResult = returnResult;
	}
	public String getReturnMessage() {
		return returnMessage;
	}
	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getAllMoney() {
		return allMoney;
	}
	public void setAllMoney(String allMoney) {
		this.allMoney = allMoney;
	}
	
	public static MakeOrderBean parseMakeOrderBean(InputStream inputStream)
			throws IOException, AppException {
		// Created before the try, so a failure partway through still returns this bean with
		// whatever was already set; only a null stream yields null.
		MakeOrderBean bean = new MakeOrderBean();
		if (inputStream == null) {
			bean = null;
		} else {
			try {
				// 读取到字符串中
				String json = StringUtils.toConvertString(inputStream);
				// 读取Json对象
				JSONObject jsonObject = new JSONObject(json);
				// 获取返回的标识是否添加成功
				boolean isResult=jsonObject.getBoolean("returnResult");
				bean.setReturnResult(isResult);
				// 获取返回的提示信息
				if (jsonObject.has("returnMessage") && !jsonObject.getString("returnMessage").equals("null")) {
					bean.setReturnMessage(jsonObject
							.getString("returnMessage"));
				}
				// Order fields are read only on success. For example,
				// {"returnResult":false,"returnMessage":"x"} gives returnResult false, message
				// "x", and null orderNo, sonOrderNo and allMoney. On success each key must exist,
				// because getString throws on a missing key and the catch then skips the remaining
				// reads.
				if(isResult){
					if (!jsonObject.getString("orderNo").equals("null")) {
						bean.setOrderNo(jsonObject
								.getString("orderNo"));
					}
					// The reply's FirstOrderNo key is stored as sonOrderNo.
					if (!jsonObject.getString("FirstOrderNo").equals("null")) {
						bean.setSonOrderNo(jsonObject
								.getString("FirstOrderNo"));
					}
					if (!jsonObject.getString("allMoney").equals("null")) {
						bean.setAllMoney(jsonObject
								.getString("allMoney"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Null bytes give null; exceptions from the stream parser are printed here, not thrown.
	 */
	public static MakeOrderBean parseMakeOrderBean(byte[] bytes) {
		MakeOrderBean bean = null;
		if (bytes != null) {
			try {
				bean = parseMakeOrderBean(new ByteArrayInputStream(
						bytes));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
}
