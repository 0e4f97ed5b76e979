package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址; UAType 1 marks the default address.
 */
public class UserAddressBean extends Entity {

	private static final long serialVersionUID = 1L;
	private int addressID; // 地址ID
	private int userID; // 用户ID
	private int province; // 省
	private int city; // 城市
	private int county; // 地区
	private String address; // 地址
	private String eMail; // 邮箱
	private String callName; // 姓名
	private String addCode; // 邮政编码
	private String callPhone; // 手机
	private int uAType; // 类型，1为默认地址
	private String provinceName; // 省名称
	private String cityName; // 城市名称
	private String countyName; // 区域名称

	public int getAddressID() {
		return addressID;
	}

	public void setAddressID(int addressID) {
		this.addressID = addressID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getCounty() {
		return county;
	}

	public void setCounty(int county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public String getCallName() {
		return callName;
	}

	public void setCallName(String callName) {
		this.callName = callName;
	}

	public String getAddCode() {
		return addCode;
	}

	public void setAddCode(String addCode) {
		this.addCode = addCode;
	}

	public String getCallPhone() {
		return callPhone;
	}

	public void setCallPhone(String callPhone) {
		this.callPhone = callPhone;
	}

	public int getUAType() {
		return uAType;
	}

	public void setUAType(int uAType) {
		this.uAType = uAType;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	/**
	 * Parses the answer of api/AddUserAddress / api/UpdateUserAddress: the R envelope plus the
	 * S-ADDR keys, each optional. A body that is not a JSON object, or a returnResult of false,
	 * throws so the caller takes its failure path.
	 */
	public static UserAddressBean parseDetails(InputStream inputStream)
			throws IOException, AppException {
		UserAddressBean bean = new UserAddressBean();
		JSONObject jo;
		try {
			jo = new JSONObject(StringUtils.toConvertString(inputStream));
		} catch (JSONException e) {
			throw AppException.http(e);
		}
		if (jo.has("returnResult") && !jo.optBoolean("returnResult")) {
			throw AppException.http(new Exception(jo.optString("returnMessage")));
		}
		bean.setAddressID(jo.optInt("AddressID"));
		bean.setUserID(jo.optInt("UserID"));
		bean.setProvince(jo.optInt("Province"));
		bean.setCity(jo.optInt("City"));
		bean.setCounty(jo.optInt("County"));
		bean.setUAType(jo.optInt("UAType"));
		// isNull covers a missing key as well as a JSON null, so neither becomes the text "null".
		bean.setAddress(jo.isNull("Address") ? null : jo.optString("Address"));
		bean.setEMail(jo.isNull("EMail") ? null : jo.optString("EMail"));
		bean.setCallName(jo.isNull("CallName") ? null : jo.optString("CallName"));
		bean.setAddCode(jo.isNull("AddCode") ? null : jo.optString("AddCode"));
		bean.setCallPhone(jo.isNull("CallPhone") ? null : jo.optString("CallPhone"));
		bean.setProvinceName(jo.isNull("ProvinceName") ? null : jo.optString("ProvinceName"));
		bean.setCityName(jo.isNull("CityName") ? null : jo.optString("CityName"));
		bean.setCountyName(jo.isNull("CountyName") ? null : jo.optString("CountyName"));
		return bean;
	}
}
