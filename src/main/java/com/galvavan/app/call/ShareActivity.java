package com.galvavan.app.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvavan.app.AppContext;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * 分享领话费: shares the app through the system chooser; on coming back from it the logged-in
 * user's call credit is topped up (api/RechargePhoneCard) and HuaFeiDialog type 2 tells how much.
 * The optional "act" extra is not needed here.
 */
public class ShareActivity extends Activity {

	private static final int REQUEST_SHARE = 1;
	/** 充值方式: sharing (registration uses 3). */
	private static final int TYPE_SHARE = 2;
	/** 分享赠送话费 (HuaFeiDialog type 2 shows 10). */
	private static final int MONEY_SHARE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");// 纯文本
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享：我正在使用优选客户端参与免费购物，你也来试试吧。");
		intent.putExtra(Intent.EXTRA_TEXT, "我正在使用优选客户端参与免费购物，你也来试试吧。http://www.mall.example/download.html");
		startActivityForResult(Intent.createChooser(intent, "选择分享"), REQUEST_SHARE);
	}

	// The chooser reports no outcome, so coming back from it counts as a share.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_SHARE) {
			return;
		}
		if (AppContext.getInstance().isLogin()) {
			int uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
			RechargePhoneCard(uid);
		} else {
			finish();
		}
	}

	/**
	 * 分享送话费
	 */
	private void RechargePhoneCard(int uid) {
		AsyncHttpResponseHandler mRechargeHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String json = StringUtils.toConvertString(new ByteArrayInputStream(responseBody));
					JSONObject jsonObject = new JSONObject(json);
					boolean isok = jsonObject.getBoolean("returnResult");
					String msg = jsonObject.getString("returnMessage");
					if (isok) {
						Intent intent = new Intent(AppContext.getInstance(), HuaFeiDialog.class);
						intent.putExtra("type", "2");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AppContext.getInstance().startActivity(intent);
					} else {
						AppContext.showToastShort("" + msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				AppContext.showToastShort("领取话费失败");
			}

			@Override
			public void onFinish() {
				finish();
			}
		};
		BJY12Api.RechargePhoneCard(uid, TYPE_SHARE, MONEY_SHARE, mRechargeHandler);
	}
}
