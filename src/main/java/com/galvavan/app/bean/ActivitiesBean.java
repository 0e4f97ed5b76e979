/*
 * Holds one activity's details (title, up to five images, prices, counts, sale and booking times,
 * two posters) and parses them from a server reply. parseDetails reads the stream to text and
 * expects a top-level object whose returnResult decides whether the nested data object is read. It
 * then copies each key into its setter in a fixed order. Before each typed read, the key is read
 * with getString and compared with the text "null", so JSON nulls leave Java defaults (0, 0.0,
 * false or null). Failures are caught inside the method, so callers get null for a null stream or
 * a bean that may be only partly filled.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 活动实体类
 */
public class ActivitiesBean extends Entity {

	private static final long serialVersionUID = 1L;	
	private int ACTID; //**活动id**//
	private String Title; //标题//	
	private String Img1; //**(缩图)**//
	private String Img2;
	private String Img3;
	private String Img4;
	private String Img5;
	private String PUnit;
	private String PModel;
	/**
	 * Both prices are kept as the text getString returns; nothing in this class parses or checks
	 * them as numbers.
	 */
	private String Price1;//原价**//	
	private String Price; //活动价**//
	
	private String AppDetails; // 产品介绍
	private int SalesCount; // 已售数量
	private int MaxCount;
	private int CommentCount; // 总评价数量
	/**
	 * Filled from the reply key of the same name and kept as text, like FisrtMonthMoneyRatio.
	 */
	private String FisrtMonthMoney;
	
	private String FisrtMonthMoneyRatio;

	/**
	 * Filled from the key GiftCoupon through getDouble, which accepts a JSON number or numeric
	 * text such as "5.5".
	 */
	private double giftCoupon;
	/**
	 * Read with getBoolean, which takes a JSON boolean or the text "true" or "false"; its getter
	 * is isIsRebate.
	 */
	private boolean IsRebate;
	private boolean IsSnapUp; //是否抢购**//	
	private int SnapUpShowNumber; //限购数量**//	
	/**
	 * Both times are stored as the raw strings from the reply; no date parsing happens in this
	 * class.
	 */
	private String EndTime;    //活动结束时间//
	private String BeginTime; //活动开始时间//
	private int ParticipantsNumber;//报名人数//
	
	
	
	private int SnapUpNumber;//活动总人数//
	private int NowAvailable;//还可报名人数//
	private String BookingBeginTime;//预约开始时间//
	private String BookingEndTime;//预约结束时间//
	private String pic1;//即将开始的海报//
	private String pic2;//正在进行中的海报//

	private String EntryPrice;
	
	public double getGiftCoupon() {
		return giftCoupon;
	}

	public void setGiftCoupon(double giftCoupon) {
		this.giftCoupon = giftCoupon;
	}

	public boolean isIsRebate() {
		return IsRebate;
	}

	public void setIsRebate(boolean isRebate) {
		IsRebate = isRebate;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	
	public String getFisrtMonthMoney() {
		return FisrtMonthMoney;
	}

	public void setFisrtMonthMoney(String fisrtMonthMoney) {
		FisrtMonthMoney = fisrtMonthMoney;
	}

	public String getFisrtMonthMoneyRatio() {
		return FisrtMonthMoneyRatio;
	}

	public void setFisrtMonthMoneyRatio(String fisrtMonthMoneyRatio) {
		FisrtMonthMoneyRatio = fisrtMonthMoneyRatio;
	}
	
	public String getEntryPrice() {
		return EntryPrice;
	}

	public void setEntryPrice(String entryPrice) {
		EntryPrice = entryPrice;
	}
	public boolean isIsSnapUp() {
		return IsSnapUp;
	}

	public void setIsSnapUp(boolean isSnapUp) {
		IsSnapUp = isSnapUp;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public int getParticipantsNumber() {
		return ParticipantsNumber;
	}

	public void setParticipantsNumber(int participantsNumber) {
		ParticipantsNumber = participantsNumber;
	}

	public int getSnapUpNumber() {
		return SnapUpNumber;
	}

	public void setSnapUpNumber(int snapUpNumber) {
		SnapUpNumber = snapUpNumber;
	}
	
	public int getNowAvailable() {
		return NowAvailable;
	}

	public void setNowAvailable(int nowAvailable) {
		NowAvailable = nowAvailable;
	}
	public String getBookingBeginTime() {
		return BookingBeginTime;
	}
	public void setBookingBeginTime(String bookingBeginTime) {
		BookingBeginTime = bookingBeginTime;
	}
	public String getBookingEndTime() {
		return BookingEndTime;
	}
	public void setBookingEndTime(String bookingEndTime) {
		BookingEndTime = bookingEndTime;
	}
	public String getPic1() {
		return pic1;
	}
	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}
	
	public String getPic2() {
		return pic2;
	}
	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}
	public int getSnapUpShowNumber() {
		return SnapUpShowNumber;
	}

	public void setSnapUpShowNumber(int snapUpShowNumber) {
		SnapUpShowNumber = snapUpShowNumber;
	}
	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public int getACTID() {
		return ACTID;
	}

	public void setACTID(int aCTID) {
		ACTID = aCTID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getImg1() {
		return Img1;
	}

	public void setImg1(String img1) {
		Img1 = img1;
	}

	public String getImg2() {
		return Img2;
	}

	public void setImg2(String img2) {
		Img2 = img2;
	}

	public String getImg3() {
		return Img3;
	}

	public void setImg3(String img3) {
		Img3 = img3;
	}

	public String getImg4() {
		return Img4;
	}

	public void setImg4(String img4) {
		Img4 = img4;
	}

	public String getImg5() {
		return Img5;
	}

	public void setImg5(String img5) {
		Img5 = img5;
	}

	public String getPUnit() {
		return PUnit;
	}

	public void setPUnit(String pUnit) {
		PUnit = pUnit;
	}

	public String getPModel() {
		return PModel;
	}

	public void setPModel(String pModel) {
		PModel = pModel;
	}

	public String getAppDetails() {
		return AppDetails;
	}

	public void setAppDetails(String appDetails) {
		AppDetails = appDetails;
	}

	public int getSalesCount() {
		return SalesCount;
	}

	public void setSalesCount(int salesCount) {
		SalesCount = salesCount;
	}

	public int getMaxCount() {
		return MaxCount;
	}

	public void setMaxCount(int maxCount) {
		MaxCount = maxCount;
	}

	public String getPrice1() {
		return Price1;
	}

	public void setPrice1(String price1) {
		Price1 = price1;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	/**
	 * Returns null only for a null stream. Otherwise it always returns a bean: one left at
	 * defaults when returnResult is false or unreadable, or one filled up to the first key that
	 * fails.
	 */
	public static ActivitiesBean parseDetails(InputStream inputStream)
			throws IOException, AppException {
		// Created before the null test so that every path except the null stream returns an
		// object.
		ActivitiesBean mACT= new ActivitiesBean();
		if (inputStream == null) {
			mACT= null;
		} else {
			try {
				String json = StringUtils.toConvertString(inputStream);
				System.out.print("--ActivitiesBeanList-->:"+json);
				JSONObject jsonObject = new JSONObject(json);
				// getBoolean throws if returnResult is missing or not boolean-like; the catch then
				// hands back the untouched default bean.
				boolean returnResult = jsonObject.getBoolean("returnResult");
                if(returnResult){
                	// data must be a JSON object; if it is absent or of another type,
                	// getJSONObject throws and no field is copied.
                	JSONObject jo=jsonObject.getJSONObject("data");
	    		 // Trace: ACTID 12 gives getString "12", which passes the test, so getInt sets 12.
	    		 // ACTID null gives "null", which is skipped, so the field stays 0. A missing
	    		 // ACTID key makes getString throw, so none of the later fields are set either.
	    		 if(!jo.getString("ACTID").equals("null")) {
		    			 mACT.setACTID(jo.getInt("ACTID"));
		    		 }	
	    		 if(!jo.getString("Title").equals("null")) {
		    			 mACT.setTitle(jo.getString("Title"));
		    	 }
	    		 // Image keys use getString for the null test, like the other keys.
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
	    		 // Counts pass the null test as text and are then read by getInt, which accepts 7
	    		 // or "7"; text such as "abc" throws and stops every later key.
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
	    			 mACT.setIsRebate(jo.getBoolean("IsRebate"));
				}
	    		 // IsSnapUp goes through getBoolean, like IsRebate, so text other than true or
	    		 // false throws here.
	    		 if(!jo.getString("IsSnapUp").equals("null")) {
	    			 mACT.setIsSnapUp(jo.getBoolean("IsSnapUp"));
				}		 
	    			 if(!jo.getString("SnapUpShowNumber").equals("null")) {
		    			 mACT.setSnapUpShowNumber(jo.getInt("SnapUpShowNumber"));
			    	 }
	    		 // Fields from EndTime onward are set only if every earlier key was present and
	    		 // readable. Example: a reply lacking BeginTime still fills EndTime, but BeginTime
	    		 // through FisrtMonthMoneyRatio stay null or 0.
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

                }
			} catch (Exception e) {
				// Any exception ends copying at the failing key; fields set before it stay, and
				// the bean is still returned below.
				e.printStackTrace();
			}

		}

		return mACT;
	}
	
	

}
