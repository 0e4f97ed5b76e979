package com.galvavan.app.interf;

/**
 * 当tab再次被选中时的回调
 */
public interface OnTabReselectListener {

	public void onTabReselect();
}
