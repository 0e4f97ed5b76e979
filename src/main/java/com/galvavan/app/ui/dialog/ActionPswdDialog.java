/*
 * Collects a transaction password in a dialog-styled activity and uses it to confirm receipt of an
 * order. onCreate reads the "list", "uid" and "orderno" extras, and the confirm button passes them
 * to ConfirmReceiving. ConfirmReceiving shows the loading dialog and hands a response handler to
 * the remote API. When "returnResult" is true, the handler opens a fresh order-detail or
 * order-list screen, chosen by the "list" value, finishes the older instance of that screen, and
 * closes itself.
 */
package com.galvavan.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.ui.ucenter.OrderListActivity;
import com.galvavan.app.ui.ucenter.OrderListDetailsByVipActivity;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class ActionPswdDialog extends Activity {

	public static String TAG = "CreateCustomDialog";
	private EditText et_actionpswd;

	private LinearLayout btn_close;
	private LinearLayout btn_makesure;

	private Context appContext;

	/**
	 * type comes from the "list" extra: 2 returns to the VIP order detail screen and 1 to the
	 * order list. Any other value only closes this dialog after a successful confirmation.
	 */
	private int uid, type;
	private String orderno;

	public LoadingDialog mLoadingDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppManager.getAppManager().addActivity(this);

		setContentView(R.layout.action_pswd_dialog);

		appContext = AppContext.getInstance();

		mLoadingDialog = new LoadingDialog(this);

		// Both "list" and "uid" must be decimal integer strings, or Integer.valueOf throws and
		// onCreate fails.
		type = Integer.valueOf(getIntent().getStringExtra("list"));

		uid = Integer.valueOf(getIntent().getStringExtra("uid"));
		orderno = getIntent().getStringExtra("orderno");

		et_actionpswd = (EditText) findViewById(R.id.et_actionpswd);

		btn_close = (LinearLayout) findViewById(R.id.close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btn_makesure = (LinearLayout) findViewById(R.id.makesure);
		btn_makesure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Blank or whitespace-only input gets a toast asking for the password and sends no
				// request; otherwise the trimmed text is sent.
				if (StringUtils.isEmpty(et_actionpswd.getText().toString()
						.trim())) {
					Toast.makeText(appContext, "请输入你的百巨云交易密码", Toast.LENGTH_SHORT)
							.show();
				} else {
					ConfirmReceiving(uid, orderno, et_actionpswd.getText()
							.toString().trim());

				}

			}
		});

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

	private void ConfirmReceiving(int uid, String orderNo, String actionPwd) {
		mLoadingDialog.setLoadText("确认收货。。。");
		mLoadingDialog.show();
		AsyncHttpResponseHandler ConfirmReceivingHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// Dismissed first, so a parse error routed to onFailure leaves no spinner
					// behind; onFinish dismisses it again as well.
					mLoadingDialog.dismiss();
					InputStream inputStream = new ByteArrayInputStream(
							responseBody);
					String json = StringUtils.toConvertString(inputStream);
					JSONObject jsonObject = new JSONObject(json);
					// getBoolean and getString throw JSONException when "returnResult" or
					// "returnMessage" is missing, and the catch below then shows the generic
					// failure toast.
					boolean isok = jsonObject.getBoolean("returnResult");
					String msg = jsonObject.getString("returnMessage");
					if (isok) {
						AppContext.showToastShort("确认收货成功!");
						if (type == 2) {
							// Only the order number is set on the bean, and the detail screen
							// receives it under the "orderlist" key.
							OrderBean order = new OrderBean();
							order.setOrderNo(orderno);
							Intent intent = new Intent(ActionPswdDialog.this,
									OrderListDetailsByVipActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("orderlist", order);
							intent.putExtras(mBundle);
							startActivity(intent);
							// The old detail screen is finished after the new one is started, so
							// the back stack keeps only the refreshed copy.
							OrderListDetailsByVipActivity.self.finish();

						} else if (type == 1) {
							Intent intent = new Intent(ActionPswdDialog.this,
									OrderListActivity.class);
							// The order list gets "0" as its "mCurSel" extra, passed as a string
							// rather than an int.
							intent.putExtra("mCurSel", "0");
							startActivity(intent);
							OrderListActivity.self.finish();
						}

						finish();
					} else {
						AppContext.showToastShort("确认收货失败！" + msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from parsing or navigation ends in the same failure toast that
					// a failed request shows.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				mLoadingDialog.dismiss();
				AppContext.showToastShort("确认收货失败！");
			}

			@Override
			public void onFinish() {
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.ConfirmReceiving(uid, orderNo, actionPwd,
				ConfirmReceivingHandler);
	}

}
