/*
 * Parses the home-page JSON object into three lists kept in a map. Ad cards come from "img" and
 * activity cards from "activities", both as CtnBean; snap-up items come from "snapUp" as
 * ActivitiesBean. The lists are put under "adlist", "splist" and "aclist" only after all three
 * arrays parse. A null stream returns null. Any exception is printed and a HomeBean with an empty
 * map is returned, so reading any key then gives null.
 */
package com.galvavan.app.bean;

import android.util.Log;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBean extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * Values are List<CtnBean> or List<ActivitiesBean> depending on the key, so callers must cast
	 * each value by its key.
	 */
	private HashMap<String, Object> list = new HashMap<String, Object>();

	public HashMap<String, Object> getList() {
		return list;
	}

	public void setList(HashMap<String, Object> list) {
		this.list = list;
	}

	public static HomeBean parseList(InputStream inputStream) throws IOException,
	AppException {
		HomeBean mlist = new HomeBean();
		// The three lists stay local until the end, so a failure in any section leaves the map
		// with none of them rather than a partial set.
		List<CtnBean> adList=new ArrayList<CtnBean>();
		List<ActivitiesBean> snapUpList = new ArrayList<ActivitiesBean>();
		List<CtnBean> activitiesUpList = new ArrayList<CtnBean>();
		if(inputStream==null){
			mlist=null;
		}else{
			try{
				
				String json = StringUtils.toConvertString(inputStream);
				// The body must be a JSON object holding all three arrays. A missing "img",
				// "snapUp" or "activities" throws and leaves the map empty.
				JSONObject jsonObject = new JSONObject(json);
				//获取移动端首页广告数据
				JSONArray jsonArray = jsonObject.getJSONArray("img");
				for(int i=0;i<jsonArray.length();i++){
					
					CtnBean adbean=new CtnBean();
					
					JSONObject jo = jsonArray.getJSONObject(i);
					
					// Ads read seven fields; DiscountPrice, zhekou, Other and Other1 stay unset.
					if(!jo.getString("CtnTitle").equals("null")){
						adbean.setCtnTitle(jo.getString("CtnTitle"));
					}
					
					if(!jo.getString("CtnURL").equals("null")){
						adbean.setCid(jo.getString("CtnURL"));
					}
					
					if(!jo.getString("FileURL").equals("null")){
						adbean.setCtnImg(jo.getString("FileURL"));
					}
					
					if(!jo.getString("ThisPrice").equals("null")){
						adbean.setThisPrice(jo.getString("ThisPrice"));
					}
					
				
					if(!jo.getString("RushDate").equals("null")){
						adbean.setCtnRushTime(jo.getString("RushDate"));
					}
					
					
					if(!jo.getString("BackMoney").equals("null")){
						adbean.setBackMoney(jo.getString("BackMoney"));
					}
					
					if(!jo.getString("BackDiscount").equals("null")){
						adbean.setBackDiscount(jo.getString("BackDiscount"));
					}
					
					//添加数据
					adList.add(adbean);
				}
				
				//获取移动端首页抢购数据
				JSONArray jsonArray2 = jsonObject.getJSONArray("snapUp");
				for(int i=0;i<jsonArray2.length();i++){
					
					ActivitiesBean hdbean=new ActivitiesBean();
					
					JSONObject jo = jsonArray2.getJSONObject(i);
					
					if(!jo.getString("ACTID").equals("null")){
						// Numeric fields are tested with getString but read with getInt, so a
						// non-numeric value throws and drops all three lists.
						hdbean.setACTID(jo.getInt("ACTID"));
					}
					if(!jo.getString("Title").equals("null")){
						hdbean.setTitle(jo.getString("Title"));
					}
					// The image fields use getString for the null test, like the other fields, so a
					// JSON null is skipped as well as the literal text "null".
					if(!jo.getString("Img1").equals("null")){
						hdbean.setImg1(jo.getString("Img1"));
					}
					if(!jo.getString("Img2").equals("null")){
						hdbean.setImg2(jo.getString("Img2"));
					}
					if(!jo.getString("Img3").equals("null")){
						hdbean.setImg3(jo.getString("Img3"));
					}
					if(!jo.getString("Img4").equals("null")){
						hdbean.setImg4(jo.getString("Img4"));
					}
					if(!jo.getString("Img5").equals("null")){
						hdbean.setImg5(jo.getString("Img5"));
					}
					if(!jo.getString("PUnit").equals("null")){
						hdbean.setPUnit(jo.getString("PUnit"));
					}
					if(!jo.getString("PModel").equals("null")){
						hdbean.setPModel(jo.getString("PModel"));
					}
					if(!jo.getString("Price").equals("null")){
						hdbean.setPrice(jo.getString("Price"));
					}
					if(!jo.getString("Price1").equals("null")){
						hdbean.setPrice1(jo.getString("Price1"));
					}
					if(!jo.getString("Details").equals("null")){
						// The "Details" key is stored through setAppDetails.
						hdbean.setAppDetails(jo.getString("Details"));
					}
					if(!jo.getString("SalesCount").equals("null")){
						hdbean.setSalesCount(jo.getInt("SalesCount"));
					}
					if(!jo.getString("MaxCount").equals("null")){
						hdbean.setMaxCount(jo.getInt("MaxCount"));
					}
					if(!jo.getString("IsSnapUp").equals("null")){
						hdbean.setIsSnapUp(jo.getBoolean("IsSnapUp"));
					}
					if(!jo.getString("SnapUpShowNumber").equals("null")){
						hdbean.setSnapUpShowNumber(jo.getInt("SnapUpShowNumber"));
					}
					if(!jo.getString("EndTime").equals("null")){
						hdbean.setEndTime(jo.getString("EndTime"));
					}
					if(!jo.getString("BeginTime").equals("null")){
						hdbean.setBeginTime(jo.getString("BeginTime"));
					}
					if(!jo.getString("ParticipantsNumber").equals("null")){
						hdbean.setParticipantsNumber(jo.getInt("ParticipantsNumber"));
					}
					
					if(!jo.getString("SnapUpNumber").equals("null")){
						hdbean.setSnapUpNumber(jo.getInt("SnapUpNumber"));
					}
					if(!jo.getString("NowAvailable").equals("null")){
						hdbean.setNowAvailable(jo.getInt("NowAvailable"));
					}
					if(!jo.getString("BookingBeginTime").equals("null")){
						hdbean.setBookingBeginTime(jo.getString("BookingBeginTime"));
					}
					if(!jo.getString("BookingEndTime").equals("null")){
						hdbean.setBookingEndTime(jo.getString("BookingEndTime"));
					}
					if(!jo.getString("Pic1").equals("null")){
						hdbean.setPic1(jo.getString("Pic1"));
					}
					if(!jo.getString("Pic2").equals("null")){
						hdbean.setPic2(jo.getString("Pic2"));
					}
					if(!jo.getString("EntryPrice").equals("null")){
						hdbean.setEntryPrice(jo.getString("EntryPrice"));
					}
					//添加数据
					snapUpList.add(hdbean);
					
					// Logs each snap-up item's booking start time at error level under the tag
					// "adlist".
					Log.e("adlist", "=====2===抢购时间为:"+hdbean.getBookingBeginTime());
				}
				
				
				//获取移动端首页其他活动数据
				JSONArray jsonArray3 = jsonObject.getJSONArray("activities");
				for(int i=0;i<jsonArray3.length();i++){
					
					CtnBean acbean=new CtnBean();
					
					JSONObject jo = jsonArray3.getJSONObject(i);
					
					if(!jo.getString("CtnTitle").equals("null")){
						acbean.setCtnTitle(jo.getString("CtnTitle"));
					}
					
					if(!jo.getString("CtnURL").equals("null")){
						acbean.setCid(jo.getString("CtnURL"));
					}
					
					if(!jo.getString("FileURL").equals("null")){
						acbean.setCtnImg(jo.getString("FileURL"));
					}
					// Activity cards store "DiscountPrice" in thisPrice and "Discount" in zhekou,
					// and read no rush time or rebate fields.
					if(!jo.getString("DiscountPrice").equals("null")){
						acbean.setThisPrice(jo.getString("DiscountPrice"));
					}			
					 if(!jo.getString("Discount").equals("null")){
						acbean.setZhekou(jo.getString("Discount"));
							}
					
					//添加数据
					activitiesUpList.add(acbean);
				}
				
				// Callers fetch each list by these keys. The puts run only after all three loops
				// have completed.
				mlist.getList().put("adlist", adList);
				mlist.getList().put("splist", snapUpList);
				mlist.getList().put("aclist", activitiesUpList);
				
			}catch(Exception e){
				// Failures are only printed and not rethrown.
				e.printStackTrace();		
			}
		}
		return mlist;
	}
}
