/*
 * Places a phone call by asking a server to call back instead of dialing directly. initView reads
 * the number from the "number" extra or a tel: data URI, normalizes it, looks up a contact name
 * and shows both. If a login name is stored and the network is up, it calls initCallData, which
 * sends the username and number through BJY12Api.callback and reads the reply body as text. A
 * reply of "1" writes a call-log row, sets call_state to 10, starts TelephoneListener and saves
 * the number and name through GlobleVar. The public static fields call_state, guaduan_call and
 * self let code outside the instance see the call's progress.
 */
package com.galvavan.app.call;

import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.call.ui.LoginDialog;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.TeleListener.TelephoneListener;

@SuppressLint("NewApi")
public class CallbackActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView tv_callback_num;
	private TextView tv_callback_name;
	private TextView tv_callback_status;
	private TextView tv_callback_status2;
	private Button btn_callback_back;
	private ImageView ad_imageview;
	
	/**
	 * Starts at 0 and is set to 10 only when the server replies "1"; being static, it outlives
	 * this activity.
	 */
	public static int call_state=0;
	/**
	 * Set to 1 by the back button; the success handler skips the waiting text when it is 1. No
	 * code in this class sets it back to 0, so the value carries over to later instances.
	 */
	public static int guaduan_call=0;
	private String num;
	private String name;

	/**
	 * Assigned the current instance in initView, so other code can reach the open screen through
	 * the class.
	 */
	public static CallbackActivity self;

	@Override
	protected int getLayoutId() {
		return R.layout.call_callback;
	}
	
	/**
	 * Records the callback in the system call log: duration 0, TYPE 2 (the CallLog outgoing type)
	 * and the current time. It runs only after the server replies "1" and needs call-log write
	 * permission at runtime.
	 */
	private void insertCallLog(String calllog_num, String calllog_name) {

		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, calllog_num);
		values.put(CallLog.Calls.DATE, System.currentTimeMillis());
		values.put(CallLog.Calls.DURATION, "0");
		values.put(CallLog.Calls.CACHED_NAME, calllog_name);
		values.put(CallLog.Calls.TYPE, "2");
		
		CallbackActivity.this.getContentResolver().insert(
				CallLog.Calls.CONTENT_URI, values);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void handleTitleBarEvent(int resid) {

	}
	
	
	/**
	 * Returns the display name of the first matching contact, or null when nothing matches or both
	 * queries throw. The legacy Contacts.Phones query is tried only when the PhoneLookup query
	 * throws, not when it simply finds no row.
	 */
	private String getContactName(String number) {
		ContentResolver ctRes = getContentResolver();
		Cursor cur = null;
		// 先用PhoneLookup查询，出错时回退到旧的Contacts.Phones
		String[] projection = { ContactsContract.PhoneLookup._ID,
				ContactsContract.PhoneLookup.DISPLAY_NAME };
		try {

			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			cur = ctRes
					.query(uri, projection, null, null, null);

		} catch (Exception e1) {
			e1.printStackTrace();
			try {
				Uri personUri = Uri.withAppendedPath(
						Contacts.Phones.CONTENT_FILTER_URL,
						Uri.encode(number));
				cur = ctRes.query(personUri, projection, null,
						null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String name = null;
		// Column 1 of the projection is DISPLAY_NAME. The cursor is closed whether or not a row
		// was found.
		if (cur != null) {
			if (cur.getCount() > 0 && cur.moveToFirst()) {
				name = cur.getString(1);
			}
			cur.close();
		}

		return name;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// onPageStart here pairs with onPageEnd in onPause under the same page name, so the time
		// spent on this screen is counted between them.
		MobclickAgent.onPageStart("CallbackActivity");
		MobclickAgent.onResume(this);
	}
  
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CallbackActivity");
		 
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The reply arrives later on the handler, so initView returns before any status text changes.
	 */
	private void initCallData() {

		AsyncHttpResponseHandler mCallbackHandler = new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(final int statusCode, final Header[] headers,
					final byte[] responseBody) {
				try {
					
					// The wait dialog is hidden before parsing, so it closes whatever the reply
					// turns out to be.
					InputStream content = new ByteArrayInputStream(responseBody);
				 	hideWaitDialog();
        			if (content != null) {
        				StringBuilder sb = new StringBuilder();
						String line;
						BufferedReader bufReader = new BufferedReader(new InputStreamReader(content));
						// Lines are joined without separators and then trimmed, so a body of "1\n"
						// compares equal to "1".
						while ((line = bufReader.readLine()) != null) {
							sb.append(line);
						}
						String result = sb.toString().trim();
						
						// Reply dispatch: an empty body closes the screen, "1" is success, "err1"
						// is matched with contains, and "err2" and "err3" need an exact match. Any
						// other text leaves the screen as it is.
						Log.e("bjy12", "回拨返回得值是1："+result);
						
        				// 网络不稳定
        				if (StringUtils.isEmpty(result)) {
        					tv_callback_status.setText("网络不稳定呼叫失败!");
        					CallbackActivity.this.finish();
        				}else if(result.equals("1")){
        					
        					// The call-log row and the listener start before any UI update. 15000
        					// is passed to TelephoneListener as given.
        					insertCallLog(num, name);
        					call_state=10;
        					TelephoneListener.getInstance().listener(15000);
        					
        					// A success reply that arrives after the user pressed back leaves the
        					// status views untouched.
        					if(guaduan_call!=1){
        						
        					tv_callback_status.setText(Html.fromHtml("星河正在呼叫对方"));
    						tv_callback_status2.setVisibility(View.VISIBLE);
    						tv_callback_status2.setText(Html.fromHtml("请您耐心等待"));
    						
        					}
        					Log.e("bjy12", "========呼叫成功的电话是========>" + num);
        					Log.e("bjy12", "========呼叫成功得姓名是========>" + name);
        					
        					// Persisted so the last accepted number and name can be read back
        					// through GlobleVar.baohao() and baohaoName() after this activity is
        					// gone.
        					GlobleVar.baohao(num);
        					GlobleVar.baohaoName(name);
        					
        				}else if (result.contains("err1")) {
        					Toast.makeText(CallbackActivity.this, "密码不对！"+result.trim(),
									Toast.LENGTH_SHORT).show();
							
						}else if(result.equals("err2")){
							Toast.makeText(CallbackActivity.this,"号码没有绑定！"+result.trim(),Toast.LENGTH_SHORT).show();
							
							
						}else if(result.equals("err3")){
							Toast.makeText(CallbackActivity.this,"验证成功写数据库错误！"+result.trim(),Toast.LENGTH_SHORT).show();
						}

        			}
				} catch (Exception e) {
					e.printStackTrace();
					// A parsing error is sent on to onFailure, so the user sees the same generic
					// failure toast as for a network error.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(final int arg0, final Header[] arg1, final byte[] arg2,final Throwable arg3) {
				
				hideWaitDialog();
				AppContext.showToastShort("拨打失败！");
			}
			
			@Override
			public void onFinish() {
				
			}
		};

		// initView calls this only when LoginUsername() is non-null. num may already carry the
		// setquhao prefix added there.
		BJY12Api.callback(GlobleVar.LoginUsername(), num, mCallbackHandler);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_callback_back:
			tv_callback_status.setText("等待任务挂断。。。");
			tv_callback_status2.setVisibility(View.GONE);
			// Set before finish() so that a success reply still in flight does not write the
			// waiting text.
			guaduan_call=1;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		
		tv_callback_status = (TextView) findViewById(R.id.tv_callback_status);
		AppContext.getInstance(); 
		self = this;
		btn_callback_back = (Button) findViewById(R.id.btn_callback_back);
		btn_callback_back.setOnClickListener(this);
		num = getIntent().getStringExtra("number");
		name = getIntent().getStringExtra("name");
		
		// A tel: data URI overrides the number extra. substring(4) drops the scheme, so
		// "tel:5551234" gives "5551234".
		if (getIntent().getData() != null) {
			if (getIntent().getData().toString().startsWith("tel:")) {
				num = getIntent().getData().toString().substring(4);
			}
		}
		
		
		   // The null and empty check runs before any replace call, so the cleanup below never
		   // sees null.
		   if("".equals(num)||num==null){
			   Toast.makeText(CallbackActivity.this, "未知号码，不能拨打！",
						Toast.LENGTH_SHORT).show();
			   finish();
		   }else{
		   
		   // Strips +86 in raw and URL-encoded form, then encoded and literal spaces. For example,
		   // "%2B86 138 0000 0000" becomes "13800000000".
		   num = num.replace("+86", "");
		   
		   num=num.replace("%2B86", "");
		   
		   num=num.replace("%20", "");
		   num=num.replace(" ", "").trim();
		   
		   try{
			   
			   // The contact lookup overwrites the name extra, even with null when no contact
			   // matches.
			   name=getContactName(num);
			   
		   Log.e("bjy12", "=======呼叫得号码是========>" + num);
		   Log.e("bjy12", "=======呼叫得人名是========>" + name);
		   
		   tv_callback_status.setTextSize(24);
		   tv_callback_status2=(TextView) findViewById(R.id.tv_callback_status2);
		   tv_callback_status2.setTextSize(24);
		   
		   tv_callback_num = (TextView) findViewById(R.id.tv_callback_num);
		   tv_callback_num.setTextSize(20);
		   
		   // Only 7- or 8-digit numbers get the stored setquhao prefix. The display uses a hyphen
		   // but num does not: with setquhao "123" and "1234567", the screen shows "123-1234567"
		   // and the request sends "1231234567".
		   if(num.length()!=7&&num.length()!=8){
			   tv_callback_num.setText(num);
		   }
		   else {
		 	 // The literal string "null" counts as unset, the same as null or empty.
		 	 if(GlobleVar.setquhao()==null||"".equals(GlobleVar.setquhao())||"null".equals(GlobleVar.setquhao()) ){
			   	
		 		 
		 		tv_callback_num.setText(num);
			   	}
		 	 else{
			  	
		 		tv_callback_num.setText(GlobleVar.setquhao()+"-"+num);
		 		num=GlobleVar.setquhao()+num;
			  	
		 	        }
		   }
		   tv_callback_name = (TextView) findViewById(R.id.tv_callback_name);
		   // The name line is hidden when there is no name, so no empty parentheses appear.
		   if(!"".equals(name)&&name!=null){
		    tv_callback_name.setText("("+name+")");
		    tv_callback_name.setTextSize(20);
		    
		   }
		   else{
			   
			   tv_callback_name.setVisibility(View.GONE);
		   }
	       
            // 判断有木有登陆，没登陆直接登陆界面
     		if (GlobleVar.LoginUsername() == null) {
     			Toast.makeText(CallbackActivity.this, "还没有登录，请登录！", Toast.LENGTH_SHORT).show();
     			
     			Intent mIntent = new Intent(CallbackActivity.this, LoginDialog.class);
     			
     			startActivity(mIntent);
     			
     			finish();
     			
     		}
     		else if (!Util.isNetWorkAvailable()) {
    			
    			// No request is sent on this path, and the screen stays open. The button is
    			// relabelled so the user can leave.
    			tv_callback_status.setText("网络链接异常，通话挂断！");
    			   btn_callback_back.setText("返回");
   				
   			}
     		else {
				
				initCallData();

				// The ad image view is looked up only on the path that starts the call.
				ad_imageview=(ImageView) findViewById(R.id.imagead);
			}
		   }
		  catch (Exception e) {
	 }
		  
	}
	}
	@Override
	public void initData() {
		
	}


	
}
