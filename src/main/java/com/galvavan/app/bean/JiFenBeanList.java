/*
 * Parses a paged JSON response of point records into JifenBean entries, along with the user's
 * point balance, the total record count and an effective page size. It reads the top-level keys
 * "userPoint", "pageSize" and "dataCount" and the array "data". Each element fills Id, UserId,
 * Points, ActionNote and GetDate. Errors are printed and swallowed, and the byte-array overload
 * delegates to the stream parser.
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

public class JiFenBeanList extends Entity implements ListEntity<JifenBean> {

	private static final long serialVersionUID = 1L;
	private int pageSize;
	private int userPoint;
	private int dataCount;
	private List<JifenBean> list = new ArrayList<JifenBean>();

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getUserPoint() {
		return userPoint;
	}

	public void setUserPoint(int usePoint) {
		this.userPoint = usePoint;
	}

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

	@Override
	public List<JifenBean> getList() {
		return list;
	}

	public void setList(List<JifenBean> infoList) {
		this.list = infoList;
	}

	/**
	 * Returns null only for a null stream. Otherwise it returns a list object, possibly empty,
	 * holding whatever was read before any failure.
	 */
	public static JiFenBeanList parseList(InputStream is) throws IOException,
			AppException {
		JiFenBeanList jifenList = new JiFenBeanList();
		if (is == null) {
			jifenList = null;
		} else {
			try {
				String jsonStr = StringUtils.toConvertString(is);
				JSONObject jsonTag = new JSONObject(jsonStr);
				if (!jsonTag.getString("userPoint").equals("null")) {
					jifenList.setUserPoint(jsonTag.getInt("userPoint"));
				}
				int _pageSize = jsonTag.getInt("pageSize");
				// Only the stored count skips a "null" text. The next line reads dataCount again
				// with getInt, which throws on a JSON null, so in that case parsing stops with no
				// records and pageSize 0.
				if (!jsonTag.getString("dataCount").equals("null")) {
					jifenList.setDataCount(jsonTag.getInt("dataCount"));
				}
				int _dataCount = jsonTag.getInt("dataCount");
				// 设置页码，或者操作可用数据量
				if (_dataCount < _pageSize) {
					jifenList.setPageSize(_dataCount);
				} else {
					jifenList.setPageSize(_pageSize);
				}
				JSONArray jsonArray = jsonTag.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JifenBean infoBean = new JifenBean();
					JSONObject bean = jsonArray.getJSONObject(i);
					if (!bean.getString("Id").equals("null")) {
						infoBean.setId(bean.getInt("Id"));
					}
					if (!bean.getString("UserId").equals("null")) {
						infoBean.setUserId(bean.getInt("UserId"));
					}
					if (!bean.getString("Points").equals("null")) {
						infoBean.setPoints(bean.getInt("Points"));
					}
					if (!bean.getString("ActionNote").equals("null")) {
						infoBean.setActionNote(bean.getString("ActionNote"));
					}
					if (!bean.getString("GetDate").equals("null")) {
						infoBean.setGetDate(bean.getString("GetDate"));
					}
					jifenList.getList().add(infoBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jifenList;
	}

	/**
	 * Null data or any exception that escapes the stream parser yields null.
	 */
	public static JiFenBeanList parseList(byte[] data) {
		JiFenBeanList infoList = null;
		if (data != null) {
			try {
				infoList = parseList(new ByteArrayInputStream(data));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return infoList;
	}
}
