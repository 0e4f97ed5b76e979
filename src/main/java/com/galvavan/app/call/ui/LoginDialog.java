/*
 * Collects a phone number, prefilled from the stored username, and validates it. When the network
 * is available, it stores the number and a fixed password in GlobleVar, then finishes. After
 * storing, refreshMoney requests a value for that number on a worker thread. The result goes to
 * GlobleVar.yu on the main thread, which can happen after this screen has already finished.
 */
package com.galvavan.app.call.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.Util;

public class LoginDialog extends Activity 
{
	public static String TAG = CreateCustomDialog.class.getSimpleName();
	private Button btn_login,btn_close;
	private EditText username;
	private LoadingDialog mLoadingDialog;

		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this); 
		setContentView(R.layout.call_dialog_login);							
		mLoadingDialog = new LoadingDialog(this);
		username = (EditText) findViewById(R.id.username);
		// Appending "" turns a null username into the string "null", which the check below maps to
		// an empty field. The "+86" prefix, raw or URL-encoded as "%2B86", is stripped, so
		// "+86123" shows as "123".
		String num=new StringBuilder(GlobleVar.LoginUsername()+"").toString();
		num=num.replace("+86", "");
		num=num.replace("%2B86", "");
		if(num==null||num.equals("")||num.equals("null")){
			username .setText("");
		}else{
			username.setText(num);
		}
		
		btn_close = (Button)findViewById(R.id.close);
		btn_close.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View view) 
			{
				LoginDialog.this.finish();
			}
		});
		btn_login = (Button)findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{
				// The first test already rules out blank or whitespace-only input. After it, the
				// number must pass GlobleVar.isMobileNO and the network must be up; each failure
				// shows its own toast and leaves the screen open.
				if(!username.getText().toString().trim().equals("")&&username.getText()!=null&&!username.getText().equals("null")&&!username.getText().equals("null")){
				if(GlobleVar.isMobileNO(username.getText().toString().trim())){
					if(!Util.isNetWorkAvailable()){
						Toast.makeText(LoginDialog.this, "网络连接不可用", 0).show();
					}else{
						mLoadingDialog.setLoadText("正在登录。。。");
						mLoadingDialog.show();
						Toast.makeText(LoginDialog.this, "登陆成功！", 0).show();
						// The stored username is the text as typed, not the trimmed form validated
						// above.
						GlobleVar.LoginUsername(username.getText().toString());
						GlobleVar.Loginpassword("321123");
						if(!Util.isNetWorkAvailable()){
							Toast.makeText(LoginDialog.this, "网络连接不可用", 0).show();
						}else{
							// refreshMoney only starts the request. The dialog is cancelled and
							// the screen finished right away, without waiting for the reply.
							refreshMoney();
						}
						mLoadingDialog.cancel();
						LoginDialog.this.finish();
					}
				}else{
					Toast.makeText(LoginDialog.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}
				}else{
					Toast.makeText(LoginDialog.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});				
				
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
			onDestroy();
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() 
	{	
		super.onResume();	
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	private void refreshMoney(){
		// Created on the main thread during the click, so the worker's message is handled on that
		// thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String result = (String) msg.obj;
					Log.e("login", "===登录界面==result："+result);
					// A null result, including one left by a caught AppException, or any reply
					// containing "err" in any letter case clears the value. Otherwise a reply such
					// as "12.5" becomes "余额12.5元".
					if(result==null||result.toLowerCase().contains("err")){
						GlobleVar.yu("");
					}else{
						GlobleVar.yu("余额"+result+"元");
					}
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				String strs = null;
				try {
					strs = ApiClient.getUserMoney(AppContext.getInstance(), GlobleVar.LoginUsername()
							);

				} catch (AppException e) {
					e.printStackTrace();
				}
				msg.what = 1;
				msg.obj = strs;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
