/*
 * Parses a paged JSON response of recharge records into HuaFeiJiLuBean entries, together with a
 * balance string and an effective page size. Unlike the other list parsers, this one reads the
 * capitalised keys "DataCount" and "Data", plus a top-level "Money". The byte-array overload wraps
 * the data and delegates to the stream parser. That parser catches and prints every parse error,
 * so a failure shows up as an empty or short list, not an exception.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaFeiJiLuBeanList extends Entity implements
		ListEntity<HuaFeiJiLuBean> {

	private static final long serialVersionUID = 1L;
	private int pageSize;
	private String money; // 话费余额
	private int DataCount; // 数据总数量
	private List<HuaFeiJiLuBean> list = new ArrayList<HuaFeiJiLuBean>();

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getDataCount() {
		return DataCount;
	}

	public void setDataCount(int dataCount) {
		DataCount = dataCount;
	}

	@Override
	public List<HuaFeiJiLuBean> getList() {
		return list;
	}

	public void setList(List<HuaFeiJiLuBean> list) {
		this.list = list;
	}

	/**
	 * Returns null only for a null stream. Keys are read in order, so a missing "Money" stops
	 * parsing before pageSize or any record is set, leaving an empty list with pageSize 0.
	 */
	public static HuaFeiJiLuBeanList parseList(InputStream inputStream)
			throws IOException, AppException {
		HuaFeiJiLuBeanList hfjlBeanList = new HuaFeiJiLuBeanList();
		if (inputStream == null) {
			hfjlBeanList = null;
		} else {
			try {
				String jsonStr = StringUtils.toConvertString(inputStream);
				JSONObject jsonTag = new JSONObject(jsonStr);
				if (!jsonTag.getString("Money").equals("null")) {
					hfjlBeanList.setMoney(jsonTag.getString("Money"));
				}
				int _pageSize = jsonTag.getInt("pageSize");
				int _dataCount = jsonTag.getInt("DataCount");
				// 设置页码，或者操作可用数据量
				if (_dataCount < _pageSize) {
					hfjlBeanList.setPageSize(_dataCount);
				} else {
					hfjlBeanList.setPageSize(_pageSize);
				}
				JSONArray jsonArray = jsonTag.getJSONArray("Data");
				for (int i = 0; i < jsonArray.length(); i++) {
					HuaFeiJiLuBean hfjlBean = new HuaFeiJiLuBean();
					JSONObject bean = jsonArray.getJSONObject(i);
					// "ID" goes into the inherited id through setId.
					if (!bean.getString("ID").equals("null")) {
						hfjlBean.setId(bean.getInt("ID"));
					}
					if (!bean.getString("CardNo").equals("null")) {
						hfjlBean.setCardNo(bean.getString("CardNo"));
					}
					if (!bean.getString("CardPass").equals("null")) {
						hfjlBean.setCardPass(bean.getString("CardPass"));
					}
					if (!bean.getString("Money").equals("null")) {
						hfjlBean.setMoney(bean.getString("Money"));
					}
					if (!bean.getString("Phone").equals("null")) {
						hfjlBean.setPhone(bean.getString("Phone"));
					}
					if (!bean.getString("UName").equals("null")) {
						hfjlBean.setUName(bean.getString("UName"));
					}
					if (!bean.getString("Time").equals("null")) {
						hfjlBean.setTime(bean.getString("Time"));
					}
					if (!bean.getString("State").equals("null")) {
						hfjlBean.setState(bean.getString("State"));
					}
					if (!bean.getString("StateName").equals("null")) {
						hfjlBean.setStateName(bean.getString("StateName"));
					}
					hfjlBeanList.getList().add(hfjlBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hfjlBeanList;
	}

	/**
	 * Returns null for null data or for any exception that escapes the stream parser.
	 */
	public static HuaFeiJiLuBeanList parseList(byte[] data) {
		HuaFeiJiLuBeanList hfjlBeanList = null;
		if (data != null) {
			try {
				hfjlBeanList = parseList(new ByteArrayInputStream(data));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hfjlBeanList;
	}

}
