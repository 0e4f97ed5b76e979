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
 * 商品分类: api/GetProductClassByPID answers a bare array [{"TypeID":..,"TypeName":str}];
 * TypeID is kept as text (it is sent back as the next parent id).
 */
public class ProductType extends Entity {

	private static final long serialVersionUID = 1L;
	private String typeID; // 分类ID
	private String typeName; // 分类名称

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Null stream gives null; a parse error is printed and the types read before it are kept.
	 */
	public static List<ProductType> parseList(InputStream inputStream)
			throws IOException, AppException {
		List<ProductType> list = new ArrayList<ProductType>();
		if (inputStream == null) {
			return null;
		}
		try {
			JSONArray jsonArray = new JSONArray(StringUtils.toConvertString(inputStream));
			for (int i = 0; i < jsonArray.length(); i++) {
				ProductType bean = new ProductType();
				JSONObject jo = jsonArray.getJSONObject(i);
				if (!jo.getString("TypeID").equals("null")) {
					bean.setTypeID(jo.getString("TypeID"));
				}
				if (!jo.getString("TypeName").equals("null")) {
					bean.setTypeName(jo.getString("TypeName"));
				}
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
