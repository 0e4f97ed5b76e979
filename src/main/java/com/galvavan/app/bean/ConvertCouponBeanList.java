/*
 * Parses a paged JSON response into a list of ConvertCouponBean entries plus an effective page
 * size. The top-level object must hold integer "pageSize" and "dataCount" and an array "data".
 * Each element is mapped with the same key-to-setter rules as ConvertCouponBean.parseDetails and
 * appended to the list that getList returns. The byte-array overload wraps its data and delegates
 * to the stream parser, which prints and swallows any parse error.
 */
package com.galvavan.app.bean;

import com.galvavan.app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvertCouponBeanList extends Entity implements
		ListEntity<ConvertCouponBean> {

	private static final long serialVersionUID = 1L;

	private int pageSize;

	/**
	 * getCdList and getList return this same list object; setCdList replaces what both of them
	 * return.
	 */
	private List<ConvertCouponBean> cdList = new ArrayList<ConvertCouponBean>();

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<ConvertCouponBean> getCdList() {
		return cdList;
	}

	public void setCdList(List<ConvertCouponBean> cdList) {
		this.cdList = cdList;
	}

	@Override
	public List<ConvertCouponBean> getList() {
		return cdList;
	}

	/**
	 * Returns null only for a null stream. An empty or malformed body throws inside the try, so
	 * the caller gets an empty list with pageSize 0.
	 */
	public static ConvertCouponBeanList parseList(InputStream is)
			throws IOException, Exception {
		ConvertCouponBeanList cList = new ConvertCouponBeanList();
		if (is == null) {
			cList = null;
		} else {
			try {
				String jsonStr = StringUtils.toConvertString(is);
				JSONObject jsonTag = new JSONObject(jsonStr);
				int _pageSize = jsonTag.getInt("pageSize");
				int _dataCount = jsonTag.getInt("dataCount");
				// 设置页码，或者操作可用数据量
				if (_dataCount < _pageSize) {
					cList.setPageSize(_dataCount);
				} else {
					cList.setPageSize(_pageSize);
				}
				JSONArray jsonArray = jsonTag.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					// A fresh bean per element. It is added only after every key is read, so an
					// element that throws is dropped along with all later ones, while earlier
					// elements stay in the list.
					ConvertCouponBean _couponBean = new ConvertCouponBean();
					JSONObject bean = jsonArray.getJSONObject(i);
					if (!bean.getString("WeChatLuckDrawLogID").equals(
							"null")) {
						_couponBean.setWeChatLuckDrawLogID(bean
								.getInt("WeChatLuckDrawLogID"));
					}
					if (!bean.getString("WeChatAwardID").equals("null")) {
						_couponBean.setWeChatAwardID(bean
								.getInt("WeChatAwardID"));
					}
					if (!bean.getString("AwardType").equals("null")) {
						_couponBean.setAwardType(bean.getInt("AwardType"));
					}
					if (!bean.getString("GiveUserID").equals("null")) {
						_couponBean.setUserId(bean.getInt("GiveUserID"));
					}
					if (!bean.getString("AwardTypeName").equals("null")) {
						_couponBean.setAwardTypeName(bean
								.getString("AwardTypeName"));
					}
					if (!bean.getString("AwardName").equals("null")) {
						_couponBean.setAwardName(bean.getString("AwardName"));
					}
					if (!bean.getString("AwardAmount").equals("null")) {
						_couponBean.setAwardAmount(bean
								.getInt("AwardAmount"));
					}
					if (!bean.getString("CodeNo").equals("null")) {
						_couponBean.setCodeNo(bean.getString("CodeNo"));
					}
					if (!bean.getString("ExpirationTime").equals("null")) {
						_couponBean.setExpirationTime(bean
								.getString("ExpirationTime"));
					}
					if (!bean.getString("GiveTime").equals("null")) {
						_couponBean.setGiveTime(bean.getString("GiveTime"));
					}
					if (!bean.getString("IsGive").equals("null")) {
						_couponBean.setGive(bean.getBoolean("IsGive"));
					}
					if (!bean.getString("GiveMode").equals("null")) {
						_couponBean.setGiveMode(bean.getString("GiveMode"));
					}
					if (!bean.getString("GiveUserName").equals("null")) {
						_couponBean.setGiveUserName(bean
								.getString("GiveUserName"));
					}
					
					cList.getList().add(_couponBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cList;
	}

	/**
	 * Null data or any exception gives null rather than an empty list.
	 */
	public static ConvertCouponBeanList parseList(byte[] data) {
		ConvertCouponBeanList couponList = null;
		if (data != null) {
			try {
				couponList = parseList(new ByteArrayInputStream(data));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return couponList;
	}

}
