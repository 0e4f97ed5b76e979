/*
 * Parses a login response into a Result and a User bundled in a LoginUserBean, and also holds
 * string tags that mark where a login was started from. The parser reads the boolean
 * "returnResult". When it is true, the parser sets error code 1 and copies the "members" object
 * into the User; when it is false, it sets error code -1 and the "returnMessage" text. Unlike the
 * list parsers, any exception makes it return null.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class LoginUserBean extends Entity {

	public static String LoginMake = "LoginMake";// 登录标记
	public static String LoginMake_URL = "loginmakeurl";// 跳转到页面
	public static String LoginMake_ShopCart = "shopcart"; // 跳转登录标记,
															// 购物车Activity标记
	public static String LoginMake_PDetail = "pdetail";// 跳转登录标记,
														// ProductDetail标记
	public static String LoginMake_Ucenter = "ucenter";// 跳转登录标记, Ucenter标记
	public static String LoginMake_Register = "register";// 跳转登录标记, Register标记
	public static String LoginMake_RetrievePassword = "RetrievePassword";// 跳转登录标记,
																			// RetrievePassword标记
	public static String LoginMake_SnapUpListAdapter = "SnapUpListAdapter";// 跳转到
																			// 商品详情页面
																			// 流量抢购
	public static String LoginMake_CheckShoppingCart = "CheckShoppingCart";// 跳转登录标记,
																			// 无线充值添加到购物车
																			// CheckShoppingCart标记
	public static String LoginMake_ProductDetails = "ProductDetails";// 跳转登录标记,
																		// 添加到购物车
																		// ProductDetails标记
	public static String LoginMake_AdminOrderList = "AdminOrderList";// 到我的订单
																		// AdminOrderList标记
	public static String LoginMake_SnapUpDetails = "SnapUpDetails";// 流量抢购
																	// SnapUpDetails标记
	public static String LoginMake_SnapupOrder = "SnapupOrder";// 抢购到我的订单
																// SnapupOrder标记
	public static String LoginMake_AdminSnapupList = "AdminSnapupList";// 到我抢购的记录
																		// AdminSnapupList标记
	public static String LoginMake_AdminUpdatePswd = "AdminUpdatePswd";// 到修改登录密码
																		// AdminUpdatePswd标记
	public static String LoginMake_MyWallet = "MyWallet";// 我的钱包 MyWallet标记

	// 结果类
	private Result result;
	// 用户类
	private User user;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 解析登录返回的结果和用户信息
	 */
	public static LoginUserBean parseAddLoginUserBean(InputStream inputStream)
			throws IOException, AppException {
		// Starts as null so that a null stream, and any failure caught below, return null. Callers
		// get either a bean with both Result and User set, or null.
		LoginUserBean loginBean = null;
		if (inputStream == null) {
			loginBean = null;
		} else {
			try {
				String jsonStr = StringUtils.toConvertString(inputStream);
				JSONObject jsonTag = new JSONObject(jsonStr);
				// A missing or non-boolean "returnResult" throws here, before any bean exists, so
				// the method returns null.
				boolean isReturnResult = jsonTag.getBoolean("returnResult");
				Result _res = new Result();
				loginBean = new LoginUserBean();
				// Created on both branches, so a failed login still carries an empty User
				// alongside the -1 Result.
				User user = new User();
				if (isReturnResult) {
					_res.setErrorCode(1); // 登录成功
					JSONObject bean = jsonTag.getJSONObject("members");
					// UserID goes into the inherited id, LoginName into account and UHeadImage
					// into portrait; the other keys map to setters of the same name.
					if (!bean.getString("UserID").equals("null")) {
						user.setId(bean.getInt("UserID"));
					}
					if (!bean.getString("LoginName").equals("null")) {
						user.setAccount(bean.getString("LoginName"));
					}
					if (!bean.getString("UName").equals("null")) {
						user.setName(bean.getString("UName"));
					}
					if (!bean.getString("UTelPhone").equals("null")) {
						user.setUTelPhone(bean.getString("UTelPhone"));
					}
					if (!bean.getString("UEMail").equals("null")) {
						user.setUEMail(bean.getString("UEMail"));
					}
					// The checked flags use getBoolean, which accepts a JSON boolean or the
					// strings "true" and "false".
					if (!bean.getString("PhoneChecked").equals("null")) {
						user.setPhoneChecked(bean.getBoolean("PhoneChecked"));
					}
					if (!bean.getString("EmailChecked").equals("null")) {
						user.setEmailChecked(bean.getBoolean("EmailChecked"));
					}
					if (!bean.getString("RegDate").equals("null")) {
						user.setRegDate(bean.getString("RegDate"));
					}
					if (!bean.getString("UserState").equals("null")) {
						user.setUserState(bean.getInt("UserState"));
					}
					if (!bean.getString("UserType").equals("null")) {
						user.setUserType(bean.getInt("UserType"));
					}
					if (!bean.getString("UHeadImage").equals("null")) {
						user.setPortrait(bean.getString("UHeadImage"));
					}
					if (!bean.getString("Delivery").equals("null")) {
						user.setDelivery(bean.getInt("Delivery"));
					}

				} else {
					_res.setErrorCode(-1); // 登录失败
					_res.setErrorMessage(jsonTag.getString("returnMessage"));
				}
				loginBean.setUser(user);
				loginBean.setResult(_res);
			} catch (Exception e) {
				e.printStackTrace();
				// Discards the partly filled bean, so a missing key inside "members" yields null
				// rather than a User with only some fields set.
				loginBean = null;
			}
		}
		return loginBean;
	}

}
