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
 * 商品评价: api/GetComment answers a bare array [{"Experience":str,"Score":str}], the two values
 * api/TradeComment submits.
 */
public class CommentBean extends Entity {

	private static final long serialVersionUID = 1L;
	private String experience; // 评价内容
	private String score; // 评分

	/**
	 * Null stream gives null; a parse error is printed and the comments read before it are kept.
	 */
	public static List<CommentBean> parseList(InputStream inputStream)
			throws IOException, AppException {
		// Built before the null check. A null stream returns null, while a bad body gives this
		// list, empty or partial.
		List<CommentBean> list = new ArrayList<CommentBean>();
		if (inputStream == null) {
			return null;
		}
		try {
			JSONArray jsonArray = new JSONArray(StringUtils.toConvertString(inputStream));
			for (int i = 0; i < jsonArray.length(); i++) {
				CommentBean bean = new CommentBean();
				JSONObject jo = jsonArray.getJSONObject(i);
				if (!jo.getString("Experience").equals("null")) {
					// Fields are set directly. A JSON null leaves them null, and a missing key
					// ends the loop.
					bean.experience = jo.getString("Experience");
				}
				if (!jo.getString("Score").equals("null")) {
					bean.score = jo.getString("Score");
				}
				list.add(bean);
			}
		} catch (Exception e) {
			// Catches every exception inside, so none escapes to the caller.
			e.printStackTrace();
		}
		return list;
	}
}
