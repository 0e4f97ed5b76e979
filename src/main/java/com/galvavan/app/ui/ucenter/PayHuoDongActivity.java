/*
 * Lets a logged-in user pay the activity fee that is shown on screen, through the IWXAPI payment
 * SDK. On start, getPayHuoDongMoney fetches the amount on a background thread, and the handler
 * writes it into cz_num. Pressing the pay button parses that amount, scales it by 100 and runs
 * GetPrepayIdTask, which asks the server for a prepay id off the UI thread. With that id,
 * genPayReq fills the shared PayReq and signs its six fields with genAppSign, and sendPayReq then
 * hands the request to msgApi. req and sb are created in initView only for a logged-in user, and
 * the payment steps need both.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;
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

@SuppressLint("NewApi")
public class PayHuoDongActivity extends BaseActivity
{
	
	private AppContext appContext;
	
	TextView mHeadTitle;
	
	ImageView mback;
	
	private LoadingDialog mLoadingDialog;
	
	private Activity self;
	
	private TextView cz_num;
	
	private Button btn_pay;
	
	private String prepayId;// 预支付id
	
	private int uid;// 用户id
	
	/**
	 * Holds the cz_num amount times 100; it is set just before GetPrepayIdTask runs.
	 */
	private double payvalue;// 支付金额
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.admin_payhuodong;
	}
	
	@Override
	public void initView()
	{
		appContext = (AppContext)getApplication();
		self = this;
		mLoadingDialog = new LoadingDialog(this);
		initHeadView("活动支付");
		initMWView();
		// When no user is logged in, req and sb stay null and the amount is not fetched.
		if (!AppContext.getInstance().isLogin())
		{
			UIHelper.showLoginActivity(appContext);
		}
		else
		{
			// Integer.valueOf throws NumberFormatException if the stored uid is not numeric.
			uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
			getPayHuoDongMoney();// 获取支付金额
			req = new PayReq();
			sb = new StringBuffer();
			msgApi.registerApp("YOUR_WX_APP_ID");
		}
	}
	
	private void initHeadView(String str)
	{
		mHeadTitle = (TextView)findViewById(R.id.default_head_title);
		mHeadTitle.setText(str);
		ImageButton mrefresh = (ImageButton)findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView)this.findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView)this.findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				self.finish();
			}
		});
	}
	
	public void initMWView()
	{
		cz_num = (TextView)findViewById(R.id.cz_num);
		btn_pay = (Button)findViewById(R.id.cz_btncz);
		btn_pay.setOnClickListener(myOnClick);
	}
	
	View.OnClickListener myOnClick = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switch (v.getId())
					{
						case R.id.cz_btncz:
							// Pays only when the trimmed text is non-empty and the raw text is not
							// exactly "0". Double.valueOf throws NumberFormatException on text
							// that is not a number.
							if (!StringUtils.isEmpty(String.valueOf(cz_num.getText().toString().trim()))
									&& !("0".equals(cz_num.getText().toString())))
							{
								String value = String.valueOf(cz_num.getText().toString().trim());
								payvalue = Double.valueOf(value);
								// Example: "12.5" becomes 1250.0, which doInBackground later sends
								// as "1250".
								payvalue = payvalue * 100;
								new GetPrepayIdTask().execute();
							}
							else
							{
								Toast.makeText(self, "获取支付金额失败！", Toast.LENGTH_SHORT).show();
							}
							break;
					}
				}
			};
	
	@Override
	public void onClick(View arg0)
	{
		
	}
	
	@Override
	public void initData()
	{
		
	}
	
	/**
	 * Created by the field initializer during construction, with this activity as the context.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	
	PayReq req;
	
	final Handler handler = new Handler()
	{
		// what 1 stores a prepay id and what 2 puts the fetched amount into cz_num. The 0 and -1
		// messages from getPayHuoDongMoney only close the dialog.
		public void handleMessage(android.os.Message msg)
		{
			if (mLoadingDialog != null)
			{
				mLoadingDialog.dismiss();
			}
			
			if (msg.what == 1)
			{
				String value = (String)msg.obj;
				prepayId = value;
			}
			else if (msg.what == 2)
			{
				String value = (String)msg.obj;
				cz_num.setText(value);
			}
		};
	};
	
	Map<String, String> resultunifiedorder;
	
	/**
	 * Log of each sign string and sign, appended by genAppSign and genPayReq; it is null until
	 * initView sees a login.
	 */
	StringBuffer sb;
	
	/**
	 * 生成签名
	 */
	private String genAppSign(List<NameValuePair> params)
	{
		// This local builder shadows the sb field; the field only receives a copy of the signed
		// text.
		StringBuilder sb = new StringBuilder();
		// Joins the pairs in list order without sorting, then appends the key, giving for example
		// appid=A&noncestr=N&...&timestamp=T&key=K. The MD5 hex of that string is upper-cased.
		for (int i = 0; i < params.size(); i++)
		{
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");
		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		return appSign;
	}
	
	/**
	 * 生成随机字符串
	 */
	private String genNonceStr()
	{
		Random random = new Random();
		// Hashes a random int from 0 to 9999, so at most 10000 different nonces can occur.
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}
	
	/**
	 * 生成时间戳
	 */
	private long genTimeStamp()
	{
		// Returns seconds, not milliseconds: 5999 ms gives 5.
		return System.currentTimeMillis() / 1000;
	}
	
	/**
	 * 生成支付请求
	 */
	private void genPayReq(String s)
	{
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_MCH_ID";
		req.prepayId = s;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());
		// Pairs are added in ascending order of key name, because genAppSign signs them in exactly
		// the order given.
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
	 * 调起支付
	 */
	private void sendPayReq()
	{
		mLoadingDialog.dismiss();
		// Registers the app again right before sendReq.
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}
	
	/**
	 * 获取预支付ID
	 */
	private class GetPrepayIdTask extends AsyncTask<Void, Void, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			mLoadingDialog.setLoadText("正在支付。。。");
			mLoadingDialog.show();
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			if (mLoadingDialog != null)
			{
				mLoadingDialog.dismiss();
			}
			// result is the empty string when getPrepayId threw AppException; it is passed on to
			// genPayReq either way.
			prepayId = result;
			genPayReq(prepayId);
		}
		
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}
		
		@Override
		protected String doInBackground(Void... params)
		{
			String sz_value = "";
			try
			{
				// uid and the scaled amount go as strings; Math.round turns 1250.0 into 1250.
				sz_value = ApiClient.getPrepayId(appContext, uid + "", String.valueOf(Math.round(payvalue)), "1", 8);// 支付ID
			}
			catch (AppException e)
			{
				e.printStackTrace();
			}
			return sz_value;
		}
	}
	
	/**
	 * Fetches the fee on a background thread. An empty reply gives what 0, a value gives what 2
	 * and an AppException gives what -1; the handler closes the dialog in each of these cases.
	 */
	private void getPayHuoDongMoney()
	{
		mLoadingDialog.show();
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				try
				{
					String value = ApiClient.getPayHuoDongMoney(appContext);
					if (StringUtils.isEmpty(value))
					{
						msg.what = 0;
					}
					else
					{
						msg.what = 2;
					}
					msg.obj = value;
				}
				catch (AppException e)
				{
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
