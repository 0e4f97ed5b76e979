/*
 * Parses the reply to an appointment order into a success flag, a message and an order number.
 * parse logs the raw JSON at error level, then sets the fields in order: returnResult, then
 * returnMessage if present, then OrderNo stored through setPayUrl. A null stream gives null. A
 * failure is printed and the bean is returned with whatever was set so far.
 */
package com.galvavan.app.bean;

import android.util.Log;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 预约返回结果
 */
public class AppointmentResultBean extends Entity {
	private static final long serialVersionUID = 1L;

	/** 存放返回的订单号 (OrderNo) */
	private String payUrl;

	private boolean result;
	
	private String returnMessage;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public static AppointmentResultBean parse(InputStream is)
			throws IOException, AppException {
		AppointmentResultBean bean = new AppointmentResultBean();
		if (is == null) {
			bean = null;
		} else {

			try {
				String json = StringUtils.toConvertString(is);
				Log.e("makeorder", "==确认订单得json==" + json);
				JSONObject jsonObject = new JSONObject(json);
				// A missing returnResult throws before anything is set, so the bean comes back
				// with result false and both strings null.
				boolean isResult = jsonObject.getBoolean("returnResult");
				bean.setResult(isResult);
				if (jsonObject.has("returnMessage") && !jsonObject.getString("returnMessage").equals("null")) {
					bean.setReturnMessage(jsonObject.getString("returnMessage"));
				}

				// OrderNo has no has() guard; without it getString throws after result and message
				// are already set, and payUrl stays null.
				if (!jsonObject.getString("OrderNo").equals("null")) {
					bean.setPayUrl(jsonObject.getString("OrderNo"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return bean;
	}

}
