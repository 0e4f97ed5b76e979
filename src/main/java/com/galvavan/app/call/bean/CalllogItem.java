package com.galvavan.app.call.bean;

/**
 * 通话记录: one call-log row (type "1" in, "2" out, "3" missed; date "MM-dd"; duration in seconds).
 */
public class CalllogItem {

	private String name; // 联系人姓名，可能为空
	private String phone; // 号码
	private String type; // 通话类型
	private String date; // 日期
	private long duration; // 通话时长（秒）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
