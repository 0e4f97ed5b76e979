/*
 * Turns a JSON reply whose data array lists invited users into MyInviteBean objects held in a
 * list. The stream parser reads the whole stream into a string, walks data in order and appends
 * one bean per element. The byte-array overload wraps the bytes and delegates to it. Errors are
 * printed and swallowed, so the caller gets whatever was built before the failure.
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

public class MyInviteBeanList extends Entity implements ListEntity<MyInviteBean>{
		private static final long serialVersionUID = 1L;
		/**
		 * Starts empty rather than null, so an empty data array yields an empty list.
		 */
		private List<MyInviteBean> list = new ArrayList<MyInviteBean>();
		public List<MyInviteBean> getList() {
			return list;
		}
		public void setList(List<MyInviteBean> list) {
			this.list = list;
		}
		
		
		public  static MyInviteBeanList  parseList(InputStream inputStream)
				throws IOException, AppException {
			// A null stream returns null; otherwise this object is returned even when parsing
			// fails, so malformed JSON or a missing data key leaves the list empty.
			MyInviteBeanList list = new MyInviteBeanList();
			if (inputStream == null) {
				list = null;
			} else {
				try {
					// 读取到字符串中
					String json = StringUtils.toConvertString(inputStream);
					JSONObject jsonObject = new JSONObject(json);
					// 读取数据列表中的data数组
					JSONArray jsonArray=jsonObject.getJSONArray("data");
					
					for (int i = 0; i < jsonArray.length(); i++) {
						MyInviteBean mbean = new MyInviteBean();

						JSONObject inviteObject = jsonArray.getJSONObject(i);
						// Every key is read with getString first, so a missing key throws and ends
						// the loop. Items already appended stay; this item and all later ones are
						// dropped. A value whose text is "null" is skipped, and that field keeps 0
						// or null.
						if (!inviteObject.getString("UserID").equals("null")) {
							mbean.setUserID(inviteObject
									.getInt("UserID"));
						}
						if (!inviteObject.getString("LoginName").equals("null")) {

							mbean.setLoginName(inviteObject
									.getString("LoginName"));
										
						}
						if (!inviteObject.getString("UName").equals("null")) {

							mbean.setUName(inviteObject
									.getString("UName"));
						}
						if (!inviteObject.getString("UTelPhone").equals("null")) {

							mbean.setUTelPhone(inviteObject
									.getString("UTelPhone"));
						}
						if (!inviteObject.getString("RegDate").equals("null")) {

							mbean.setRegDate(inviteObject
									.getString("RegDate"));
						}
						if (!inviteObject.getString("UserTypeName").equals("null")) {

							mbean.setUserTypeName(inviteObject
									.getString("UserTypeName"));
						}
						if (!inviteObject.getString("UHeadImage").equals("null")) {

							mbean.setUHeadImage(inviteObject
									.getString("UHeadImage"));
						}
						list.getList().add(mbean);

					}
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}
			return list;

		}
		

		/**
		 * Null bytes give null; exceptions are printed, not thrown.
		 */
		public static MyInviteBeanList  parseList(byte[] bytes) {

			MyInviteBeanList  list = null;
			if (bytes != null) {
				try {
					list =  parseList(new ByteArrayInputStream(bytes));
				} catch (IOException e) { 
					e.printStackTrace();
				} catch (Exception e) { 
					e.printStackTrace(); 
				}
			}
			return list;
		}
}
