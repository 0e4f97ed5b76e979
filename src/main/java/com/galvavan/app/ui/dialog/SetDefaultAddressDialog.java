/*
 * Asks the user to confirm making a saved address the default. The address id comes from the "aid"
 * extra and the user id from the stored "user.uid" property. Confirming sends both to the remote
 * API. On a parsed response the handler toasts success, or failure together with the server's
 * "returnMessage", restarts the address list so it shows the new default, and closes the dialog.
 */
package com.galvavan.app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.ui.ucenter.UserAddressActivity;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class SetDefaultAddressDialog extends Activity {

	public static String TAG = "SetDefaultAddressDialog";
	private LinearLayout ll_close;
	private LinearLayout ll_sure;
	private AppContext appContext;
	private String content;
	private TextView tv_content;
	private int AddressID;
	int uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.dialog_loginout);
		appContext = (AppContext) getApplication();
		content = getIntent().getStringExtra("content");
		// "user.uid" and the "aid" extra must both be decimal integers, or Integer.valueOf throws
		// in onCreate.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		String value = getIntent().getStringExtra("aid");
		AddressID = Integer.valueOf(value);
		ll_close = (LinearLayout) findViewById(R.id.ll_close);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// Prefixing "" shows "null" when the "content" extra is missing.
		tv_content.setText("" + content);

		ll_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ll_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetDefaultUserAddress(uid, AddressID);
			}
		});
	}

	/**
	 * 设为默认地址
	 */
	private void SetDefaultUserAddress(int uid, int id) {
		AsyncHttpResponseHandler adsHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					InputStream inputStream = new ByteArrayInputStream(
							responseBody);
					String json = StringUtils.toConvertString(inputStream);
					JSONObject jsonObject = new JSONObject(json);
					boolean isok = jsonObject.getBoolean("returnResult");
					// "returnMessage" is read even on success, so a response without it throws and
					// ends in the generic failure toast from onFailure.
					String msg = jsonObject.getString("returnMessage");
					if (isok) {
						AppContext.showToastShort("设置为默认地址成功!");
					} else {
						AppContext.showToastShort("设置为默认地址失败！" + msg);
					}

					// The list is restarted for both outcomes, so the user returns to fresh data
					// even when the server refused the change.
					if (UserAddressActivity.self != null) {

						UserAddressActivity.self.finish();
					}
					Intent intent = new Intent(SetDefaultAddressDialog.this,
							UserAddressActivity.class);
					startActivity(intent);
					// This dialog closes only after the new list has been started, and it stays
					// open when the response fails or cannot be parsed.
					finish();

				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Covers both request errors and exceptions passed on from onSuccess, and omits
				// any server message.
				AppContext.showToastShort("设置为默认地址失败！");
			}

			@Override
			public void onFinish() {

			}
		};
		BJY12Api.SetDefaultUserAddress(uid, id, adsHandler);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onDestroy();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}
}
