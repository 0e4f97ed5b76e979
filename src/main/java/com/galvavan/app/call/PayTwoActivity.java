/*
 * Collects a phone number plus a recharge card number and password, and submits the card to the
 * server. initView prefills the phone field, hides a link text view and reads uid from the app
 * properties. onClick validates the three fields in order, then network availability, before
 * calling PayCall. PayCall sends uid, card number and password through BJY12Api and reads a JSON
 * reply carrying returnResult and returnMessage.
 */
package com.galvavan.app.call;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class PayTwoActivity extends BaseActivity{
	
	/**
	 * Parsed from the "user.uid" property in initView; Integer.valueOf throws if that property is
	 * absent or not numeric.
	 */
	public int uid;
	private EditText username;
	private EditText cardid;
	private EditText cardpass;
	private Button p113_chongzhi;
	private LoadingDialog mLoadingDialog;
	@Override
	protected int getLayoutId() {
		return R.layout.call_chongzhi;
	}
	
	private void initHeadView(String txt) {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);

		mHeadTitle.setText(txt);

		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);

		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);

		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);

		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayTwoActivity.this.finish();
			}
		});
	}

	@Override
	public void initView() {
		mLoadingDialog = new LoadingDialog(PayTwoActivity.this);
		initHeadView("话费充值");
		username=(EditText)findViewById(R.id.username);
		// Prefilled from GlobleVar; the phone field is only checked for emptiness and is not
		// passed to PayCall.
		username.setText(GlobleVar.LoginUsername());
		cardid=(EditText)findViewById(R.id.cardid);
		cardpass=(EditText)findViewById(R.id.cardpass);
		p113_chongzhi=(Button)findViewById(R.id.p113_chongzhi);
		p113_chongzhi.setOnClickListener(this);
		TextView tv=(TextView)findViewById(R.id.html);
		
		// The link text is built and made clickable, but the view is hidden right after.
		tv.setText(Html.fromHtml("<a href=\"http://democall.example/\">DemoCall淘宝充值</a></br><p><a href=\"http://shop.democall.example/\">DemoCall拍拍充值</a></p>"));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setVisibility(View.GONE);
		
		uid = Integer.valueOf(AppContext.getInstance()
				.getProperty("user.uid"));
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.p113_chongzhi:
			// Only an exact empty string fails, so whitespace passes; the first failing check
			// shows its toast and stops.
			if("".equals(username.getText().toString())){
				Toast.makeText(this, "被充值手机号码不能为空", Toast.LENGTH_LONG).show();
			}else{
				if ("".equals(cardid.getText().toString())){
					Toast.makeText(this, "充值卡卡号不能为空", Toast.LENGTH_LONG).show();
				}else{
					if("".equals(cardpass.getText().toString())){
						Toast.makeText(this, "充值卡密码不能为空", Toast.LENGTH_LONG).show();
					}else{
						// Network availability is checked only after all three fields are filled.
						if (!Util.isNetWorkAvailable()) {
							Toast.makeText(this, "网络连接不可用", Toast.LENGTH_LONG)
									.show();
						} else {
							PayCall(cardid.getText().toString(),cardpass.getText().toString());
						}
					}
				}
			}	
			break;
		default:
			break;
		}
	}
	
	private void PayCall(String cardno,String cardpswd) {
		AsyncHttpResponseHandler mPayCallHandler=new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					InputStream inputStream =  new ByteArrayInputStream(arg2);
					hideWaitDialog();
					if (inputStream != null) {
						
						String str = StringUtils.toConvertString(inputStream);
						JSONObject res = new JSONObject(str);
						// A missing key makes getBoolean or getString throw, which the catch
						// routes to onFailure to hide the wait dialog.
						boolean isok = res.getBoolean("returnResult");
						String msg = res.getString("returnMessage");
						if (isok == true) {
							Toast.makeText(PayTwoActivity.this, "充值成功！", Toast.LENGTH_SHORT)
									.show();

							// On success it shows a toast and then starts Yu without extras.
							Intent intent = new Intent(PayTwoActivity.this,Yu.class);
							PayTwoActivity.this.startActivity(intent);
						} else {
							// Shows the server's returnMessage; appending an empty string keeps
							// the call typed as a String.
							Toast.makeText(PayTwoActivity.this, msg + "",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(arg0, arg1, arg2, e);
				}
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				hideWaitDialog();
			}
		};
		
		 
		BJY12Api.PayCall(uid,cardno,cardpswd,mPayCallHandler);
			
	}
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
