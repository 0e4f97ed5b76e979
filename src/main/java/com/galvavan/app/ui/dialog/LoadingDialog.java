/*
 * Loading dialog that inflates its own layout, centers on screen, and lets callers set its caption
 * with setLoadText before or while it is shown.
 */
package com.galvavan.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvavan.app.R;

public class LoadingDialog extends Dialog {
	private Context mContext;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;
	private TextView loadtext;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		this.mContext = context;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loadingdialog, null);
		
		loadtext = (TextView) layout.findViewById(R.id.loading_text);
		this.setContentView(layout);
		// Edits to these attributes take effect only through the setAttributes call below.
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// A dim amount of 0 leaves the screen behind the dialog undimmed, and alpha 1 keeps the
		// dialog fully opaque.
		lp.dimAmount = 0.0f; // 去背景遮盖
		lp.alpha = 1f; // 设置透明度


		getWindow().setAttributes(lp);
	}
	
	public void setLoadText(String content){
		loadtext.setText(content);
	}
}
