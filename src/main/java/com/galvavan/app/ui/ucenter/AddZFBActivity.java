/*
 * Collects a name, an account (zfbaccount) and a mobile number, then calls BJY12Api.AddZFB with
 * the user id, account and mobile. The response JSON's returnResult decides between a success path
 * and a failure toast. The success path replaces any open ZFBListActivity with a new one and
 * forwards the "value" extra. The static self and mLoadingDialog are set in initView and used from
 * the asynchronous callback.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class AddZFBActivity extends BaseActivity
{
  private  static AddZFBActivity self;
  private static LoadingDialog mLoadingDialog;
  private int uid;
  private EditText et_name,et_zfbaccount,et_mobile;
  private Button btn_update;
  private String name,zfbaccount,mobile;
  String value;
  /**
   * The header back button and btn_update share this listener; other ids fall through the switch
   * and are ignored.
   */
  View.OnClickListener myOnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      switch (v.getId()){
        
        case R.id.btn_update:
        	name = et_name.getText().toString().trim();
        	zfbaccount = et_zfbaccount.getText().toString().trim();
        	mobile = et_mobile.getText().toString().trim();
        	
        	// The checks stop at the first empty field with a toast; the mobile number is only
        	// tested for empty here, with no format check.
        	if(StringUtils.isEmpty(name)){
        		AppContext.showToastShort("请输入用户名！");
				return;
        	}
        	if(StringUtils.isEmpty(zfbaccount)){
        		AppContext.showToastShort("请输入支付宝账号！");
				return;
        	}
        	if(StringUtils.isEmpty(mobile)){
        		AppContext.showToastShort("请输入手机号码！");
        		return;
        	}
        	// The account string is passed in the parameter named CardNo.
        	AddZFB(uid, zfbaccount, mobile);
        	break;
        case R.id.default_returnButton:
        	AddZFBActivity.this.finish();
        	break;
        }
    }
  };

  protected int getLayoutId()
  {
    return R.layout.admin_addzfb;
  }
  private void initHeadView(String headername) {
  	TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
  	mHeadTitle.setText(headername);
  	ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
  	mrefresh.setVisibility(View.GONE);
  	ImageView headcut = (ImageView) findViewById(R.id.headcut);
  	headcut.setVisibility(View.GONE);
  	ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
  	mback.setVisibility(View.VISIBLE);
  	mback.setOnClickListener(myOnClick);
  	TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
  	default_head_tv.setVisibility(View.GONE);
  }

  public void initView()
  {
	self = this;
	mLoadingDialog = new LoadingDialog(self);
	// Integer.valueOf throws if the stored "user.uid" is missing or not numeric, which stops
	// initView before the views are bound.
	uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid")).intValue();
    value = getIntent().getStringExtra("value");
	initHeadView("填写支付宝信息");
	et_name = (EditText)findViewById(R.id.et_zfbname);
	et_zfbaccount = (EditText)findViewById(R.id.et_zfbaccount);
	et_mobile = (EditText)findViewById(R.id.et_mobile);
	btn_update = (Button)findViewById(R.id.btn_update);
	btn_update.setOnClickListener(myOnClick);
  }

  public void initData()
  {
  }
  
	/**
	 * The network call is asynchronous; every UI reaction happens in the callbacks below.
	 */
	private void AddZFB(int uid,String CardNo,String Phone)
	{
		AsyncHttpResponseHandler AddZFBHandler = new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// The dialog is dismissed before parsing, so it closes even when the JSON
					// turns out to be bad.
					mLoadingDialog.dismiss();
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					String json = StringUtils.toConvertString(inputStream);
					JSONObject jsonobject = new JSONObject(json);
					boolean isok =  jsonobject.getBoolean("returnResult");
					String msg =  jsonobject.getString("returnMessage");
					if(isok){
						AppContext.showToastShort("添加支付宝成功！");
						// Any open list screen is finished first and a new one is started, leaving
						// one list on the stack before this screen finishes.
						if(ZFBListActivity.self != null){
							ZFBListActivity.self.finish();
						}
						Intent intent = new Intent(self, ZFBListActivity.class);
						intent.putExtra("value", value+"");
						self.startActivity(intent);
						self.finish();
					}else{
						AppContext.showToastShort("添加支付宝失败！"+msg);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					// A missing key or malformed body falls through to onFailure and shows the
					// generic failure toast.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				mLoadingDialog.dismiss();
				AppContext.showToastShort("添加支付宝失败！");
			}

			public void onFinish() {
				// onFinish also dismisses the dialog after either callback.
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.AddZFB(uid,CardNo,Phone, AddZFBHandler);
	}

  @Override
  public void onResume()
  {
	      super.onResume();
	      // Umeng page timing; the page name here must match the one passed to onPageEnd in
	      // onPause.
	      MobclickAgent.onPageStart("AddZFBActivity");
	      MobclickAgent.onResume(this);
  }

  public void onPause()
  {
	      super.onPause();
	      MobclickAgent.onPageEnd("AddZFBActivity");
	      MobclickAgent.onPause(this);
  }

@Override
public void onClick(View v) {
}

}
