/*
 * Parses a reply that carries an array of activities into a list of ActivitiesBean objects.
 * parseList reads the stream to text and takes the data array from the top-level object, with no
 * returnResult check. For each element it builds a fresh bean, using the same key-by-key null
 * tests and typed reads as ActivitiesBean.parseDetails, and appends it only after all its keys are
 * read. A null stream gives null; any exception is printed and the list built so far is returned.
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

/**
 * 活动列表实体类
 */
public class ActivitiesBeanList extends Entity implements
		ListEntity<ActivitiesBean> {

	public final static int CATALOG_ALL = 1;
	public final static int CATALOG_WEEK = 4; 
	public final static int CATALOG_MONTH = 5;
	
	public final static String PREF_READED_ACTLIST = "readed_activities_list.pref";

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList, so getList returns null only if setList was given null;
	 * parseList appends to this list directly.
	 */
	private List<ActivitiesBean> list = new ArrayList<ActivitiesBean>();

	@Override
	public List<ActivitiesBean> getList() {
		return list;
	}

	public void setList(List<ActivitiesBean> list) {
		this.list = list;
	}

	public static ActivitiesBeanList parseList(InputStream inputStream)
			throws IOException, AppException {
		ActivitiesBeanList mActivitiesBeanList = new ActivitiesBeanList();
		if (inputStream == null) {
			mActivitiesBeanList = null;
		}
		else {
			try {
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				// A missing or non-array data key throws here, so the returned wrapper holds an
				// empty list.
				JSONArray jsonArray = jsonObject.getJSONArray("data");							
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					// A new bean for each element, so entries never share field values.
					ActivitiesBean mACT= new ActivitiesBean();
					JSONObject jo = jsonArray.getJSONObject(i);
		    		 if(!jo.getString("ACTID").equals("null")) {
			    			 mACT.setACTID(jo.getInt("ACTID"));
			    		 }
		    		 if(!jo.getString("Title").equals("null")) {
			    			 mACT.setTitle(jo.getString("Title"));
			    		 }
		    		 if(!jo.getString("Img1").equals("null")) {
			    			 mACT.setImg1(jo.getString("Img1"));
			    		 }
		    		 if(!jo.getString("Img2").equals("null")) {
			    			 mACT.setImg2(jo.getString("Img2"));
			    		 }
		    		 if(!jo.getString("Img3").equals("null")) {
			    			 mACT.setImg3(jo.getString("Img3"));
			    		 }
		    		 if(!jo.getString("Img4").equals("null")) {
			    			 mACT.setImg4(jo.getString("Img4"));
			    		 }
		    		 if(!jo.getString("Img5").equals("null")) {
			    			 mACT.setImg5(jo.getString("Img5"));
			    		 }
		    		 if(!jo.getString("PUnit").equals("null")) {
			    			 mACT.setPUnit(jo.getString("PUnit"));
			    		 }
		    		 if(!jo.getString("PModel").equals("null")) {
			    			 mACT.setPModel(jo.getString("PModel"));
			    		 }
		    		 if(!jo.getString("Price").equals("null")) {
			    			 mACT.setPrice(jo.getString("Price"));
			    		 }
		    		 if(!jo.getString("Price1").equals("null")) {
			    			 mACT.setPrice1(jo.getString("Price1"));
			    		 }
		    		 if(!jo.getString("AppDetails").equals("null")) {
		    			 mACT.setAppDetails(jo.getString("AppDetails"));
					}
		    		 if(!jo.getString("SalesCount").equals("null")) {
		    			 mACT.setSalesCount(jo.getInt("SalesCount"));
					}
		    		 if(!jo.getString("MaxCount").equals("null")) {
		    			 mACT.setMaxCount(jo.getInt("MaxCount"));
					}
		    		 if(!jo.getString("CommentCount").equals("null")) {
		    			 mACT.setCommentCount(jo.getInt("CommentCount"));
					}
		    		 if(!jo.getString("GiftCoupon").equals("null")) {
		    			 mACT.setGiftCoupon(jo.getDouble("GiftCoupon"));
					} 
		    		 if(!jo.getString("IsRebate").equals("null")) {
		    			 // IsRebate is read here as text and passed to Boolean.valueOf, which
		    			 // gives true only for "true" in any case; any other text, such as "1",
		    			 // gives false instead of throwing as getBoolean would.
		    			 mACT.setIsRebate(Boolean.valueOf(jo.getString("IsRebate")));
					}
		    		 if(!jo.getString("IsSnapUp").equals("null")) {
		    			 // IsSnapUp still uses getBoolean, so an unreadable value here throws and
		    			 // ends the whole loop.
		    			 mACT.setIsSnapUp(jo.getBoolean("IsSnapUp"));
					}		 
		    			 if(!jo.getString("SnapUpShowNumber").equals("null")) {
			    			 mACT.setSnapUpShowNumber(jo.getInt("SnapUpShowNumber"));
				    	 }
		    		 if(!jo.getString("EndTime").equals("null")) {
		    			 mACT.setEndTime(jo.getString("EndTime"));
					}
		    		 if(!jo.getString("BeginTime").equals("null")) {
		    			 mACT.setBeginTime(jo.getString("BeginTime"));
					} 
		    		 if(!jo.getString("ParticipantsNumber").equals("null")) {
		    			 mACT.setParticipantsNumber(jo.getInt("ParticipantsNumber"));
					}
		    		 if(!jo.getString("SnapUpNumber").equals("null")) {
		    			 mACT.setSnapUpNumber(jo.getInt("SnapUpNumber"));
					}
		    		 if(!jo.getString("NowAvailable").equals("null")) {
		    			 mACT.setNowAvailable(jo.getInt("NowAvailable"));
					}
		    		 if(!jo.getString("BookingBeginTime").equals("null")) {
		    			 mACT.setBookingBeginTime(jo.getString("BookingBeginTime"));
					}
		    		 if(!jo.getString("BookingEndTime").equals("null")) {
		    			 mACT.setBookingEndTime(jo.getString("BookingEndTime"));
					}
		    		 if(!jo.getString("Pic1").equals("null")) {
		    			 mACT.setPic1(jo.getString("Pic1"));
					}
		    		 if(!jo.getString("Pic2").equals("null")) {
		    			 mACT.setPic2(jo.getString("Pic2"));
					}
		    		 if(!jo.getString("EntryPrice").equals("null")) {
		    			 mACT.setEntryPrice(jo.getString("EntryPrice"));
					}
		    		 if(!jo.getString("FisrtMonthMoney").equals("null")) {
		    			 mACT.setFisrtMonthMoney(jo.getString("FisrtMonthMoney"));
					}
		    		 if(!jo.getString("FisrtMonthMoneyRatio").equals("null")) {
		    			 mACT.setFisrtMonthMoneyRatio(jo.getString("FisrtMonthMoneyRatio"));
					}
					// Added only after every key above succeeded. If element i throws, elements 0
					// to i-1 are kept and i and all later ones are dropped. Example: with three
					// elements where the second lacks Pic2, the list holds only the first.
					mActivitiesBeanList.getList().add(mACT);
				}  
			}
			catch (Exception e) {
				// The exception is printed and the loop is not resumed; the wrapper below carries
				// whatever elements were added before the failure.
				e.printStackTrace();
			}

		}

		return mActivitiesBeanList;
	}

}
