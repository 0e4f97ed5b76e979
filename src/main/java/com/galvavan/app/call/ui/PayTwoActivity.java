/*
 * Recharges a phone account from a card number and password. onClick checks the three fields and
 * then the network, stopping at the first failure with a toast. Otherwise chongzhi shows a loading
 * dialog and calls ApiClient.chongzhi on a worker thread. The reply goes to a main-thread Handler
 * that maps it to a failure message or, on success, opens yue. The account field is prefilled from
 * GlobleVar.LoginUsername().
 */
package com.galvavan.app.call.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.Util;

public class PayTwoActivity extends Activity implements View.OnClickListener{
	private EditText username, cardid, cardpass;
	private Button p113_chongzhi;
	private LoadingDialog mLoadingDialog;
	ImageView mback;
	TextView mHeadTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.call_chongzhi);
		mLoadingDialog = new LoadingDialog(this);
		initHeadView("话费充值");
		username = (EditText) findViewById(R.id.username);
		username.setText(GlobleVar.LoginUsername());
		cardid = (EditText) findViewById(R.id.cardid);
		cardpass = (EditText) findViewById(R.id.cardpass);
		p113_chongzhi = (Button) findViewById(R.id.p113_chongzhi);
		p113_chongzhi.setOnClickListener(this);

		TextView tv = (TextView)findViewById(R.id.html);

		// The link block is parsed and made clickable through LinkMovementMethod, but the view is
		// then set to GONE, so it is not displayed.
		String s = "<a href=\"http://shop-a.example/\">SampleCall淘宝充值</a></br>"
				+
				"<p><a href=\"http://shop-b.example/shop\">SampleCall拍拍充值</a></p>";

		Spanned sp = Html.fromHtml(s);

		tv.setText(sp);

		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setVisibility(View.GONE);
	}
	private void initHeadView(String title) {
		mHeadTitle =  (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton)this .findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut=(ImageView)this .findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);	

		mback = (ImageView) this .findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayTwoActivity.this.finish();

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void handleTitleBarEvent(int button) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}



	/**
	 * The arguments reach ApiClient.chongzhi untrimmed. The loading dialog is shown before the
	 * thread starts and stays up until the Handler receives a message.
	 */
	private void chongzhi(final String account, final String cardno,
			final String cardpswd) {
		mLoadingDialog.setLoadText("正在充值。。。");
		mLoadingDialog.show();

		// Built inside chongzhi, which runs from a click on the main thread, so handleMessage runs
		// on that thread too.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Every message dismisses the loading dialog, including the what = -1 failure, for
				// which nothing else is shown.
				mLoadingDialog.dismiss();
				if (msg.what == 1) {
					String value = (String) msg.obj;
					// Lowercasing lets "ERR1" and "err1" match alike. err1 to err4 each get their
					// own toast, err5 and err7 share one, and "0" has another.
					value=value.toLowerCase();
					Log.e("payactivity", "====================>value:"
							+ value);

					if (value.equals("err1")) {
						Toast.makeText(PayTwoActivity.this, "充值失败,卡号不存在！",
								Toast.LENGTH_SHORT).show();
					} else if (value.equals("err2")) {
						Toast.makeText(PayTwoActivity.this, "充值失败,卡密码不正确！",
								Toast.LENGTH_SHORT).show();
					} else if (value.equals("err3")) {
						Toast.makeText(PayTwoActivity.this, "充值失败,卡被冻结！",
								Toast.LENGTH_SHORT).show();
					} else if (value.equals("err4")) {
						Toast.makeText(PayTwoActivity.this, "充值失败,卡已经使用！",
								Toast.LENGTH_SHORT).show();
					} else if (value.equals("err5") || value.equals("err7")) {
						Toast.makeText(PayTwoActivity.this,
								"充值失败,充值卡和帐号不在同一个代理下！", Toast.LENGTH_SHORT)
								.show();
					} else if ("0".equals(value)) {
						Toast.makeText(PayTwoActivity.this,
								"充值失败 ,金额为0！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PayTwoActivity.this, "充值成功！",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(PayTwoActivity.this,yue.class);
						startActivity(intent);
					}
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				String sz_value = null;
				try {

					// what is 1 only when the call returns normally. An AppException sets what to
					// -1 and carries the exception as obj, which the handler ignores beyond
					// dismissing the dialog.
					sz_value = ApiClient.chongzhi(AppContext.getInstance(),
							account, cardno, cardpswd);

					msg.what = 1;
					msg.obj = sz_value;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.p113_chongzhi:
			// The checks use the raw text, so a field holding only spaces passes as non-empty and
			// is sent as is.
			if ("".equals(username.getText().toString())) {
				Toast.makeText(PayTwoActivity.this, "被充值手机号码不能为空", Toast.LENGTH_LONG).show();
			} else if ("".equals(cardid.getText().toString())) {
				Toast.makeText(PayTwoActivity.this, "充值卡卡号不能为空", Toast.LENGTH_LONG).show();
			} else if ("".equals(cardpass.getText().toString())) {
				Toast.makeText(PayTwoActivity.this, "充值卡密码不能为空", Toast.LENGTH_LONG).show();
			} else if (!Util.isNetWorkAvailable()) {
				Toast.makeText(PayTwoActivity.this, "网络连接不可用", Toast.LENGTH_LONG).show();
			} else {
				chongzhi(username.getText().toString(), cardid.getText().toString(),
						cardpass.getText().toString());
			}
			break;

		default:
			break;
		}

	}

}
