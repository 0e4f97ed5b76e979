/*
 * Static factories that return configured dialogs without showing them: an AlertDialog builder
 * with a message and a confirm button, a ProgressDialog carrying a message, and a CommonDialog
 * that closes on back or on an outside touch. Callers still call create() or show() themselves.
 */
package com.galvavan.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框辅助类: builds the message, wait and update dialogs.
 */
public class DialogHelp {

	public static AlertDialog.Builder getMessageDialog(Context context, String message,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton("确定", onClickListener);
		return builder;
	}

	public static AlertDialog.Builder getMessageDialog(Context context, String message) {
		// A null listener leaves the confirm button simply closing the dialog.
		return getMessageDialog(context, message, null);
	}

	public static ProgressDialog getWaitDialog(Activity activity, String message) {
		ProgressDialog waitDialog = new ProgressDialog(activity);
		waitDialog.setMessage(message);
		return waitDialog;
	}

	public static CommonDialog getPinterestDialogCancelable(Context context) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
