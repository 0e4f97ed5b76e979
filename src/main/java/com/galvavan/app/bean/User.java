package com.galvavan.app.bean;

/**
 * 登录用户: filled from the login answer's members (LoginUserBean) and kept by AppContext.saveUserInfo.
 */
public class User extends Entity {

	private static final long serialVersionUID = 1L;

	private String account;
	private String pwd;
	private String name;
	private String UTelPhone;
	private String UEMail;
	private boolean phoneChecked;
	private boolean emailChecked;
	private String regDate;
	private int userState;
	private int userType;
	private String portrait;
	private int delivery;
	private boolean rememberMe;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUTelPhone() {
		return UTelPhone;
	}

	public void setUTelPhone(String uTelPhone) {
		UTelPhone = uTelPhone;
	}

	public void setUEMail(String uEMail) {
		UEMail = uEMail;
	}

	public void setPhoneChecked(boolean phoneChecked) {
		this.phoneChecked = phoneChecked;
	}

	public void setEmailChecked(boolean emailChecked) {
		this.emailChecked = emailChecked;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public void setUserState(int userState) {
		this.userState = userState;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public int getDelivery() {
		return delivery;
	}

	public void setDelivery(int delivery) {
		this.delivery = delivery;
	}

	public boolean isRememberMe() {
		return rememberMe;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
	}
}
