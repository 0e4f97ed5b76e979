package com.galvavan.app.call;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.call.ui.LoginDialog;
import com.galvavan.app.call.ui.yue;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * 话费充值支付: pays the tier chosen in PayCallerByYFKActivity (bundle "mbundle", bean "mbean":
 * AllMoney = amount, OrderNo = the tier's label) from the prepaid balance (预付款) with the trade
 * password, crediting the bound call number (api/PhoneRechargePay); then shows the balance.
 */
public class PhonePaySelectActivity extends BaseActivity {

	private LoadingDialog mLoadingDialog;
	private EditText et_jypswd;
	private Button btn_pay;
	private MakeOrderBean mbean;

	@Override
	protected int getLayoutId() {
		return R.layout.call_phonepayselect;
	}

	@Override
	public void initView() {
		mLoadingDialog = new LoadingDialog(this);
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText("话费充值支付");
		View mback = findViewById(R.id.default_returnButton);
		mback.setOnClickListener(this);

		mbean = (MakeOrderBean) getIntent().getBundleExtra("mbundle").getSerializable("mbean");
		TextView tv_paydis = (TextView) findViewById(R.id.tv_paydis);
		tv_paydis.setText(mbean.getOrderNo());
		TextView tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
		tv_paymoney.setText("支付金额：" + mbean.getAllMoney() + "元（预付款支付）");
		et_jypswd = (EditText) findViewById(R.id.et_jypswd);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			String password = et_jypswd.getText().toString().trim();
			if (StringUtils.isEmpty(GlobleVar.LoginUsername())) {
				Intent intent = new Intent(this, LoginDialog.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (StringUtils.isEmpty(password)) {
				AppContext.showToastShort("请输入支付密码！");
			} else {
				PhoneRechargePay(password);
			}
			break;
		case R.id.default_returnButton:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 预付款充值话费
	 */
	private void PhoneRechargePay(String password) {
		int uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		mLoadingDialog.setLoadText("正在支付。。。");
		mLoadingDialog.show();
		AsyncHttpResponseHandler mPayHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					mLoadingDialog.dismiss();
					String json = StringUtils.toConvertString(new ByteArrayInputStream(responseBody));
					JSONObject object = new JSONObject(json);
					boolean isOK = object.getBoolean("returnResult");
					String msg = object.getString("returnMessage");
					if (isOK) {
						AppContext.showToastShort("充值成功！");
						startActivity(new Intent(PhonePaySelectActivity.this, yue.class));
						finish();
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
				mLoadingDialog.dismiss();
				AppContext.showToastShort("支付失败！");
			}
		};
		BJY12Api.PhoneRechargePay(uid, GlobleVar.LoginUsername(), mbean.getAllMoney(), password,
				false, false, false, true, mPayHandler);
	}
}
