/*
 * Parses a JSON array of user addresses into UserAddressBean records held in one list.
 * parseList(byte[]) wraps the bytes as a stream for parseList(InputStream). That method logs the
 * raw text, skips parsing for an empty array and otherwise fills one bean per element. Errors are
 * printed and swallowed, so callers get a list, possibly short or empty, or null when no input was
 * given.
 */
package com.galvavan.app.bean;

import android.util.Log;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAddressBeanList extends Entity implements ListEntity<UserAddressBean> {
	public static final int ADD_USERADDRESS = 0;// 添加新的地址
	public static final int USERSET = 1;// 用户标记设置
	public static final int SNAPUP_ORDER = 2;// 快速抢购
	public static final int CheckShoppingCart = 3;// 结算购物车
	private static final long serialVersionUID = 1L;
	private List<UserAddressBean> list = new ArrayList<UserAddressBean>();
	@Override
	public List<UserAddressBean> getList() {
		return list;
	}
	public void setList(List<UserAddressBean> list) {
		this.list = list;
	}
	/**
	 * A null stream gives null; otherwise the list exists before reading, so a failure still
	 * returns it with whatever was parsed first.
	 */
	public static UserAddressBeanList parseList(
			InputStream inputStream) throws IOException, AppException {
				
				UserAddressBeanList list = new UserAddressBeanList();
				if(inputStream==null){
					list=null;
				}else{
					try{
					String json = StringUtils.toConvertString(inputStream);
					
					// Logs the whole response body at error level under the tag "address".
					Log.e("address", "json:"+json);
					// A body that trims to "[]" returns the empty list without building a
					// JSONArray.
					if(!"[]".equals(json.trim())){
						JSONArray jsonArray = new JSONArray(json);
						for (int i = 0; i < jsonArray.length(); i++) {
							UserAddressBean mbean = new UserAddressBean();
							JSONObject jo = jsonArray.getJSONObject(i);
							// A value that reads as the text "null" is skipped; a missing key
							// throws and ends the loop.
							if(!jo.getString("AddressID").equals("null")){
								mbean.setAddressID(jo.getInt("AddressID"));	
							}
							if(!jo.getString("UserID").equals("null")){//用户ID
								mbean.setUserID(jo.getInt("UserID"));	
							}					
							if(!jo.getString("Province").equals("null")){//省
								mbean.setProvince(jo.getInt("Province"));	
							}
							if(!jo.getString("City").equals("null")){//城市
								mbean.setCity(jo.getInt("City"));	
							}
							if(!jo.getString("County").equals("null")){//地区
								mbean.setCounty(jo.getInt("County"));	
							}
							if(!jo.getString("Address").equals("null")){//地址
								mbean.setAddress(jo.getString("Address"));	
							}
							if(!jo.getString("EMail").equals("null")){//邮箱
								mbean.setEMail(jo.getString("EMail"));	
							}
							if(!jo.getString("CallName").equals("null")){//姓名
								mbean.setCallName(jo.getString("CallName"));	
							}
							if(!jo.getString("AddCode").equals("null")){//邮政编码
								mbean.setAddCode(jo.getString("AddCode"));	
							}
							if(!jo.getString("CallPhone").equals("null")){//手机
								mbean.setCallPhone(jo.getString("CallPhone"));	
							}
							if(!jo.getString("UAType").equals("null")){//类型
								mbean.setUAType(jo.getInt("UAType"));
							}
							if(!jo.getString("ProvinceName").equals("null")){//省名称
								mbean.setProvinceName(jo.getString("ProvinceName"));
							}
							
							if(!jo.getString("CityName").equals("null")){//城市名称
								mbean.setCityName(jo.getString("CityName"));
							}
							
							if(!jo.getString("CountyName").equals("null")){//区域名称
								mbean.setCountyName(jo.getString("CountyName"));
							}
					// A bean is added only after all its keys are read, so an element that fails
					// is dropped whole. Example: with three elements where the second lacks
					// "EMail", the result holds just the first.
					list.getList().add(mbean);
				}
					}
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		
		return list;
	}
	
	/**
	 * Null bytes give null; anything thrown by the stream overload is printed and also gives null.
	 */
	public static UserAddressBeanList parseList(byte[] bytes) {
		UserAddressBeanList list = null;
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
}
