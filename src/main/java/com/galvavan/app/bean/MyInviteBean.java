/*
 * Plain data holder for one invited user: ID, login name, display name, phone, registration date,
 * user type name and head image, each with a getter and setter. MyInviteBeanList fills it from
 * JSON; the class does no parsing or checking itself.
 */
package com.galvavan.app.bean;

/**
 * 我的邀请列表项
 */  
public class MyInviteBean extends Entity{
	 private static final long serialVersionUID = 1L;
	 private String UHeadImage;
	 public String getUHeadImage() {
		return UHeadImage;
	}
	public void setUHeadImage(String uHeadImage) {
		UHeadImage = uHeadImage;
	}
	/**
	 * Stays 0 when the parser skips the UserID value.
	 */
	private int UserID;
	 private String LoginName;
	 private String UName ; 
	 private String UTelPhone;
	 private String RegDate;
	 private String UserTypeName;
	 public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getLoginName() {
		return LoginName;
	}
	public void setLoginName(String loginName) {
		LoginName = loginName;
	}
	public String getUName() {
		return UName;
	}
	public void setUName(String uName) {
		UName = uName;
	}
	public String getUTelPhone() {
		return UTelPhone;
	}
	public void setUTelPhone(String uTelPhone) {
		UTelPhone = uTelPhone;
	}
	public String getRegDate() {
		return RegDate;
	}
	public void setRegDate(String regDate) {
		RegDate = regDate;
	}
	public String getUserTypeName() {
		return UserTypeName;
	}
	public void setUserTypeName(String userTypeName) {
		UserTypeName = userTypeName;
	}
}
