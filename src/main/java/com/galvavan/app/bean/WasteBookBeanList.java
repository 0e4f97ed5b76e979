/*
 * Parses a paged JSON response into WasteBookBean entries and a page size. parseList(byte[]) wraps
 * the bytes for parseList(InputStream), which reads "pageSize" and "total" and then builds one
 * bean per element of the "data" array. Failures are printed and swallowed: the stream parser
 * returns what it built so far, and the byte[] wrapper returns null for null input or any
 * exception.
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

public class WasteBookBeanList extends Entity implements ListEntity<WasteBookBean> {

	public static final int TYPE_Income = 1;// 我的收入
	public static final int TYPE_Pay = 2;// 支出
	public static final int TYPE_WithdrawCash = 3;// 提现

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the smaller of "pageSize" and "total"; for example, pageSize 20 with total 7 stores 7,
	 * and total 50 stores 20.
	 */
	private int pageSize;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Returned by both getUwList and getList, so replacing it with setUwList changes both.
	 */
	private List<WasteBookBean> uwList = new ArrayList<WasteBookBean>();

	public List<WasteBookBean> getUwList() {
		return uwList;
	}

	public void setUwList(List<WasteBookBean> uwList) {
		this.uwList = uwList;
	}

	@Override
	public List<WasteBookBean> getList() {
		return uwList;
	}

	/**
	 * A null stream gives null; otherwise the list exists up front, so a missing "pageSize",
	 * "total" or "data" returns it empty, with pageSize set only if both counts were read.
	 */
	public static WasteBookBeanList parseList(InputStream inputStream) throws IOException, AppException {
		WasteBookBeanList list = new WasteBookBeanList();
		if (inputStream == null) {
			list = null;
		} else {
			try {
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObj = new JSONObject(json);
				int size = jsonObj.getInt("pageSize");
				int all = jsonObj.getInt("total");
				if (all < size) {
					list.setPageSize(all);
				} else {
					list.setPageSize(size);
				}
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					WasteBookBean mbean = new WasteBookBean();
					JSONObject jo = jsonArray.getJSONObject(i);
					// Each key is checked for the text "null" before the typed getter runs; a
					// missing key throws, dropping this bean and all later ones.
					if (!jo.getString("ID").equals("null")) {
						mbean.setId(jo.getInt("ID"));
					}
					if (!jo.getString("UserExtID").equals("null")) {
						mbean.setUserExtID(jo.getInt("UserExtID"));
					}
					if (!jo.getString("OrderId").equals("null")) {
						mbean.setOrderId(jo.getInt("OrderId"));
					}
					if (!jo.getString("ActionMoney").equals("null")) {
						// getDouble accepts numbers or numeric strings; a non-numeric value throws
						// and ends parsing the same way.
						mbean.setActionMoney(jo.getDouble("ActionMoney"));
					}
					if (!jo.getString("InOrOut").equals("null")) {
						mbean.setInOrOut(jo.getInt("InOrOut"));
					}
					if (!jo.getString("ActionMsg").equals("null")) {
						mbean.setActionMsg(jo.getString("ActionMsg"));
					}
					if (!jo.getString("ActionDate").equals("null")) {
						mbean.setActionDate(jo.getString("ActionDate"));
					}
					if (!jo.getString("ActionType").equals("null")) {
						mbean.setActionType(jo.getInt("ActionType"));
					}
					if (!jo.getString("BeforeActionMoney").equals("null")) {
						mbean.setBeforeActionMoney(jo.getDouble("BeforeActionMoney"));
					}
					if (!jo.getString("AfterActionMoney").equals("null")) {
						mbean.setAfterActionMoney(jo.getDouble("AfterActionMoney"));
					}
					if (!jo.getString("UserOrder_App").equals("null")) {
						mbean.setUserOrder_App(jo.getString("UserOrder_App"));
					}

					// Added only after every key is read, so each bean in the result has all its
					// present values set.
					list.getList().add(mbean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * Null bytes or any exception from the stream parser give null.
	 */
	public static WasteBookBeanList parseList(byte[] bytes) {
		WasteBookBeanList list = null;
		if (bytes != null) {
			try {
				list = parseList(new ByteArrayInputStream(bytes));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
