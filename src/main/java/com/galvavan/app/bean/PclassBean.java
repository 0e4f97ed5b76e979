/*
 * Plain data holder for one record that PclassBeanList fills from the JSON keys PCID, ParentID,
 * PCTitle, Picture and IsShowHome.
 */
package com.galvavan.app.bean;

public class PclassBean extends Entity {
	private static final long serialVersionUID = 1L;
	private int PCID;
	private int ParentID;
	private String PCTitle;
	private String Picture;
	private boolean IsShowHome;

	public int getPCID() {
		return PCID;
	}

	public void setPCID(int pCID) {
		PCID = pCID;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public String getPCTitle() {
		return PCTitle;
	}

	public void setPCTitle(String pCTitle) {
		PCTitle = pCTitle;
	}

	/**
	 * The boolean accessors drop the Is prefix: isShowHome and setShowHome read and write the
	 * IsShowHome field.
	 */
	public boolean isShowHome() {
		return IsShowHome;
	}

	public void setShowHome(boolean isShowHome) {
		IsShowHome = isShowHome;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

}
