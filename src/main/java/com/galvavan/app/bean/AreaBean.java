package com.galvavan.app.bean;

/**
 * 地区（省/市/县）: one row of api/GetArea; go_type is carried between the picker screens.
 */
public class AreaBean extends Entity {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 when the server sent null for CityID.
	 */
	private int cityId; // 地区编号，也是下一级的 pid
	private String cityName; // 地区名称
	/**
	 * Not in the server's JSON. It stays 0 until a screen sets it.
	 */
	private int go_type; // 从哪个界面进入选择

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getGo_type() {
		return go_type;
	}

	public void setGo_type(int go_type) {
		this.go_type = go_type;
	}
}
