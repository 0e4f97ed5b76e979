/*
 * Parses a top-level JSON array into a PclassBeanList, one PclassBean per element, copying only
 * those fields whose text is not "null". The byte-array parseList wraps its input in a stream and
 * passes it to the stream version, and a null input yields null from either one. Any parse error
 * is printed and leaves the list holding the elements read before it.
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

public class PclassBeanList extends Entity implements ListEntity<PclassBean>{
	private static final long serialVersionUID = 1L;
	private List<PclassBean> list = new ArrayList<PclassBean>();

	@Override
	public List<PclassBean> getList() {
		return list;
	}

	public void setList(List<PclassBean> list) {
		this.list = list;
	}

	/**
	 * IOException and AppException are declared, but every exception after the null check is
	 * caught here, so a caller gets a list that may be partial rather than an exception.
	 */
	public static PclassBeanList parseList(InputStream inStream)
			throws IOException, AppException {
		PclassBeanList pclassbeanlist = new PclassBeanList();
		if (inStream == null) {
			return pclassbeanlist = null;
		}
		String json = null;
		try {
			json = StringUtils.toConvertString(inStream);
			// an empty array leaves the list empty
			if (!"[]".equals(json.trim())) {

				// The body must be a JSON array at the top level; an object or other text throws
				// here and the list stays empty.
				JSONArray jay = new JSONArray(json);
				for (int i = 0; i < jay.length(); i++) {
					PclassBean bean = new PclassBean();
					JSONObject json1 = jay.getJSONObject(i);
					if (!json1.getString("PCID").equals("null")) {
						bean.setPCID(json1.getInt("PCID"));
					}
					if (!json1.getString("PCTitle").equals("null")) {
						bean.setPCTitle(json1.getString("PCTitle"));
					}
					if (!json1.getString("ParentID").equals("null")) {
						bean.setParentID(json1.getInt("ParentID"));
					}
					if (!json1.getString("Picture").equals("null")) {
						bean.setPicture(json1.getString("Picture"));
					}
					if (!json1.getString("IsShowHome").equals("null")) {
						bean.setShowHome(json1.getBoolean("IsShowHome"));
					}
					pclassbeanlist.getList().add(bean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pclassbeanlist;
	}

	public static PclassBeanList parseList(byte[] ferroList) {
		PclassBeanList prebate = null;
		if (ferroList != null) {
			InputStream in;
			try {
				in = new ByteArrayInputStream(ferroList);
				prebate = PclassBeanList.parseList(in);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return prebate;
	}

}
