/*
 * Confirms cancelling an order, reusing the logout-confirmation layout with its buttons relabelled
 * for cancellation. The order number and reason come from the "orderNo" and "reason" extras, and
 * the user id comes from the stored "user.uid" property. On confirm, CancelOrder sends all three
 * to the remote API. On any parsed response the handler toasts the result, finishes whichever
 * order list and VIP order detail screens are open, and starts a new order list.
 */
package com.galvavan.app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.ui.ucenter.OrderListActivity;
import com.galvavan.app.ui.ucenter.OrderListDetailsByVipActivity;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class DeleteOrderDialog extends Activity {

	public static String TAG = "DeleteOrderDialog";
	private LinearLayout ll_close;
	private LinearLayout ll_sure;
	private TextView tv_back, tv_sure;
	private String content, orderNo, reason;
	private TextView tv_content;
	private int uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		setContentView(R.layout.dialog_loginout);
		
		content = getIntent().getStringExtra("content");
		// "user.uid" must hold a decimal integer; a missing or non-numeric value makes
		// Integer.valueOf throw, and the dialog never appears.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));

		orderNo = getIntent().getStringExtra("orderNo");
		reason = getIntent().getStringExtra("reason");

		ll_close = (LinearLayout) findViewById(R.id.ll_close);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_content = (TextView) findViewById(R.id.tv_content);

		// The shared layout's button texts are overwritten here to read back and cancel order.
		tv_back.setText("返回");
		tv_sure.setText("取消订单");

		tv_content.setText("" + content);

		ll_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ll_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CancelOrder(uid, orderNo, reason);

			}
		});
	}

	/**
	 * 取消订单
	 */
	private void CancelOrder(int uid, String orderNo, String reason) {

		AsyncHttpResponseHandler DeleteHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					InputStream inputStream = new ByteArrayInputStream(
							responseBody);
					String json = StringUtils.toConvertString(inputStream);
					// Logs the raw response body at error level under the "delete" tag for every
					// response.
					Log.e("delete", "json:" + json);
					JSONObject jsonObject = new JSONObject(json);
					boolean isok = jsonObject.getBoolean("returnResult");
					finish();
					if (isok) {
						AppContext.showToastShort("取消订单成功！");
					} else {
						AppContext.showToastShort("取消订单失败！");
					}

					// Each static self is checked first, because either screen may not be open
					// when the cancellation returns.
					if (OrderListActivity.self != null) {

						OrderListActivity.self.finish();
					}
					
					if (OrderListDetailsByVipActivity.self != null) {
						
						OrderListDetailsByVipActivity.self.finish();
					}

					// A new order list without extras is started whatever the result, so a failed
					// cancellation also ends on a refreshed list.
					Intent intent = new Intent(DeleteOrderDialog.this,
							OrderListActivity.class);
					startActivity(intent);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors go to onFailure, whose body is empty here, so they produce no
					// message for the user.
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
		BJY12Api.CancelOrder(uid, orderNo, reason, DeleteHandler);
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
