/*
 * Parses a JSON array of cart entries from a stream into a list of ShoppingCartBean objects. Each
 * entry gets its scalar fields, an optional single rebate, a rebate list and a computed zjPrice.
 * parseList appends the entries in array order to the list held by a new instance. Failures are
 * printed, and whatever was appended before the failure is still returned.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车列表实体对象
 */
public class ShoppingCartBeanList extends Entity {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list so parseList can append at once; setList may replace it.
	 */
	private List<ShoppingCartBean> list=new ArrayList<ShoppingCartBean>() ;

	public List<ShoppingCartBean> getList() {
		return list;
	}

	public void setList(List<ShoppingCartBean> list) {
		this.list = list;
	}

	/**
	 * Returns null only for a null stream. Text "[]" skips parsing and yields an empty list. An
	 * exception stops at the failing element and returns the entries already added; for example, a
	 * failure at element 2 returns elements 0 and 1.
	 */
	public static ShoppingCartBeanList parseList(InputStream inputStream)
			throws IOException, AppException {
		ShoppingCartBeanList shoppingcartbeanlist = new ShoppingCartBeanList();

		if (inputStream == null) {
			shoppingcartbeanlist = null;
		} else {
			try {
				String datas = StringUtils.toConvertString(inputStream);
				// Short cut for an empty array after trimming surrounding whitespace; any other
				// empty form still goes through JSONArray and loops zero times.
				if (!"[]".equals(datas.trim())) {
					JSONArray jArray = new JSONArray(datas);

					for (int i = 0; i < jArray.length(); i++) {
						ShoppingCartBean shoppingcartbean = new ShoppingCartBean();
						JSONObject jo = jArray.getJSONObject(i);
						// As in ShoppingCartBean.parseDetails, every key must be present, and a
						// string form of "null" leaves the default.
						if (!jo.getString("ID").equals("null")) {
							shoppingcartbean.setID(jo.getInt("ID"));
						}
						if (!jo.getString("UserID").equals("null")) {
							shoppingcartbean.setUserID(jo.getInt("UserID"));
						}
						if (!jo.getString("ProductId").equals("null")) {
							shoppingcartbean.setProductId(jo.getInt("ProductId"));
						}
						if (!jo.getString("PGID").equals("null")) {
							shoppingcartbean.setPGID(jo.getInt("PGID"));
						}
						if (!jo.getString("ActId").equals("null")) {
							shoppingcartbean.setActId(jo.getInt("ActId"));
						}
						if (!jo.getString("Count").equals("null")) {
							shoppingcartbean.setCount(jo.getInt("Count"));
						}
						if (!jo.getString("PRID").equals("null")) {
							shoppingcartbean.setPRID(jo.getInt("PRID"));
						}
						if (!jo.getString("IsSnapUp").equals("null")) {
							shoppingcartbean.setIsSnapUp(jo.getBoolean("IsSnapUp"));
						}
						if (!jo.getString("Img1").equals("null")) {
							shoppingcartbean.setImg1(jo.getString("Img1"));
						}
						if (!jo.getString("Img2").equals("null")) {
							shoppingcartbean.setImg2(jo.getString("Img2"));
						}
						if (!jo.getString("Img3").equals("null")) {
							shoppingcartbean.setImg3(jo.getString("Img3"));
						}
						if (!jo.getString("Img4").equals("null")) {
							shoppingcartbean.setImg4(jo.getString("Img4"));
						}
						if (!jo.getString("Img5").equals("null")) {
							shoppingcartbean.setImg5(jo.getString("Img5"));
						}
						if (!jo.getString("Title").equals("null")) {
							shoppingcartbean.setTitle(jo.getString("Title"));
						}
						
						if (!jo.getString("Price").equals("null")) {
							shoppingcartbean.setPrice(jo.getString("Price"));
						}
						if (!jo.getString("ThisAllPrice").equals("null")) {
							shoppingcartbean.setThisAllPrice(jo.getString("ThisAllPrice"));
						}
						if (!jo.getString("IsSettlement").equals("null")) {
							shoppingcartbean.setIsSettlement(jo.getBoolean("IsSettlement"));
						}
						if (!jo.getString("ThisCountPrice").equals("null")) {
							shoppingcartbean.setThisCountPrice(jo.getString("ThisCountPrice"));
						}
						
						//返利实体
						RebateBean rbean=new RebateBean();
						// ProductRebate_APP must be present. A RebateBean is attached only when
						// the value is an object; a "null" string form leaves getRebateBean null,
						// and any other non-object value throws.
						if (!jo.getString("ProductRebate_APP").equals("null")) {
							JSONObject joo=jo.getJSONObject("ProductRebate_APP");
							if (!joo.getString("PRID").equals("null")) {
								rbean.setpRID(joo.getInt("PRID"));
							}
							if (!joo.getString("ACTID").equals("null")) {
								rbean.setaCTID(joo.getInt("ACTID"));
							}
							
							if (!joo.getString("PGID").equals("null")) {
								rbean.setpGID(joo.getInt("PGID"));
							}
							if (!joo.getString("ALLMoney").equals("null")) {
								rbean.setaLLMoney(joo.getString("ALLMoney"));
							}
							if (!joo.getString("BackCount").equals("null")) {
								rbean.setBackCount(joo.getInt("BackCount"));
							}
							if (!joo.getString("ProductInterest").equals("null")) {
								rbean.setProductInterest(joo.getString("ProductInterest"));
							}
							if (!joo.getString("YearInterest").equals("null")) {
								rbean.setYearInterest(joo.getString("YearInterest"));
							}
							if (!joo.getString("VIPLevel").equals("null")) {
								rbean.setvIPLevel(joo.getInt("VIPLevel"));
							}
							
							shoppingcartbean.setRebateBean(rbean);
						}
						//返利列表实体
						List<RebateBean> rlist=new ArrayList<RebateBean>();
						// ProductRebateList_APP is required and must be an array; if it is
						// missing, this element and all later ones are lost.
						JSONArray jArray2 = jo.getJSONArray("ProductRebateList_APP");
						if (jArray2.length()>0) {
							for (int ii = 0; ii < jArray2.length(); ii++) {
								RebateBean rbean2=new RebateBean();
								JSONObject jo2=jArray2.getJSONObject(ii);
								if (!jo2.getString("PRID").equals("null")) {
									rbean2.setpRID(jo2.getInt("PRID"));
								}
								if (!jo2.getString("ACTID").equals("null")) {
									rbean2.setaCTID(jo2.getInt("ACTID"));
								}
								
								if (!jo2.getString("PGID").equals("null")) {
									rbean2.setpGID(jo2.getInt("PGID"));
								}
								if (!jo2.getString("ALLMoney").equals("null")) {
									rbean2.setaLLMoney(jo2.getString("ALLMoney"));
								}
								if (!jo2.getString("BackCount").equals("null")) {
									rbean2.setBackCount(jo2.getInt("BackCount"));
								}
								if (!jo2.getString("ProductInterest").equals("null")) {
									rbean2.setProductInterest(jo2.getString("ProductInterest"));
								}
								if (!jo2.getString("YearInterest").equals("null")) {
									rbean2.setYearInterest(jo2.getString("YearInterest"));
								}
								if (!jo2.getString("VIPLevel").equals("null")) {
									rbean2.setvIPLevel(jo2.getInt("VIPLevel"));
								}
								rlist.add(rbean2);
							}
						}
						shoppingcartbean.setRebateBeanList(rlist);
						// Price must have been set by this point. If its string form was "null",
						// the field is null, Double.valueOf throws, and this element is not added.
						double p=Double.valueOf(shoppingcartbean.getPrice());
						// BigDecimal.valueOf(double) goes through the double's shortest string
						// form. So Price "10" becomes 10.0, and with Count 2 the result is "20.0",
						// while Price "12.5" with Count 3 gives "37.5".
						shoppingcartbean.setZjPrice(BigDecimal.valueOf(p).multiply(BigDecimal.valueOf(shoppingcartbean.getCount())).toString());
						// Added only after every step above has succeeded, so the list never holds
						// a half-built entry.
						shoppingcartbeanlist.getList().add(shoppingcartbean);
					}
					return shoppingcartbeanlist;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached for "[]" and after any caught exception, returning the list as it stands.
		return shoppingcartbeanlist;
	}

}
