/*
 * Holds one rebate-detail record and parses it from JSON, either as a single object with
 * parseDateils or as a top-level array with parseDateilsList. Both read the same six keys, PBMID,
 * PRID, BackDate, MonthMoney, MonthCount and LastMonthMoney, and set each one only when its text
 * is not "null". Each stream parser returns null for a null stream and otherwise catches and
 * prints every error, handing back what was filled so far. The byte-array overloads wrap their
 * input in a stream and pass it on.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RebateDetailsBean extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int pBMID;
	private int pRID;
	private String backDate;
	private String monthMoney;
	/**
	 * Besides the two ids, monthCount is the only int; the money amounts and the date stay as
	 * strings.
	 */
	private int monthCount;
	private String lastMonthMoney;

	public int getpBMID() {
		return pBMID;
	}

	public void setpBMID(int pBMID) {
		this.pBMID = pBMID;
	}

	public int getpRID() {
		return pRID;
	}

	public void setpRID(int pRID) {
		this.pRID = pRID;
	}

	public String getBackDate() {
		return backDate;
	}

	public void setBackDate(String backDate) {
		this.backDate = backDate;
	}

	public String getMonthMoney() {
		return monthMoney;
	}

	public void setMonthMoney(String monthMoney) {
		this.monthMoney = monthMoney;
	}

	public int getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(int monthCount) {
		this.monthCount = monthCount;
	}

	public String getLastMonthMoney() {
		return lastMonthMoney;
	}

	public void setLastMonthMoney(String lastMonthMoney) {
		this.lastMonthMoney = lastMonthMoney;
	}

	/**
	 * Expects a JSON object at the top level; if a key is missing, parsing stops there and the
	 * bean comes back with only the earlier fields set, and it is never null for a non-null
	 * stream.
	 */
	public static RebateDetailsBean parseDateils(InputStream inStream)
			throws IOException, AppException {
		RebateDetailsBean rbean = new RebateDetailsBean();
		if (inStream == null) {
			return rbean = null;
		}
		String json = null;
		try {
			json = StringUtils.toConvertString(inStream);
			JSONObject json1 = new JSONObject(json);
			if (!json1.getString("PBMID").equals("null")) {
				rbean.setpBMID(json1.getInt("PBMID"));
			}
			if (!json1.getString("PRID").equals("null")) {
				rbean.setpRID(json1.getInt("PRID"));
			}
			if (!json1.getString("BackDate").equals("null")) {
				rbean.setBackDate(json1.getString("BackDate"));
			}
			if (!json1.getString("MonthMoney").equals("null")) {
				rbean.setMonthMoney(json1.getString("MonthMoney"));
			}
			if (!json1.getString("MonthCount").equals("null")) {
				rbean.setMonthCount(json1.getInt("MonthCount"));
			}
			if (!json1.getString("LastMonthMoney").equals("null")) {
				rbean.setLastMonthMoney(json1.getString("LastMonthMoney"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rbean;
	}

	/**
	 * Returns null for null bytes; otherwise whatever parseDateils returns for a stream over them.
	 */
	public static RebateDetailsBean parseDateils(byte[] ferroList) {
		RebateDetailsBean prebate = null;
		if (ferroList != null) {
			InputStream in;
			try {
				in = new ByteArrayInputStream(ferroList);
				prebate = RebateDetailsBean.parseDateils(in);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return prebate;
	}

	/**
	 * Expects a top-level JSON array, so an object throws at once and yields an empty list; an
	 * element that fails is not added and stops the loop, while earlier elements are kept.
	 */
	public static List<RebateDetailsBean> parseDateilsList(InputStream inStream)
			throws IOException, AppException {
		List<RebateDetailsBean> rlist = new ArrayList<RebateDetailsBean>();
		if (inStream == null) {
			return rlist = null;
		}
		String json = null;
		try {
			json = StringUtils.toConvertString(inStream);
			JSONArray jay = new JSONArray(json);
			for (int i = 0; i < jay.length(); i++) {
				RebateDetailsBean bean = new RebateDetailsBean();
				JSONObject json1 = jay.getJSONObject(i);
				if (!json1.getString("PBMID").equals("null")) {
					bean.setpBMID(json1.getInt("PBMID"));
				}
				if (!json1.getString("PRID").equals("null")) {
					bean.setpRID(json1.getInt("PRID"));
				}
				if (!json1.getString("BackDate").equals("null")) {
					bean.setBackDate(json1.getString("BackDate"));
				}
				if (!json1.getString("MonthMoney").equals("null")) {
					bean.setMonthMoney(json1.getString("MonthMoney"));
				}
				if (!json1.getString("MonthCount").equals("null")) {
					bean.setMonthCount(json1.getInt("MonthCount"));
				}
				if (!json1.getString("LastMonthMoney").equals("null")) {
					bean.setLastMonthMoney(json1.getString("LastMonthMoney"));
				}
				rlist.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rlist;
	}

	/**
	 * Wraps the bytes the same way as the single-object overload, but hands the stream to
	 * parseDateilsList.
	 */
	public static List<RebateDetailsBean> parseDateilsList(byte[] ferroList) {
		List<RebateDetailsBean> prebatel = null;
		if (ferroList != null) {
			InputStream in;
			try {
				in = new ByteArrayInputStream(ferroList);
				prebatel = RebateDetailsBean.parseDateilsList(in);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return prebatel;
	}
}
