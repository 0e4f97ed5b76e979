/*
 * Parses a JSON array of content entries into CtnBean objects held in list. parseList returns null
 * both for a null stream and for an empty array, so callers must handle null as well as a list. A
 * parse error is printed, and the entries read so far are returned.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CtnBeanList extends  Entity {

	private static final long serialVersionUID = 1L;
	
	private List<CtnBean> list = new ArrayList<CtnBean>();
	
	public List<CtnBean> getList() {
		return list;
	}

	public void setList(List<CtnBean> list) {
		this.list = list;
	}

	public static CtnBeanList parseList(InputStream inputStream) throws IOException, AppException {
		CtnBeanList snapUpList = new CtnBeanList();
		if(inputStream==null){
			return null;
		}else{
			try{
		String json = StringUtils.toConvertString(inputStream);
		// Text that is not a JSON array throws here and, through the catch, yields the empty list
		// created above rather than null.
		JSONArray jsonArray = new JSONArray(json);
		if(jsonArray.length()==0){
			return null;
		}
		for(int i=0;i<jsonArray.length();i++){
				CtnBean hdbean=new CtnBean();
				JSONObject jo = jsonArray.getJSONObject(i);
				// All ten keys must be present, because getString throws on a missing key and
				// stops the loop, keeping only earlier entries. A JSON null comes back from
				// getString as the text "null" and is skipped.
				if(!jo.getString("CtnTitle").equals("null")){
					hdbean.setCtnTitle(jo.getString("CtnTitle"));
				}
				if(!jo.getString("CtnURL").equals("null")){
					hdbean.setCid(jo.getString("CtnURL"));
				}
				if(!jo.getString("FileURL").equals("null")){
					hdbean.setCtnImg(jo.getString("FileURL"));
				}
				
				if(!jo.getString("ThisPrice").equals("null")){
					hdbean.setThisPrice(jo.getString("ThisPrice"));
				}
			
				if(!jo.getString("RushDate").equals("null")){
					hdbean.setCtnRushTime(jo.getString("RushDate"));
				}
				if(!jo.getString("BackMoney").equals("null")){
					hdbean.setBackMoney(jo.getString("BackMoney"));
				}
				if(!jo.getString("BackDiscount").equals("null")){
					hdbean.setBackDiscount(jo.getString("BackDiscount"));
				}
				
				if(!jo.getString("DiscountPrice").equals("null")){
					hdbean.setDiscountPrice(jo.getString("DiscountPrice"));
				}
				if(!jo.getString("Other").equals("null")){
					hdbean.setOther(jo.getString("Other"));
				}
				if(!jo.getString("Other1").equals("null")){
					hdbean.setOther1(jo.getString("Other1"));
				}
				snapUpList.getList().add(hdbean);
			}
	}catch(Exception e){
		e.printStackTrace();		
	}
	}
	return snapUpList;
	}
}
