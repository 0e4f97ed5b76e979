/*
 * Tops up a prepaid balance through WeChat Pay. Tapping pay checks the typed amount, converts yuan
 * to integer fen and asks the backend for a prepay id through getWeiXinPrepayId. When the reply
 * arrives, genPayReq fills the shared PayReq, signs it with genAppSign and hands it to msgApi in
 * sendPayReq. The fields req, prepayId and sb are written along that single chain of calls, so
 * they only hold meaningful values after a reply.
 */
package com.galvavan.app.ui.pay;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 预付款充值
 */
@SuppressLint("NewApi")
public class PayYFKAnyMoneyActivity extends BaseActivity {
	// IWXAPI 是第三方app和微信通信的openapi接口
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private LoadingDialog mLoadingDialog;
	private String prepayId;
	/**
	 * One request object, created in initView and overwritten field by field on each payment.
	 */
	private PayReq req;
	/**
	 * Accumulates the text of each signing step and each signature across payments; it is never
	 * cleared.
	 */
	private StringBuffer sb;
	private EditText cz_money; // 充值金额
	private Button btn_pay; // 充值支付
	private Double numvalue; // 充值金额 double型
	private int uid; // 用户id

	@Override
	protected int getLayoutId() {
		return R.layout.admin_czyfkanymoney;
	}

	@Override
	public void initView() {
		mLoadingDialog = new LoadingDialog(PayYFKAnyMoneyActivity.this);
		// Requires the "user.uid" property to be a numeric string; otherwise Integer.valueOf
		// throws and initView fails.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		initHeadView("充值预付款");
		initCZView();
		req = new PayReq();
		sb = new StringBuffer();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 显示标题
	 */
	private void initHeadView(String title) {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(this);
	}

	/**
	 * 初始化充值View
	 */
	public void initCZView() {
		cz_money = (EditText) findViewById(R.id.cz_money);
		btn_pay = (Button) findViewById(R.id.cz_btncz);
		btn_pay.setOnClickListener(this);
	}

	/**
	 * 生成支付请求签名
	 * */
	private String genAppSign(List<NameValuePair> params) {
		// Builds "name=value&" for each pair in list order, then appends "key=" and the API key.
		// Callers must pass the pairs already sorted by name.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_PAY_API_KEY");

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		// The MD5 digest is uppercased to give the sign field.
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		return appSign;
	}

	/**
	 * 查询支付订单信息
	 */
	private void getWeiXinPrepayId(int uid, String total_fee, String Amount,
			int ctype) {
		mLoadingDialog.setLoadText("正在支付。。。");
		mLoadingDialog.show();
		final AsyncHttpResponseHandler getWeiXinPrepayIdHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					mLoadingDialog.dismiss();
					InputStream inputStream = new ByteArrayInputStream(
							responseBody);
					String json = StringUtils.toConvertString(inputStream);
					JSONObject jsonObject = new JSONObject(json);
					String prepayID1 = "";
					// The backend may send the literal string "null"; in that case the prepay id
					// becomes an empty string.
					if (!jsonObject.getString("prepayid").equals("null")) {
						prepayID1 = jsonObject.getString("prepayid");
					}
					prepayId = prepayID1;
					// The payment request is built and sent even when the prepay id is empty.
					genPayReq(prepayId);
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable e) {
				mLoadingDialog.dismiss();
				AppContext.showToastShort("支付失败！");
			}

			@Override
			public void onFinish() {
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.getWeiXinPrepayId(uid, total_fee, Amount, ctype,
				getWeiXinPrepayIdHandler);
	}

	/**
	 * 生成随机字符串
	 * */
	private String genNonceStr() {
		Random random = new Random();
		// The nonce is the MD5 digest of a random integer from 0 to 9999 written as decimal text.
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	/**
	 * 时间戳
	 * */
	private long genTimeStamp() {
		// Converts milliseconds to whole seconds.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 调用微信支付
	 * 
	 * */
	private void genPayReq(String prepayId) {
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_MCH_ID";
		req.prepayId = prepayId;
		// A fixed package value that is included in the signature below.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// Keys are added in alphabetical order (appid, noncestr, package, partnerid, prepayid,
		// timestamp), which is the order genAppSign concatenates them in.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		sb.append("sign\n" + req.sign + "\n\n");
		sendPayReq();
	}

	/**
	 * 发送支付请求
	 */
	private void sendPayReq() {
		mLoadingDialog.dismiss();
		// Registers the app again just before sending the request.
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Read on every click, including the back button, though only the pay branch uses it.
		String num = cz_money.getText().toString().trim();
		switch (vid) {
		case R.id.cz_btncz:
			// Rejects only blank input or exactly "0"; other zero forms such as "0.0" go on to the
			// pattern check.
			if (StringUtils.isEmpty(cz_money.getText().toString().trim())
					|| "0".equals(cz_money.getText().toString())) {
				AppContext.showToastShort("请输入充值金额！");
			} else {
				Pattern p = Pattern
						.compile("\\b\\d+|[0-9]*\\.?[0-9]+\\b");
				Matcher m = p.matcher(num);
				Log.e("anymoney", "==是否为正确金额=" + m.matches());
				if (m.matches()) {
					numvalue = Double.valueOf(num);
					// Yuan to fen, rounded: "12.5" gives 12.5 × 100 = 1250, sent as "1250".
					getWeiXinPrepayId(uid, String.valueOf(Math.round(numvalue * 100)), "1", 1);
				} else {
					AppContext.showToastShort("请输入正确的充值金额！");
				}
			}
			break;
		case R.id.default_returnButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayYFKAnyMoneyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayYFKAnyMoneyActivity");
		MobclickAgent.onPause(this);
	}

}
