/*
 * Holds one rebate record, and through the static parseList methods turns a JSON response into a
 * list of them. The response must be an object whose returnResult flag decides whether its data
 * array is read at all. Each array element becomes a RebateBean, and each uppercase key is copied
 * into its setter when its text is not "null". The byte-array parseList wraps the bytes in a
 * stream and passes them on, and errors are printed rather than thrown, so a caller can receive a
 * partial list.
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

public class RebateBean extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each field name is its JSON key with a lowercase first letter, so PRID lands in pRID,
	 * ALLMoney in aLLMoney and VIPLevel in vIPLevel.
	 */
	private int pRID;
	private int aCTID;
	private int pGID;
	private String aLLMoney;
	private int backCount;
	private String productInterest;
	private String yearInterest;
	private int vIPLevel;

	public int getpRID() {
		return pRID;
	}

	public void setpRID(int pRID) {
		this.pRID = pRID;
	}

	public int getaCTID() {
		return aCTID;
	}

	public void setaCTID(int aCTID) {
		this.aCTID = aCTID;
	}

	public int getpGID() {
		return pGID;
	}

	public void setpGID(int pGID) {
		this.pGID = pGID;
	}

	public String getaLLMoney() {
		return aLLMoney;
	}

	public void setaLLMoney(String aLLMoney) {
		this.aLLMoney = aLLMoney;
	}

	public int getBackCount() {
		return backCount;
	}

	public void setBackCount(int backCount) {
		this.backCount = backCount;
	}

	public String getProductInterest() {
		return productInterest;
	}

	public void setProductInterest(String productInterest) {
		this.productInterest = productInterest;
	}

	public String getYearInterest() {
		return yearInterest;
	}

	public void setYearInterest(String yearInterest) {
		this.yearInterest = yearInterest;
	}

	public int getvIPLevel() {
		return vIPLevel;
	}

	public void setvIPLevel(int vIPLevel) {
		this.vIPLevel = vIPLevel;
	}

	/**
	 * Returns null only for a null stream; otherwise an ArrayList that may be empty or partial.
	 */
	public static List<RebateBean> parseList(InputStream inStream)
			throws IOException, AppException {
		List<RebateBean> rlist = new ArrayList<RebateBean>();
		if (inStream == null) {
			return rlist = null;
		}
		String json = null;
		try {
			json = StringUtils.toConvertString(inStream);
			JSONObject jsonObj = new JSONObject(json);
			// A missing returnResult key throws and yields an empty list, and a false flag also
			// yields an empty list, so a caller cannot tell either case from an empty data array.
			boolean result = jsonObj.getBoolean("returnResult");
			if (result) {
				JSONArray jay = jsonObj.getJSONArray("data");
				for (int i = 0; i < jay.length(); i++) {
					RebateBean rbean = new RebateBean();
					JSONObject json1 = jay.getJSONObject(i);
					if (!json1.getString("PRID").equals("null")) {
						rbean.setpRID(json1.getInt("PRID"));
					}
					if (!json1.getString("ACTID").equals("null")) {
						rbean.setaCTID(json1.getInt("ACTID"));
					}
					if (!json1.getString("PGID").equals("null")) {
						rbean.setpGID(json1.getInt("PGID"));
					}
					if (!json1.getString("ALLMoney").equals("null")) {
						rbean.setaLLMoney(json1.getString("ALLMoney"));
					}
					// BackCount and VIPLevel are read as ints, while ALLMoney and the two interest
					// fields are kept as strings, unconverted.
					if (!json1.getString("BackCount").equals("null")) {
						rbean.setBackCount(json1.getInt("BackCount"));
					}
					if (!json1.getString("ProductInterest").equals("null")) {
						rbean.setProductInterest(json1.getString("ProductInterest"));
					}
					if (!json1.getString("YearInterest").equals("null")) {
						rbean.setYearInterest(json1.getString("YearInterest"));
					}
					if (!json1.getString("VIPLevel").equals("null")) {
						rbean.setvIPLevel(json1.getInt("VIPLevel"));
					}
					rlist.add(rbean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rlist;
	}

	/**
	 * Null bytes give null; any other input gives the result of the stream version.
	 */
	public static List<RebateBean> parseList(byte[] ferroList) {
		List<RebateBean> prebate = null;
		if (ferroList != null) {
			InputStream in;
			try {
				in = new ByteArrayInputStream(ferroList);
				prebate = RebateBean.parseList(in);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return prebate;
	}

}
