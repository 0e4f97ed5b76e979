/*
 * Shows a payment confirmation screen for one order passed in through the intent. It pays either
 * from in-app balances guarded by a payment password, or through an app-to-app payment request
 * sent with IWXAPI. onCreate reads the MakeOrderBean and the user id; initView shows the balance
 * row that suits the order type and wires the check boxes and the confirm button. On confirm, a
 * checked order_weixin runs GetPrepayIdTask, which fetches a prepay id in the background and
 * passes it to genPayReq to sign and send a PayReq. Otherwise OrderPay posts the password and
 * balance flags on a worker thread and reports the Result through a Handler.
 */
package com.galvavan.app.ui.home;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.bean.Result;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MakeOrderAdminSnapupActivity extends Activity {
	
	/**
	 * Set in onCreate and used by the listeners and handlers as the Context for toasts and for
	 * finishing the screen, so it refers to the most recently created instance.
	 */
	public static MakeOrderAdminSnapupActivity maty;
	protected static final String TAG = MakeOrderAdminSnapupActivity.class
			.getSimpleName();

	private TextView mHeadTitle;
	private ImageView mback;
	private AppContext appContext;
	private LoadingDialog mLoadingDialog;
	// 自定义布局控件
	private TextView order_no;
	private TextView order_price;
	private CheckBox order_gwj;
	private CheckBox order_hb;
	private CheckBox order_qgj;
	private CheckBox order_yfk;
	private CheckBox order_weixin;
	private Button order_sure;
	private EditText order_jypswd;

	MakeOrderBean bean;

	// 布局传的值
	private String orderNo;
	private double allMoney;

	PayReq req;
	/**
	 * Created during field initialization, with this activity as context, before onCreate runs.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	Map<String, String> resultunifiedorder;
	/**
	 * Collects the sign string and the signature text from genAppSign and genPayReq; the code here
	 * only appends to it.
	 */
	StringBuffer sb;
	private int uid;
	private String prepayId;

	// 支付按钮的监听方式
	CompoundButton.OnCheckedChangeListener myOnChecked = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Keeps the wallet option and the balance options apart: checking order_weixin clears
			// all four balance boxes, checking gwj, hb or yfk clears order_weixin, and checking
			// qgj clears yfk. Each setChecked(false) calls this listener again with isChecked
			// false, which changes nothing.
			switch (buttonView.getId()) {
			case R.id.order_gwj:
				if (isChecked) {
					order_weixin.setChecked(false);

				}
				break;
			case R.id.order_hb:
				if (isChecked) {
					order_weixin.setChecked(false);

				}
				break;
			case R.id.order_qgj:
				if (isChecked) {
					order_yfk.setChecked(false);

				}
				break;
			case R.id.order_yfk:
				if (isChecked) {
					order_weixin.setChecked(false);

				}
				break;
			case R.id.order_weixin:
				if (isChecked) {
					order_gwj.setChecked(false);
					order_hb.setChecked(false);
					order_qgj.setChecked(false);
					order_yfk.setChecked(false);
				}
				break;

			default:
				break;
			}
		}
	};
	
	private LinearLayout ll_qjg;
	private LinearLayout ll_gwj;
	/**
	 * All five flags are overwritten from the check boxes on each confirm click before they are
	 * read.
	 */
	boolean is_gwj = true;
	boolean is_hb = false;
	boolean is_qjg = false;
	boolean is_yfk = false;
	boolean is_wx = false;
	// 支付按钮监听
	View.OnClickListener myOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 确认支付
			case R.id.order_sure:
				
				if (order_gwj.isChecked())
					is_gwj = true;
				else
					is_gwj = false;
				if (order_hb.isChecked())
					is_hb = true;
				else
					is_hb = false;
				if (order_qgj.isChecked())
					is_qjg = true;
				else
					is_qjg = false;
				if (order_yfk.isChecked())
					is_yfk = true;
				else
					is_yfk = false;
				if (order_weixin.isChecked())
					is_wx = true;
				else
					is_wx = false;
				
				// When no box is checked, a prompt is shown and the click ends here.
				if (!is_gwj&&!is_gwj&&!is_hb&&!is_qjg&&!is_yfk&&!is_wx) {
					Toast.makeText(maty, "请选择支付方式！", Toast.LENGTH_LONG).show();
					break;
				}
				else{
					// The wallet route needs no password. The balance route requires a non-blank
					// trimmed password before OrderPay is called.
					if (is_wx) {
						GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
						getPrepayId.execute();
					} else {
						if (StringUtils.isEmpty(order_jypswd.getText().toString().trim())) {
							Toast.makeText(maty, "请输入支付密码！", Toast.LENGTH_LONG).show();
							break;
						}
						// is_gwj, is_hb, is_qjg and is_yfk go in as the Coupons, RedPacket,
						// Booking and FreeMoney arguments, in that order.
						OrderPay(uid,orderNo,order_jypswd.getText().toString().trim(),is_gwj,is_hb,is_qjg,is_yfk);
						
					}
				}
				break;
			default:
				break;
			}
		}
	};
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLoadingDialog.dismiss();
			int what = msg.what;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_makeordernew);
		appContext = (AppContext) getApplication();
		maty = this;
		mLoadingDialog = new LoadingDialog(maty);
		initHeadView("确认付款");
		// Integer.valueOf throws NumberFormatException if the stored "user.uid" property is
		// missing or not numeric.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		// Requires the launching intent to carry a bundle "mbundle" holding a serializable
		// "mbean"; without the bundle this line throws a NullPointerException.
		bean = (MakeOrderBean) getIntent().getBundleExtra("mbundle").getSerializable("mbean");
		orderNo = bean.getOrderNo();
		allMoney = Double.valueOf(bean.getAllMoney());
		req = new PayReq();
		sb = new StringBuffer();
		msgApi.registerApp("YOUR_WX_APP_ID");
		initView();
	}

	// 设置自定义标题栏的相关内容和监听
	private void initHeadView(String title) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				maty.finish();
			}
		});
	}
	

	public void initView() {
		ll_qjg = (LinearLayout) this.findViewById(R.id.ll_qjg);
		ll_gwj = (LinearLayout) this.findViewById(R.id.ll_gwj);
		// Snap-up orders show the ll_qjg row and hide ll_gwj; all other orders get the reverse.
		if (bean.isIsSnapUp()) {
			ll_qjg.setVisibility(View.VISIBLE);
			ll_gwj.setVisibility(View.GONE);
		}else{
			ll_qjg.setVisibility(View.GONE);
			ll_gwj.setVisibility(View.VISIBLE);
		}
		
		order_no = (TextView) findViewById(R.id.order_no);
		order_price = (TextView) findViewById(R.id.order_price);
		order_gwj = (CheckBox) findViewById(R.id.order_gwj);
		order_hb = (CheckBox) findViewById(R.id.order_hb);
		order_qgj = (CheckBox) findViewById(R.id.order_qgj);
		order_yfk = (CheckBox) findViewById(R.id.order_yfk);
		order_weixin = (CheckBox) findViewById(R.id.order_weixin);
		order_gwj.setOnCheckedChangeListener(myOnChecked);
		order_hb.setOnCheckedChangeListener(myOnChecked);
		order_qgj.setOnCheckedChangeListener(myOnChecked);
		order_yfk.setOnCheckedChangeListener(myOnChecked);
		order_weixin.setOnCheckedChangeListener(myOnChecked);
		order_sure = (Button) findViewById(R.id.order_sure);
		order_jypswd = (EditText) findViewById(R.id.order_jypswd);
		order_sure.setOnClickListener(myOnClick);
		order_no.setText(bean.getOrderNo()+"");
		order_price.setText("￥" + bean.getAllMoney() + "元");

	}
	/**
	 * Joins each pair as name=value& in list order, appends key= and the key, then takes the MD5
	 * of the default-charset bytes and upper-cases it. For example, pairs a=1 and b=2 give
	 * "a=1&b=2&key=…" before hashing, so the caller's pair order changes the signature.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
			return appSign;
	}
	/**
	 * Hashes a random decimal number from 0 to 9999, so there are at most 10000 distinct nonces.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	/**
	 * Whole seconds since the epoch; for example, 1234567890123 ms becomes 1234567890.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
	private void genPayReq(String prepayId) {
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_MCH_ID";
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// Names are added in ascending alphabetical order (appid, noncestr, package, partnerid,
		// prepayid, timestamp), and genAppSign keeps that order.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		// The sign covers all six fields set above, so it must be computed after them and before
		// sendPayReq.
		req.sign = genAppSign(signParams);

		sb.append("sign\n" + req.sign + "\n\n");
		
		sendPayReq();
	}
	private void sendPayReq() {
		// Dismisses the loading dialog, registers the app id again and hands req to msgApi; the
		// return value of sendReq is not checked.
		mLoadingDialog.dismiss();
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}
	private class GetPrepayIdTask extends
	AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible while the
			// prepay id is being fetched.
			mLoadingDialog.setLoadText("正在支付。。。");
			mLoadingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// An empty result, including the "" left after an AppException in doInBackground,
			// shows a failure toast. Any other value is kept as prepayId and turned into a signed
			// request.
			if (StringUtils.isEmpty(result)) {
				Toast.makeText(MakeOrderAdminSnapupActivity.this, "支付失败！", Toast.LENGTH_LONG)
				.show();
			} else {
				prepayId = result;
				genPayReq(prepayId);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Starts as "" so that a failed call returns an empty string rather than null.
			String sz_value = "";
			try {
				Log.e("buyfree", "支付金额是：" + allMoney);
				allMoney = allMoney*100;
				sz_value = ApiClient.getPuTongPrepayId(appContext,uid+"",bean.getOrderNo());
			} catch (AppException e) {
				e.printStackTrace();
			}
			return sz_value;
		}
	}
	/**
	 * Shows the dialog, calls ApiClient.OrderPay on a new thread and returns a Message to a
	 * Handler built here. Because onClick calls this on the UI thread, handleMessage also runs on
	 * the UI thread.
	 */
	private void OrderPay(final int uid,final String orderNo,final String password,final boolean Coupons, final boolean RedPacket, final boolean Booking, final boolean FreeMoney){
		mLoadingDialog.setLoadText("正在支付。。。");
		mLoadingDialog.show();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mLoadingDialog.dismiss();
				// what 1 carries a Result and what -1 carries the AppException; any value other
				// than 1 shows the failure toast.
				switch (msg.what) {
				case 1: {
					Result value = (Result) msg.obj;
					// Error code 0 shows the server's message and keeps the screen open. Code 1
					// reports success and closes the screen. Any other code only dismisses the
					// dialog.
					if (value.getErrorCode()==0) {
						Toast.makeText(maty, ""+value.getReturnMessage(),Toast.LENGTH_LONG).show();
					}else if (value.getErrorCode()==1) {
						Toast.makeText(maty, "支付成功!", Toast.LENGTH_LONG).show();
						maty.finish();
					}
				}
				break;
				default:
					Toast.makeText(maty, "支付失败！", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Result value = ApiClient.OrderPay(appContext,uid,orderNo,password,Coupons,RedPacket,Booking,FreeMoney);
					msg.what = 1;
					msg.obj = value;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Sent exactly once, whether the call succeeded or threw, so the dialog shown
				// above is always dismissed.
				handler.sendMessage(msg);
			}
		}.start();
	
	}
	

}
