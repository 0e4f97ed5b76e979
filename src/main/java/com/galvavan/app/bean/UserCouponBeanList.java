/*
 * Parses a paged JSON response of coupon entries into UserCouponBean records plus a page size. Two
 * stream parsers read the same shape: an object with "pageSize", a count and a "data" array. They
 * differ in the count key ("dataCount" or "total") and in which item keys they copy. Each has a
 * byte[] wrapper that turns null input or any exception into null; inside the stream parsers,
 * failures are printed and the list built so far is returned.
 */
package com.galvavan.app.bean;

import com.galvavan.app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCouponBeanList extends Entity implements ListEntity<UserCouponBean> {
	
	/**
	 * Set by the parsers to the smaller of the page size and the reported count, so it never
	 * exceeds that count.
	 */
	private int pageSize;

	private static final long serialVersionUID = 1L;
	
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
		
	/**
	 * getUwList and getList return this same list, so setUwList also changes what getList returns.
	 */
	private List<UserCouponBean> uwList = new ArrayList<UserCouponBean>();

	public List<UserCouponBean> getUwList() {
		return uwList;
	}

	public void setUwList(List<UserCouponBean> uwList) {
		this.uwList = uwList;
	}

	@Override
	public List<UserCouponBean> getList() {
		return uwList;
	}
	/**
	 * A null stream gives null; the list exists before reading, so a failure still returns it with
	 * whatever was set before the failure.
	 */
	public static UserCouponBeanList parseList(
			InputStream inputStream) throws IOException, Exception {
				
		UserCouponBeanList uwList = new UserCouponBeanList();
				if(inputStream==null){
					uwList=null;
				}else{
					try{
			String json = StringUtils.toConvertString(inputStream);
			JSONObject jsonObject = new JSONObject(json);
			int size = jsonObject.getInt("pageSize");
			int all = jsonObject.getInt("dataCount");
			// Example: pageSize 10 and dataCount 4 store 4; dataCount 25 stores 10; equal values
			// store pageSize.
			if(all < size){
				uwList.setPageSize(all);
			}else{
				uwList.setPageSize(size);
			}
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				UserCouponBean mbean = new UserCouponBean();
				JSONObject jo = jsonArray.getJSONObject(i);
				// A value that reads as "null" is skipped; a missing key throws, so the current
				// bean is dropped and the loop ends.
				if(!jo.getString("Id").equals("null")){
					mbean.setId(jo.getInt("Id"));
				}
				if(!jo.getString("UserId").equals("null")){
					mbean.setUserId(jo.getInt("UserId"));
				}
				if(!jo.getString("Source").equals("null")){
					mbean.setSource(jo.getString("Source"));
				}
				if(!jo.getString("Coupon").equals("null")){
					mbean.setCoupon(jo.getString("Coupon"));
				}					
				if(!jo.getString("Surplus").equals("null")){
					mbean.setSurplus(jo.getString("Surplus"));
				}					
				if(!jo.getString("GetTime").equals("null")){
					mbean.setGetTime(jo.getString("GetTime"));
				}					
				if(!jo.getString("IsExpired").equals("null")){
					mbean.setIsExpired(jo.getBoolean("IsExpired"));
				}
				if(!jo.getString("Outdated").equals("null")){
					mbean.setOutdated(jo.getString("Outdated"));				
				}					
				uwList.getList().add(mbean);
				}
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		
		return uwList;
	}
	public static UserCouponBeanList parseList(byte[] bytes) {
		UserCouponBeanList list = null;
		if (bytes != null) {
			try {
				list = parseList(new ByteArrayInputStream(bytes));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * Same wrapping as parseList(byte[]) but for the other field set; null bytes or any exception
	 * give null.
	 */
	public static UserCouponBeanList parseListWasteBookCoupon(byte[] bytes) {
		UserCouponBeanList list = null;
		if (bytes != null) {
			try {
				list = parseListWasteBookCoupon(new ByteArrayInputStream(bytes));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	// 废纸小宝优惠劵
	public static UserCouponBeanList parseListWasteBookCoupon(
			InputStream inputStream) throws IOException, Exception {
				
		// Reads "total" rather than "dataCount" for the count, and maps "ID" and "UserExtID" to
		// the bean's id and UserId.
		UserCouponBeanList uwList = new UserCouponBeanList();
				if(inputStream==null){
					uwList=null;
				}else{
					try{
			String json = StringUtils.toConvertString(inputStream);
			JSONObject jsonObject = new JSONObject(json);
			int size = jsonObject.getInt("pageSize");
			int all = jsonObject.getInt("total");
			if(all < size){
				uwList.setPageSize(all);
			}else{
				uwList.setPageSize(size);
			}
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				UserCouponBean mbean = new UserCouponBean();
				JSONObject jo = jsonArray.getJSONObject(i);
				if(!jo.getString("ID").equals("null")){
					mbean.setId(jo.getInt("ID"));
				}
				if(!jo.getString("UserExtID").equals("null")){
					mbean.setUserId(jo.getInt("UserExtID"));
				}
				// ActionMoney stays text here, as read by getString.
				if(!jo.getString("ActionMoney").equals("null")){
					mbean.setActionMoney(jo.getString("ActionMoney"));
				}
				if(!jo.getString("InOrOut").equals("null")){
					mbean.setInOrOut(jo.getInt("InOrOut"));
				}					
				if(!jo.getString("ActionMsg").equals("null")){
					mbean.setActionMsg(jo.getString("ActionMsg"));
				}					
				if(!jo.getString("ActionDate").equals("null")){
					mbean.setActionDate(jo.getString("ActionDate"));
				}					
								
				uwList.getList().add(mbean);
				}
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		
		return uwList;
	}
}
