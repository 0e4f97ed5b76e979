/*
 * Asks the user to confirm deleting a saved address, whose id arrives in the "aid" extra and whose
 * prompt text arrives in "content". Confirming calls the remote delete API. On a parsed response
 * the handler toasts the outcome taken from "returnResult", finishes any open address list, starts
 * a fresh one so the list reloads, and closes this dialog.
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

public class DeleteAddressDialog extends Activity {

	public static String TAG = "DeleteAddressDialog";
	private LinearLayout ll_close;
	private LinearLayout ll_sure;
	private AppContext appContext;
	private String content;
	private TextView tv_content;
	private int AddressID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		setContentView(R.layout.dialog_loginout);
		appContext = (AppContext) getApplication();
		content = getIntent().getStringExtra("content");
		// "aid" must hold a decimal integer, or Integer.valueOf throws during onCreate.
		String value = getIntent().getStringExtra("aid");
		AddressID = Integer.valueOf(value);

		ll_close = (LinearLayout) findViewById(R.id.ll_close);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// Concatenating with "" shows the text "null" instead of throwing when the "content" extra
		// is absent.
		tv_content.setText("" + content);

		ll_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ll_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeleteUserAddress(AddressID);
			}
		});
	}

	/**
	 * 删除收货地址
	 */
	private void DeleteUserAddress(int AddressID) {

		AsyncHttpResponseHandler DeleteHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					InputStream inputStream = new ByteArrayInputStream(
							responseBody);
					String json = StringUtils.toConvertString(inputStream);
					JSONObject jsonObject = new JSONObject(json);
					boolean isok = jsonObject.getBoolean("returnResult");
					// finish() only schedules the close, so the toasts and the screen restart
					// below still run.
					finish();
					if (isok) {
						AppContext.showToastShort("该地址删除成功！");
					} else {
						AppContext.showToastShort("该地址删除失败！");
					}

					// The address list is restarted for both outcomes, so after a failed delete
					// the user still lands on a reloaded list.
					if (UserAddressActivity.self != null) {

						UserAddressActivity.self.finish();
					}
					Intent intent = new Intent(DeleteAddressDialog.this,
							UserAddressActivity.class);
					startActivity(intent);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
					// A body that is not JSON with a boolean "returnResult" goes to onFailure,
					// which shows no toast here.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {

			}
		};
		BJY12Api.DeleteUserAddress(AddressID, DeleteHandler);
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
