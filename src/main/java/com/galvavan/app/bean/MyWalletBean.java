/*
 * Holds a user's wallet balances and bank cards, built from one JSON reply. parse reads the stream
 * into a string and takes the balances from the data object. It reads wdMoney and the bank array
 * from the top-level object, turning each card into a MyWalletBankBean. parseList wraps a byte
 * array and returns the single bean from parse. Any error is printed and swallowed, leaving a
 * partly filled bean.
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

public class MyWalletBean extends Entity{
	/**
	 * 钱包实体类
	 */
	private static final long serialVersionUID = 1L;
	private double wdm;//我的团队总分成
	public double getWdm() {
		return wdm;
	}
	public void setWdm(double wdm) {
		this.wdm = wdm;
	}
	private double FzMoney;//账户可提现余额
	public double getFzMoney() {
		return FzMoney;
	}
	public void setFzMoney(double fzMoney) {
		FzMoney = fzMoney;
	}
	public List<MyWalletBankBean> getBankBeanList() {
		return bankBeanList;
	}
	public void setBankBeanList(List<MyWalletBankBean> bankBeanList) {
		this.bankBeanList = bankBeanList;
	}
	/**
	 * Null until parse finishes the bank loop; it stays null if any earlier read throws.
	 */
	private List<MyWalletBankBean> bankBeanList;//我的银行卡号实体类
	private int UserExtID;//拓展ID
	public int getUserExtID() {
		return UserExtID;
	}
	public void setUserExtID(int userExtID) {
		UserExtID = userExtID;
	}
	public double getFreeMoney() {
		return FreeMoney;
	}
	public void setFreeMoney(double freeMoney) {
		FreeMoney = freeMoney;
	}
	public double getCoupons() {
		return Coupons;
	}
	public void setCoupons(double coupons) {
		Coupons = coupons;
	}
	public double getSnapUpMoney() {
		return SnapUpMoney;
	}
	public void setSnapUpMoney(double snapUpMoney) {
		SnapUpMoney = snapUpMoney;
	}
	public double getRedPackets() {
		return RedPackets;
	}
	public void setRedPackets(double redPackets) {
		RedPackets = redPackets;
	}
	private double FreeMoney;//佣金可用余额
	private double Coupons;// 代金券金额
	/**
	 * Filled from the reply's Booking key.
	 */
	private double SnapUpMoney;
	private double RedPackets;
	
	public static MyWalletBean parse(InputStream inputStream) throws IOException,
			AppException {
		// A null stream gives null. Otherwise this bean is returned even after a failure, with
		// fields read before the failure set and the rest left at 0 or null.
		MyWalletBean bean = new MyWalletBean();
		if (inputStream == null) {
			bean = null;
		} else {
			try {
				// 读取到字符串中
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				// 读取数据列表中的data对象
				JSONObject jo=jsonObject.getJSONObject("data");
				// Each key must exist: getString throws on a missing key, and the catch then skips
				// all later reads, including the bank list. A value whose text is "null" is
				// skipped, and that amount stays 0.
				if (!jo.getString("UserExtID").equals("null")) {

					bean.setUserExtID(jo
							.getInt("UserExtID"));

				}

				if (!jo.getString("FreeMoney").equals("null")) {

					bean.setFreeMoney(jo.getDouble("FreeMoney"));
				}
				if (!jo.getString("Coupons").equals("null")) {
					bean.setCoupons(jo.getDouble("Coupons"));
				}
				if (!jo.getString("RedPackets").equals("null")) {

					bean.setRedPackets(jo.getDouble("RedPackets"));
				}
				if (!jo.getString("Booking").equals("null")) {

					bean.setSnapUpMoney(jo.getDouble("Booking"));
				}
				if (!jo.getString("FzMoney").equals("null")) {

					bean.setFzMoney(jo.getDouble("FzMoney"));
				}
				// wdMoney and bank sit beside data in the top-level object, not inside it.
				if (!jsonObject.getString("wdMoney").equals("null")) {

					bean.setWdm(jsonObject.getDouble("wdMoney"));
				}
				// Built locally and stored only after every card is read, so a failure on any card
				// leaves bankBeanList null rather than partly filled.
				List<MyWalletBankBean> list=new ArrayList<MyWalletBankBean>();
				JSONArray jsonArray = jsonObject.getJSONArray("bank");
				for (int i = 0; i < jsonArray.length(); i++) {
					MyWalletBankBean bk = new MyWalletBankBean();
					JSONObject bankObject = jsonArray.getJSONObject(i);
					if (!bankObject.getString("Id").equals("null")) {
						bk.setId(bankObject.getInt("Id"));
					}
					if (!bankObject.getString("UserId").equals("null")) {

						bk.setUserId(bankObject.getInt("UserId"));

					}

					if (!bankObject.getString("Code").equals("null")) {

						bk.setCode(bankObject.getString("Code"));
					}
					if (!bankObject.getString("CardNo").equals("null")) {
						bk.setCardNo(bankObject.getString("CardNo"));
					}
					if (!bankObject.getString("Name").equals("null")) {

						bk.setName(bankObject.getString("Name"));
					}
					if (!bankObject.getString("UserName").equals("null")) {

						bk.setUserName(bankObject.getString("UserName"));
					}
					if (!bankObject.getString("Phone").equals("null")) {

						bk.setPhone(bankObject.getString("Phone"));
					}
					if (!bankObject.getString("Logo").equals("null")) {

						bk.setLogo(bankObject.getString("Logo"));
					}
					list.add(bk);
				}
				bean.setBankBeanList(list);
				
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}

		return bean;
	}
	/**
	 * Null bytes give null; exceptions are printed, not thrown.
	 */
	public static MyWalletBean parseList(byte[] bytes) {
		MyWalletBean bean = null;
		if (bytes != null) {
			try {
				bean = parse(new ByteArrayInputStream(bytes));
			} catch (IOException e) { 
				e.printStackTrace(); 
			} catch (Exception e) { 
				e.printStackTrace(); 
			}
		}
		return bean;
	}
}
