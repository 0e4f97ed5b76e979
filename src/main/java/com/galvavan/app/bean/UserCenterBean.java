/*
 * Holds four order counters for a user and fills them from a JSON object read from a stream.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class UserCenterBean extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int NotPay;//待付款数
	private int SendOut;
	private int Booked;
	private int SnapUpFail;
	public int getNotPay() {
		return NotPay;
	}
	public void setNotPay(int notPay) {
		NotPay = notPay;
	}
	public int getSendOut() {
		return SendOut;
	}
	public void setSendOut(int sendOut) {
		SendOut = sendOut;
	}
	public int getBooked() {
		return Booked;
	}
	public void setBooked(int booked) {
		Booked = booked;
	}
	public int getSnapUpFail() {
		return SnapUpFail;
	}
	public void setSnapUpFail(int snapUpFail) {
		SnapUpFail = snapUpFail;
	}
	
	
	/**
	 * Returns null for a null stream or for text that does not parse as a JSON object. A missing
	 * key after that point is printed, and the bean comes back with the counters read before it
	 * set and the rest left at 0.
	 */
	public static UserCenterBean parseDetails(InputStream inputStream)
			throws IOException, AppException {

		UserCenterBean ubean = null;

		if (inputStream == null) {
			ubean = null;
		} else {
			try {
				// Json解析
			String datas = StringUtils.toConvertString(inputStream);
				// Prints the raw response text to standard output before parsing.
				System.out.print("--ActivitiesBeanList-->:" + datas);
				JSONObject jo = new JSONObject(datas);
				
				// The bean is created only after parsing succeeds, so malformed JSON leaves the
				// result null.
				ubean=new UserCenterBean();
				if (!jo.getString("NotPay").equals("null")) {
					ubean.setNotPay(jo.getInt("NotPay"));
				}
				if (!jo.getString("SendOut").equals("null")) {
					ubean.setSendOut(jo.getInt("SendOut"));
				}
				if (!jo.getString("Booked").equals("null")) {
					ubean.setBooked(jo.getInt("Booked"));
				}
				if (!jo.getString("SnapUpFail").equals("null")) {
					ubean.setSnapUpFail(jo.getInt("SnapUpFail"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return ubean;
	}

}
