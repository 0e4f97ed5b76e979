/*
 * Turns a server reply stream into one result bean holding a success flag, a message, an order
 * number and a total amount. The static parser reads the whole stream as text, builds one JSON
 * object from it and copies each key into its setter in a fixed order. A null stream gives null.
 * If anything inside the parsing fails, the stack trace is printed and the bean is returned with
 * whatever was set before the failure.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 行动回应数据
 */
public class ActionResultBean extends Entity implements
		Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays false unless returnResult holds a value getBoolean accepts, such as a JSON true or the
	 * text "true".
	 */
	private boolean result;
	private String returnString;
	private String OrderNo;
	private String AllMoney;
	
	
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public String getReturnString() {
		return returnString;
	}

	public void setReturnString(String returnString) {
		this.returnString = returnString;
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
	
	
	
	/**
	 * Returns null only for a null stream; on every other path it returns the bean created on the
	 * next line, filled or not.
	 */
	public static ActionResultBean parseDateils(InputStream inputStream)
			throws IOException, AppException {
		ActionResultBean rbean= new ActionResultBean();
		if (inputStream == null) {
			rbean = null;
		}
		else {
			try {
				String json = StringUtils.toConvertString(inputStream);
				// Prints the raw reply text to standard output before it is parsed.
				System.out.print("--ActivitiesBeanList-->:"+json);
				JSONObject jo = new JSONObject(json);
				
				 // A missing key makes getString throw, which ends parsing here (a missing returnMessage
				 // is skipped). A JSON null reads back as the text "null" and is skipped, leaving the default false.
				 if(!jo.getString("returnResult").equals("null")) {
					 rbean.setResult(jo.getBoolean("returnResult"));
	    		 }
				 if(jo.has("returnMessage") && !jo.getString("returnMessage").equals("null")) {
					 rbean.setReturnString(jo.getString("returnMessage"));
	    		 }
				 // get returns the raw value, so this test skips only the string "null"; a JSON
				 // null is not equal to that string and goes on to getString.
				 if(!jo.get("orderNo").equals("null")) {
					 rbean.setOrderNo(jo.getString("orderNo"));
	    		 }
				 if(!jo.get("allMoney").equals("null")) {
					 rbean.setAllMoney(jo.getString("allMoney"));
	    		 }
					
	        }
			catch (Exception e) {
				// Errors are only printed, and the caller still gets the bean, so every field
				// after the failing key keeps its default (false or null).
				e.printStackTrace();
			}

		}

		return rbean;
	}

}
