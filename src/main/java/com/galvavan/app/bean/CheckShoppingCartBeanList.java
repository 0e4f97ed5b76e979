/*
 * Turns the checkout JSON response into a list of per-shop groups. parseList reads the stream to
 * text and walks the top-level array. For each shop it builds a CheckShoppingCartBean whose items
 * come from "UserCart_APP". Each item can carry a single rebate from "ProductRebate_APP" and a
 * rebate list from "ProductRebateList_APP". A null stream gives null, and the text "[]" gives an
 * empty list; any exception is printed and the groups finished so far are returned.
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

/***
 * 结算中心
 * */
public class CheckShoppingCartBeanList extends Entity {

	private static final long serialVersionUID = 1L;
	
	/**结算中心列表（集合）**/
	private List<CheckShoppingCartBean> list = new ArrayList<CheckShoppingCartBean>();

	/**
	 * Returns the same list that parseList appends to. A shop group is appended only after all of
	 * its items parse, so a group that fails midway is absent.
	 */
	public List<CheckShoppingCartBean> getList() {
		return list;
	}

	public void setList(List<CheckShoppingCartBean> list) {
		this.list = list;
	}
	/********
	 * 解析结算中心JSON数据
	 * @param inputStream 接口返回参数流
	 * @return CheckShoppingCartBeanList
	 * @throws IOException
	 * @throws AppException
	 */
	public static CheckShoppingCartBeanList parseList(InputStream inputStream) throws IOException, AppException {

		// Created up front so that the "[]" shortcut and the error path both return an empty,
		// non-null list; only the null-stream branch replaces it with null.
		CheckShoppingCartBeanList list = new CheckShoppingCartBeanList();
		
		if(inputStream==null){
			
			list=null;
			
		}else{
		try{
			
			String json = StringUtils.toConvertString(inputStream);
			//如果返回的json值为[]的话，就直接返回空列表
			
			if("[]".equals(json.trim())){
				
				return  list;
			}
			// The whole response is already one string here; text that is not a JSON array makes
			// this constructor throw, which lands in the catch block.
			JSONArray jsonArray = new JSONArray(json);
			
			for(int i=0;i<jsonArray.length();i++){
				
				// A fresh item list per shop keeps items from mixing between groups. It is
				// attached even when "UserCart_APP" is empty, so every parsed shop gets a non-null
				// list.
				List<ShoppingCartBean> sclist = new ArrayList<ShoppingCartBean>();
				
				CheckShoppingCartBean mbean=new CheckShoppingCartBean();
				
				JSONObject jo1 = jsonArray.getJSONObject(i);
				
				// A field is copied only when getString does not return the text "null". A key
				// that is absent throws, which ends the whole parse.
				if(!jo1.getString("Freight").equals("null")){
					
					mbean.setFreight(jo1.getString("Freight"));
				}
				if(!jo1.getString("ThisCountPrice").equals("null")){
					
					mbean.setThisCountPrice(jo1.getString("ThisCountPrice"));
				}
				// The shop name comes from the nested "Shop" object. If "Shop" is missing or null,
				// getJSONObject throws and this shop and every later one are dropped.
				JSONObject Shopjs= jo1.getJSONObject("Shop");						
				if(!Shopjs.getString("Name").equals("null")){
					mbean.setShopName(Shopjs.getString("Name"));
				}
				
				JSONArray jay1 = jo1.getJSONArray("UserCart_APP");
				if(jay1.length()>0){
					for(int j=0;j<jay1.length();j++){
				
						ShoppingCartBean bean=new ShoppingCartBean();
						
						JSONObject jo = jay1.getJSONObject(j);
						
						if(!jo.getString("ID").equals("null")){
						
							// The presence test uses getString, but the value is read with getInt,
							// so the field must be a number or a numeric string, or the parse
							// stops.
							bean.setID(jo.getInt("ID"));
						}
						if(!jo.getString("UserID").equals("null")){
							
							bean.setUserID(jo.getInt("UserID"));
						}
						if(!jo.getString("ProductId").equals("null")){
							
							bean.setProductId(jo.getInt("ProductId"));
						}
						if(!jo.getString("PGID").equals("null")){
							
							bean.setPGID(jo.getInt("PGID"));
						}
						if(!jo.getString("ActId").equals("null")){
							
							bean.setActId(jo.getInt("ActId"));
						}
						if(!jo.getString("Count").equals("null")){
							
							bean.setCount(jo.getInt("Count"));
						}
						if(!jo.getString("PRID").equals("null")){
							
							bean.setPRID(jo.getInt("PRID"));
						}
						if(!jo.getString("IsSnapUp").equals("null")){
							
							bean.setIsSnapUp(jo.getBoolean("IsSnapUp"));
						}
						// The image fields are compared through getString, so both a JSON null and
						// the literal string "null" are passed over.
						if(!jo.getString("Img1").equals("null")){
							bean.setImg1(jo.getString("Img1"));
						}
						if(!jo.getString("Img2").equals("null")){
							bean.setImg2(jo.getString("Img2"));
						}
						if(!jo.getString("Img3").equals("null")){
							bean.setImg3(jo.getString("Img3"));
						}
						if(!jo.getString("Img4").equals("null")){
							bean.setImg4(jo.getString("Img4"));
						}
						if(!jo.getString("Img5").equals("null")){
							bean.setImg5(jo.getString("Img5"));
						}
						if(!jo.getString("Title").equals("null")){
							bean.setTitle(jo.getString("Title"));
						}
						if(!jo.getString("Price").equals("null")){
							bean.setPrice(jo.getString("Price"));
						}
						if(!jo.getString("ThisAllPrice").equals("null")){
							bean.setThisAllPrice(jo.getString("ThisAllPrice"));
						}
						if(!jo.getString("IsSettlement").equals("null")){
							
							bean.setIsSettlement(jo.getBoolean("IsSettlement"));
						}
						if(!jo.getString("ThisCountPrice").equals("null")){
							
							// This item-level ThisCountPrice is separate from the shop-level value
							// of the same name read above.
							bean.setThisCountPrice(jo.getString("ThisCountPrice"));
						}
						
						// A new RebateBean is made for every item but attached only when
						// "ProductRebate_APP" is not null. A nested object's getString returns its
						// JSON text, which never equals "null".
						RebateBean rbean = new RebateBean();
						//ProductRebate_APP
						if(!jo.getString("ProductRebate_APP").equals("null")){
						
							JSONObject joo = jo.getJSONObject("ProductRebate_APP");
							
							if(!joo.getString("PRID").equals("null")){
								
								rbean.setpRID(joo.getInt("PRID"));
							}
							
							if(!joo.getString("ACTID").equals("null")){
								
								rbean.setaCTID(joo.getInt("ACTID"));
							}
							
							if(!joo.getString("PGID").equals("null")){
								
								rbean.setpGID(joo.getInt("PGID"));
							}
							if(!joo.getString("ALLMoney").equals("null")){
								
								rbean.setaLLMoney(joo.getString("ALLMoney"));
							}
							if(!joo.getString("BackCount").equals("null")){
								
								rbean.setBackCount(joo.getInt("BackCount"));
							}
							if(!joo.getString("ProductInterest").equals("null")){
								
								rbean.setProductInterest(joo.getString("ProductInterest"));
								
							}
							if(!joo.getString("YearInterest").equals("null")){
								
								rbean.setYearInterest(joo.getString("YearInterest"));
								
							}
							if(!joo.getString("VIPLevel").equals("null")){
								
								rbean.setvIPLevel(joo.getInt("VIPLevel"));
								
							}
							bean.setRebateBean(rbean);
						}
						
						 //ProductRebateList_APP
						List<RebateBean> rlist=new ArrayList<RebateBean>();
						// Unlike the single rebate, this key must hold an array for every item,
						// and an absent or null value throws. setRebateBeanList runs only when the
						// array has at least one entry.
						JSONArray jsonArray2 = jo.getJSONArray("ProductRebateList_APP");
						if(jsonArray2.length()>0){
						
							for(int k=0;k<jsonArray2.length();k++){
								
								RebateBean rbean2 = new RebateBean();
								
								JSONObject jo2 =jsonArray2.getJSONObject(k);
								
								if(!jo2.getString("PRID").equals("null")){
									
									rbean2.setpRID(jo2.getInt("PRID"));
								}
								if(!jo2.getString("ACTID").equals("null")){
									
									rbean2.setaCTID(jo2.getInt("ACTID"));
								}
								if(!jo2.getString("PGID").equals("null")){
								
									rbean2.setpGID(jo2.getInt("PGID"));
								}
								if(!jo2.getString("ALLMoney").equals("null")){
								
									rbean2.setaLLMoney(jo2.getString("ALLMoney"));
								}
								if(!jo2.getString("BackCount").equals("null")){
								
									rbean2.setBackCount(jo2.getInt("BackCount"));
								}
								if(!jo2.getString("ProductInterest").equals("null")){
									
									rbean2.setProductInterest(jo2.getString("ProductInterest"));
									
								}
								if(!jo2.getString("YearInterest").equals("null")){
									
									rbean2.setYearInterest(jo2.getString("YearInterest"));
									
								}
								if(!jo2.getString("VIPLevel").equals("null")){
									
									rbean2.setvIPLevel(jo2.getInt("VIPLevel"));
									
								}
								
								rlist.add(rbean2);
								
							}
							bean.setRebateBeanList(rlist);
						
						}
						
						sclist.add(bean);
					}
					
		
				}
				
				mbean.setScBean(sclist);
				
				list.getList().add(mbean);
		
			}
			
		}catch(Exception e){
			
			// Failures are only printed and not rethrown, so the method returns the list as built
			// up to the failing shop.
			e.printStackTrace();	
		}
		}
		return list;
	}
}
