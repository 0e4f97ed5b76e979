/*
 * Turns the JSON array from api/PhoneRecharge into CallHuaFeiBeans, one per element, in the order
 * the server sent them.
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
 * 话费充值档位列表: api/PhoneRecharge answers a bare array [{"PayMoney":..,"GiftMoney":..}].
 */
public class CallHuaFeiBeanList extends Entity implements ListEntity<CallHuaFeiBean> {

	private static final long serialVersionUID = 1L;
	private List<CallHuaFeiBean> list = new ArrayList<CallHuaFeiBean>();

	@Override
	public List<CallHuaFeiBean> getList() {
		return list;
	}

	/**
	 * Null stream gives null; a parse error is printed and the tiers read before it are kept.
	 */
	public static CallHuaFeiBeanList parse(InputStream inputStream)
			throws IOException, AppException {
		// A null stream returns null; any other input returns this list, which may be partial or
		// empty after a parse error.
		CallHuaFeiBeanList list = new CallHuaFeiBeanList();
		if (inputStream == null) {
			return null;
		}
		try {
			// Reads the whole stream into one string, and the array is parsed from that.
			JSONArray jsonArray = new JSONArray(StringUtils.toConvertString(inputStream));
			for (int i = 0; i < jsonArray.length(); i++) {
				CallHuaFeiBean bean = new CallHuaFeiBean();
				JSONObject jo = jsonArray.getJSONObject(i);
				// Both amounts are kept as text, so a numeric 50 arrives as "50" and nothing here
				// converts it. A JSON null is skipped and leaves the field null.
				if (!jo.getString("PayMoney").equals("null")) {
					bean.setPayMoney(jo.getString("PayMoney"));
				}
				if (!jo.getString("GiftMoney").equals("null")) {
					bean.setGiftMoney(jo.getString("GiftMoney"));
				}
				// Example: [{"PayMoney":50,"GiftMoney":5},{"PayMoney":100}] gives one bean. The
				// second element has no GiftMoney, so it throws and is dropped.
				list.getList().add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
