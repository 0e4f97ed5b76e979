/*
 * Turns the JSON array from api/BankCode into BankBeans, one per element, in the order the server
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
 * 银行列表: api/BankCode answers a bare array [{"ConfigKey":str,"ConfigValue":str}].
 */
public class BankBeanList extends Entity implements ListEntity<BankBean> {

	private static final long serialVersionUID = 1L;
	private List<BankBean> list = new ArrayList<BankBean>();

	@Override
	public List<BankBean> getList() {
		return list;
	}

	/**
	 * Null stream gives null; a parse error is printed and the banks read before it are kept.
	 */
	public static BankBeanList parseList(InputStream inputStream)
			throws IOException, AppException {
		// A null stream returns null. Any other input returns this list, even when it is empty
		// because parsing failed at once.
		BankBeanList list = new BankBeanList();
		if (inputStream == null) {
			return null;
		}
		try {
			// Reads the whole stream into one string, and the array is parsed from that.
			JSONArray jsonArray = new JSONArray(StringUtils.toConvertString(inputStream));
			for (int i = 0; i < jsonArray.length(); i++) {
				BankBean bean = new BankBean();
				JSONObject jo = jsonArray.getJSONObject(i);
				// A JSON null comes back from getString as the text "null" and is skipped, leaving
				// the field null. A missing key throws and stops the loop.
				if (!jo.getString("ConfigKey").equals("null")) {
					bean.setConfigKey(jo.getString("ConfigKey"));
				}
				if (!jo.getString("ConfigValue").equals("null")) {
					bean.setConfigValue(jo.getString("ConfigValue"));
				}
				// Example:
				// [{"ConfigKey":"K","ConfigValue":"V"},{"ConfigKey":null,"ConfigValue":"W"}] gives
				// two beans; the second has configKey null and configValue "W".
				list.getList().add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
