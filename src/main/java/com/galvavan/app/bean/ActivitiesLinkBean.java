/*
 * Parses a reply that is itself a JSON array into a list of link entries, each tying an activity
 * id and title to a group with a name and a sort position. parseList builds one bean per element,
 * tests each key for null before its typed read, and appends the bean after the last key. A null
 * stream or an empty array gives null. On an exception, the list gathered so far is returned,
 * which may be empty.
 */
package com.galvavan.app.bean;

import com.galvavan.app.AppException;
import com.galvavan.app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动关联分组数据
 */
public class ActivitiesLinkBean extends Entity implements
		Serializable {

	private static final long serialVersionUID = 1L;
 
	private int ID;
	private int aCTID;
	private String aCTITLE;
	private int groupId;
	private String groupName;
	private int sortId;
	private String aTitle;
	
	
	
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}
	
	
     public int getaCTID() {
		return aCTID;
	}

	public void setaCTID(int aCTID) {
		this.aCTID = aCTID;
	}

	public String getaCTITLE() {
		return aCTITLE;
	}

	public void setaCTITLE(String aCTITLE) {
		this.aCTITLE = aCTITLE;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getaTitle() {
		return aTitle;
	}

	public void setaTitle(String aTitle) {
		this.aTitle = aTitle;
	}
   
	
	public static List<ActivitiesLinkBean> parseList(InputStream inputStream)
			throws IOException, AppException {
		 List<ActivitiesLinkBean> list = new ArrayList<ActivitiesLinkBean>();
		if (inputStream == null) {
			list = null;
		}
		else {
			try {
				String json = StringUtils.toConvertString(inputStream);
				System.out.print("--ActivitiesBeanList-->:"+json);
				// The top level must be an array; a reply wrapped in an object throws here, and
				// the empty list is returned.
				JSONArray jsonArray = new JSONArray(json);
				if(jsonArray.length()>0){
				  for(int i=0;i<jsonArray.length();i++) 
	             {
			     ActivitiesLinkBean rbean= new ActivitiesLinkBean();
			     JSONObject jo = jsonArray.getJSONObject(i);
				 if(!jo.getString("ID").equals("null")) {
					 rbean.setID(jo.getInt("ID"));
	    		 }	
				 if(!jo.getString("ACTID").equals("null")) {
					 rbean.setaCTID(jo.getInt("ACTID"));
	    		 }
				 // get returns the raw value, so this test skips only the string "null". GroupId
				 // and SortId below use JSONObject.NULL.equals instead, which matches a JSON null.
				 if(!jo.get("ACTITLE").equals("null")) {
					 rbean.setaCTITLE(jo.getString("ACTITLE"));
	    		 }
				 // A JSON null GroupId is skipped and stays 0; a missing key makes get throw, and
				 // this element and all later ones are dropped.
				 if(!JSONObject.NULL.equals(jo.get("GroupId"))) {
					 rbean.setGroupId(jo.getInt("GroupId"));
	    		 }
				 if(!jo.get("GroupName").equals("null")) {
					 rbean.setGroupName(jo.getString("GroupName"));
	    		 }
				 if(!JSONObject.NULL.equals(jo.get("SortId"))) {
					 rbean.setSortId(jo.getInt("SortId"));
	    		 }
				 if(!jo.get("ATitle").equals("null")) {
					 rbean.setaTitle(jo.getString("ATitle"));
	    		 }
				 
				 list.add(rbean);
			 }
			}else{
				// An empty array gives null, the same value a null stream gives.
				list=null;
			}
			
	               
	           }
			catch (Exception e) {
				e.printStackTrace();
		}

		}
		
		return list;
	}
 


}
