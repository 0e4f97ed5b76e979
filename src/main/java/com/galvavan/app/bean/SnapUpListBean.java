/*
 * Reads a JSON object from a stream and turns its "data" array into a list of CtnBean items, one
 * per element and in array order. Each item gets its title, link, image, prices, rush date and two
 * extra fields.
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

public class SnapUpListBean extends Entity{
	private static final long serialVersionUID = 1L;
	//商品列表
	 private List<CtnBean> list = new ArrayList<CtnBean>();


	public List<CtnBean> getList() {
		return list;
	}
	public void setList(List<CtnBean> list) {
		this.list = list;
	}
	
		/**
		 * Returns null for a null stream or an empty "data" array. A missing "data" key or any
		 * other exception is printed, and the method returns the list filled so far, which may be
		 * empty.
		 */
		public static SnapUpListBean parseList(InputStream inputStream)
				throws IOException, AppException {
			SnapUpListBean snapuplist = new SnapUpListBean();
			if (inputStream == null) {
				snapuplist = null;
			} else {
				try {
					String datas = StringUtils.toConvertString(inputStream);
					// The top level must be an object that holds the array under the key "data".
					JSONObject jj = new JSONObject(datas);
					JSONArray jArray = jj.getJSONArray("data");
					if (jArray.length() != 0) {

						for (int i = 0; i < jArray.length(); i++) {
							CtnBean hdbean = new CtnBean();
							JSONObject jo = jArray.getJSONObject(i);
							// Every key listed must exist in each element; a missing one throws
							// and stops the loop with earlier items kept.
							if (!jo.getString("CtnTitle").equals("null")) {
								hdbean.setCtnTitle(jo.getString("CtnTitle"));
							}
							if (!jo.getString("CtnURL").equals("null")) {
								// CtnURL is stored through setCid, FileURL through setCtnImg and
								// RushDate through setCtnRushTime.
								hdbean.setCid(jo.getString("CtnURL"));
							}
							if (!jo.getString("FileURL").equals("null")) {
								hdbean.setCtnImg(jo.getString("FileURL"));
							}
							if (!jo.getString("ThisPrice").equals("null")) {
								hdbean.setThisPrice(jo.getString("ThisPrice"));
							}
							if (!jo.getString("RushDate").equals("null")) {
								hdbean.setCtnRushTime(jo.getString("RushDate"));
							}
							if (!jo.getString("BackMoney").equals("null")) {
								hdbean.setBackMoney(jo.getString("BackMoney"));
							}
							
							if (!jo.getString("BackDiscount").equals("null")) {
								hdbean.setBackDiscount(jo.getString("BackDiscount"));
							}
							
							if (!jo.getString("DiscountPrice").equals("null")) {
								hdbean.setDiscountPrice(jo.getString("DiscountPrice"));
							}
							
							if (!jo.getString("Other").equals("null")) {
								hdbean.setOther(jo.getString("Other"));
							}
							if (!jo.getString("Other1").equals("null")) {
								hdbean.setOther1(jo.getString("Other1"));
							}
							
							snapuplist.getList().add(hdbean);
						}
						return snapuplist;
					}
					// Reached only when "data" is present but empty.
					snapuplist = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return snapuplist;
		}


}
