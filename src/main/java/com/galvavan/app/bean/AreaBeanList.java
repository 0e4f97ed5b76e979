/*
 * Turns the JSON array from api/GetArea into AreaBeans, one per element, in the order the server
 * sent them.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地区列表: api/GetArea answers a bare array [{"CityID":int,"CityName":str}].
 */
public class AreaBeanList extends Entity implements ListEntity<AreaBean> {

	private static final long serialVersionUID = 1L;
	private List<AreaBean> list = new ArrayList<AreaBean>();

	@Override
	public List<AreaBean> getList() {
		return list;
	}

	/**
	 * Null stream gives null; a parse error is printed and the areas read before it are kept.
	 */
	public static AreaBeanList parseList(InputStream inputStream)
			throws IOException, AppException {
		// Created before the null check, yet a null stream still returns null, not an empty list.
		AreaBeanList list = new AreaBeanList();
		if (inputStream == null) {
			return null;
		}
		try {
			// Reads the whole stream into one string before parsing it.
			JSONArray jsonArray = new JSONArray(StringUtils.toConvertString(inputStream));
			for (int i = 0; i < jsonArray.length(); i++) {
				AreaBean bean = new AreaBean();
				JSONObject jo = jsonArray.getJSONObject(i);
				// A JSON null comes back from getString as the text "null", so such a field leaves
				// the bean's default value (0 or null). A missing key throws instead, and that
				// ends the loop.
				if (!jo.getString("CityID").equals("null")) {
					bean.setCityId(jo.getInt("CityID"));
				}
				if (!jo.getString("CityName").equals("null")) {
					bean.setCityName(jo.getString("CityName"));
				}
				// Example: [{"CityID":1,"CityName":"A"},{"CityName":"B"}] gives one bean. The
				// second element throws on CityID and is dropped, along with anything after it.
				list.getList().add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
