/*
 * Collects a mobile number in a dialog-styled activity, prefilled from the stored login name. When
 * the number passes the checks and the network is up, it stores the number as the login name,
 * starts an asynchronous balance request through BJY12Api and finishes at once. The balance reply
 * is read as plain text and turned into a display string. Any request or parsing failure shows a
 * toast instead.
 */
package com.galvavan.app.call;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LoginDialog extends Activity {
	public static String TAG = "CreateCustomDialog";
	
	private LinearLayout btn_close;
	private LinearLayout btn_login;
	private EditText username;
	private LoadingDialog mLoadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.call_dialog_login);	
		
	    initView();
	}

	/**
	 * Sends the stored login name to BJY12Api.UserCallMoney. The handler answers asynchronously,
	 * so it can run after this activity has already finished.
	 */
	private void refreshMoney(){
		// 获取余额
		AsyncHttpResponseHandler mrefreshMoneyHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				try {
					InputStream inputStream = new ByteArrayInputStream(responseBody);// 将收到的字节流转换成输入流.
					StringBuilder sb = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
					String result;
					// Lines are joined without separators, so a reply of "3.20\n" becomes "3.20".
					while ((result = reader.readLine()) != null) {
						sb.append(result);
					}
					String htmlResult = sb.toString();
					String aipResult = htmlResult.trim();
					Log.e("apiclient", "余额：" + aipResult);
					// An empty reply, or one containing "err" in any letter case such as "ERROR",
					// clears the balance text. Otherwise a reply of "3.20" becomes "余额3.20元".
					if (StringUtils.isEmpty(aipResult) || aipResult.toLowerCase().contains("err")) {// 有错误
						GlobleVar.yu("");
					} else {
						GlobleVar.yu("余额" + aipResult + "元");
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Parsing exceptions go through the same failure path, so the user sees the
					// same toast as for an HTTP error.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				AppContext.showToastShort("获取我的钱包数据失败");
			}
		};
		BJY12Api.UserCallMoney(GlobleVar.LoginUsername(), mrefreshMoneyHandler);
	}

	public void initView() {
		mLoadingDialog = new LoadingDialog(LoginDialog.this);
		
		username = (EditText) findViewById(R.id.username);
		// Appending "" turns a null login name into the text "null", which the check below treats
		// as empty.
		String username1 = GlobleVar.LoginUsername() + "";
		 // The +86 prefix is stripped in both its raw and URL-encoded (%2B86) forms, so only the
		 // local number is shown.
		 username1 = username1.replace("+86", "");
		username1 = username1.replace("%2B86", "");
		if(username1!=null && username1.equals("") || username1.equals("null")){
			username.setText(""+"");
			
		}else{
			username.setText(""+username1);
		}

		btn_close = (LinearLayout) findViewById(R.id.close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		btn_login = (LinearLayout) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {//登录按钮监听
			
			@Override
			public void onClick(View v) {		
				// Blank or whitespace-only input is rejected before the format check.
				if(username.getText().toString().trim().equals("")||username.getText() ==null || username.getText().equals("null") || username.getText().equals("null")){
					Toast.makeText(LoginDialog.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				// The format is judged on the trimmed text by GlobleVar.isMobileNO.
				if(!GlobleVar.isMobileNO(username.getText().toString().trim())){
					Toast.makeText(LoginDialog.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}else{
					if(!Util.isNetWorkAvailable()){
						Toast.makeText(LoginDialog.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
					}else{
						mLoadingDialog.setLoadText("正在登录。。。");
						mLoadingDialog.show();
						Toast.makeText(LoginDialog.this, "登陆成功！",Toast.LENGTH_SHORT).show();	
						// The untrimmed field text is what gets stored, so spaces around a number
						// that passed validation are kept.
						GlobleVar.LoginUsername(username.getText().toString());
						GlobleVar.Loginpassword("PASSWORD_PLACEHOLDER");
						if (!Util.isNetWorkAvailable()) {
							Toast.makeText(LoginDialog.this, "网络连接不可用",Toast.LENGTH_SHORT).show();
						} else {
							//刷新金额
							refreshMoney();
						}
						// The request is not awaited, so the loading dialog is cancelled right
						// away and finish() follows whatever the request's outcome.
						mLoadingDialog.cancel();
						
						finish();
					}
				}	
				
			}
		});
		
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
