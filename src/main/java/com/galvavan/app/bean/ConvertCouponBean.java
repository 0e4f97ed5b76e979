/*
 * Turns one JSON object, read from a stream or a byte array, into a ConvertCouponBean that holds a
 * single awarded coupon from a draw record. The byte-array overload wraps its data in a stream and
 * hands it to the stream parser. That parser reads the whole text and copies each known key into
 * the matching setter, skipping any key whose text form is "null" so the field keeps its default.
 * Parse errors are printed and swallowed, not thrown, so callers must check for a null result and
 * for fields left at 0, false or null.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ConvertCouponBean extends Entity {
	private static final long serialVersionUID = 1L;

	private int WeChatLuckDrawLogID;
	private int WeChatAwardID;
	/**
	 * Filled from the JSON key "GiveUserID" by both parsers, not from a key named UserId.
	 */
	private int UserId;
	private String AwardTypeName;
	private String AwardName;
	private String CodeNo;
	private String ExpirationTime;
	private String GiveTime;
	private String GiveMode;
	private String GiveUserName;
	private int AwardAmount;
	private boolean IsGive;
	private int AwardType;

	public int getWeChatLuckDrawLogID() {
		return WeChatLuckDrawLogID;
	}

	public void setWeChatLuckDrawLogID(int weChatLuckDrawLogID) {
		WeChatLuckDrawLogID = weChatLuckDrawLogID;
	}

	public int getWeChatAwardID() {
		return WeChatAwardID;
	}

	public void setWeChatAwardID(int weChatAwardID) {
		WeChatAwardID = weChatAwardID;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getAwardTypeName() {
		return AwardTypeName;
	}

	public void setAwardTypeName(String awardTypeName) {
		AwardTypeName = awardTypeName;
	}

	public String getAwardName() {
		return AwardName;
	}

	public void setAwardName(String awardName) {
		AwardName = awardName;
	}

	public String getCodeNo() {
		return CodeNo;
	}

	public void setCodeNo(String codeNo) {
		CodeNo = codeNo;
	}

	public String getExpirationTime() {
		return ExpirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		ExpirationTime = expirationTime;
	}

	public String getGiveTime() {
		return GiveTime;
	}

	public void setGiveTime(String giveTime) {
		GiveTime = giveTime;
	}

	public String getGiveMode() {
		return GiveMode;
	}

	public void setGiveMode(String giveMode) {
		GiveMode = giveMode;
	}

	public String getGiveUserName() {
		return GiveUserName;
	}

	public void setGiveUserName(String giveUserName) {
		GiveUserName = giveUserName;
	}

	public int getAwardAmount() {
		return AwardAmount;
	}

	public void setAwardAmount(int awardAmount) {
		AwardAmount = awardAmount;
	}

	public int getAwardType() {
		return AwardType;
	}

	public void setAwardType(int awardType) {
		AwardType = awardType;
	}

	public boolean isGive() {
		return IsGive;
	}

	public void setGive(boolean isGive) {
		this.IsGive = isGive;
	}

	/**
	 * Returns null for a null stream or an empty body; otherwise it returns a bean even when
	 * parsing fails partway.
	 */
	public static ConvertCouponBean parseDetails(InputStream inputStream)
			throws IOException, AppException {
		// Created before the checks so the try block can fill it in; the null branches replace it.
		ConvertCouponBean _couponBean = new ConvertCouponBean();
		if (inputStream == null) {
			_couponBean = null;
		} else {
			try {
				String jsonStr = StringUtils.toConvertString(inputStream);
				if (StringUtils.isEmpty(jsonStr)) {
					_couponBean = null;
				} else {
					// A missing key makes getString throw, and the catch below stops parsing at
					// that key. Fields read before it stay set and later ones keep their defaults:
					// a body without "CodeNo" yields a bean with IDs, type, names and amount, but
					// no code, times or give details.
					JSONObject jsonTag = new JSONObject(jsonStr);
					if (!jsonTag.getString("WeChatLuckDrawLogID").equals(
							"null")) {
						_couponBean.setWeChatLuckDrawLogID(jsonTag
								.getInt("WeChatLuckDrawLogID"));
					}
					if (!jsonTag.getString("WeChatAwardID").equals("null")) {
						_couponBean.setWeChatAwardID(jsonTag
								.getInt("WeChatAwardID"));
					}
					if (!jsonTag.getString("AwardType").equals("null")) {
						_couponBean.setAwardType(jsonTag.getInt("AwardType"));
					}
					if (!jsonTag.getString("GiveUserID").equals("null")) {
						_couponBean.setUserId(jsonTag.getInt("GiveUserID"));
					}
					if (!jsonTag.getString("AwardTypeName").equals("null")) {
						_couponBean.setAwardTypeName(jsonTag
								.getString("AwardTypeName"));
					}
					if (!jsonTag.getString("AwardName").equals("null")) {
						_couponBean.setAwardName(jsonTag.getString("AwardName"));
					}
					if (!jsonTag.getString("AwardAmount").equals("null")) {
						_couponBean.setAwardAmount(jsonTag
								.getInt("AwardAmount"));
					}
					if (!jsonTag.getString("CodeNo").equals("null")) {
						_couponBean.setCodeNo(jsonTag.getString("CodeNo"));
					}
					if (!jsonTag.getString("ExpirationTime").equals("null")) {
						_couponBean.setExpirationTime(jsonTag
								.getString("ExpirationTime"));
					}
					if (!jsonTag.getString("GiveTime").equals("null")) {
						_couponBean.setGiveTime(jsonTag.getString("GiveTime"));
					}
					// IsGive is read with getBoolean, which accepts a JSON boolean or the strings
					// "true" and "false" in any letter case.
					if (!jsonTag.getString("IsGive").equals("null")) {
						_couponBean.setGive(jsonTag.getBoolean("IsGive"));
					}
					if (!jsonTag.getString("GiveMode").equals("null")) {
						_couponBean.setGiveMode(jsonTag.getString("GiveMode"));
					}
					if (!jsonTag.getString("GiveUserName").equals("null")) {
						_couponBean.setGiveUserName(jsonTag
								.getString("GiveUserName"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _couponBean;
	}

	/**
	 * Returns null when data is null or when parsing throws; both catch branches only print the
	 * trace, so the result is the same for any exception.
	 */
	public static ConvertCouponBean parseDetails(byte[] data) {
		ConvertCouponBean couponBean = null;
		if (data != null) {
			try {
				couponBean = parseDetails(new ByteArrayInputStream(data));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return couponBean;
	}

}
