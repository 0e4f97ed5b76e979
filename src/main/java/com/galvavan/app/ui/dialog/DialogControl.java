/*
 * Contract for screens that can show a waiting progress dialog, with default text, a string
 * resource id or a given string, and can hide it again.
 */
package com.galvavan.app.ui.dialog;

import android.app.ProgressDialog;

/**
 * 对话框UI控制接口
 * 
 */
public interface DialogControl {
	public ProgressDialog showWaitDialog();

	public ProgressDialog showWaitDialog(int resid);

	public ProgressDialog showWaitDialog(String text);

	public void hideWaitDialog();

}
