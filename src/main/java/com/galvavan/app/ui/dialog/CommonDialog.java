/*
 * A Dialog built from the dialog_common layout, whose title, message and buttons are filled in
 * after construction. The constructor looks up all four views, so every setter can be called right
 * away. setTitle and both button setters also make their view visible, while setMessage only
 * changes the text. Each button setter goes through setButton, which wires a click to the given
 * listener together with the matching DialogInterface button constant.
 */
package com.galvavan.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvavan.app.R;

/**
 * 通用对话框: title, message and up to two buttons; a button stays hidden until it is set.
 */
public class CommonDialog extends Dialog {

	private TextView mTitle;
	private TextView mMessage;
	private Button mNegative;
	private Button mPositive;

	public CommonDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_common);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mNegative = (Button) findViewById(R.id.dialog_negative);
		mPositive = (Button) findViewById(R.id.dialog_positive);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(mNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(mPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	// The listener gets this dialog and decides itself whether to dismiss it.
	private void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, a click just closes the dialog, so passing null gives a plain
				// dismiss button.
				if (listener != null) {
					listener.onClick(CommonDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}
}
