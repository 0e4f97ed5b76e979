/*
 * Prize redemption form: takes the card number, award type and description from the intent, shows
 * or hides contact and address fields by award type, checks the input and sends it through
 * BJY12Api.Convert, then shows the result in a dialog. Province, city and county come from a
 * separate picker: the area row opens SelectShengFenActivity, and the static handler, on message
 * 2, copies AppContext's chosen values into static fields and the static tv_area. initView must
 * assign tv_area before a message 2 arrives. The dialog's listener reads the converted flag set by
 * the response handler to decide whether to reopen DuijiangLog2Activity.
 */
package com.galvavan.app.ui.ucenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.ui.dialog.DialogHelp;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class DuiJiangActivity extends BaseActivity
{

	@InjectView(R.id.tv_dis)
	protected TextView tv_dis;
	/**
	 * Static and looked up by hand in initView so the static handler can update it; it is not
	 * injected.
	 */
	static protected TextView tv_area;  //省市县

	@InjectView(R.id.cardno)
	protected EditText cardno;//兑奖卡号
	@InjectView(R.id.lxr)
	protected EditText lxr;//联系人
	@InjectView(R.id.phone)
	protected EditText phone;//联系电话
	@InjectView(R.id.rl_user_area)
	protected RelativeLayout rl_user_area; //省市选择
	@InjectView(R.id.ll_lxr)
	protected LinearLayout ll_lxr;//联系人
	@InjectView(R.id.ll_lxphone)
	protected LinearLayout ll_lxphone;//联系人电话
	@InjectView(R.id.ll_address)
	protected LinearLayout ll_address;//地址布局
	@InjectView(R.id.address)
	protected EditText address;//地址

	@InjectView(R.id.btn_duijiang)
	protected Button btn_duijiang;

	protected String dis;
	protected String awardType; //兑奖卡类型：为 "1" 时不需要填写联系人和地址

	protected String cardNo;
	protected String callName;
	protected String callPhone;

	protected int uid;

	protected String addressvalue;

	/**
	 * Set by the response handler, true only when the server returned returnResult true; read when
	 * the result dialog is closed.
	 */
	private boolean converted;
	
	 /**
	  * Static so the static handler can fill them; they stay null until an area is picked.
	  */
	 static protected String province ; 
	 static protected String city ; 
	 static protected String county ;

	@Override
	protected int getLayoutId()
	{
		return R.layout.admin_duijiang;
	}

	private void initHeadView(String str)
	{
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(str);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);

		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(this);
	}

	@Override
	public void initView()
	{
		initHeadView("兑奖");
		tv_area = (TextView) findViewById(R.id.tv_area);
		btn_duijiang.setOnClickListener(this);
		rl_user_area.setOnClickListener(this);
	}

	@Override
	public void initData()
	{
		cardNo = getIntent().getStringExtra("cardno");
		awardType = getIntent().getStringExtra("AwardType");
		dis = getIntent().getStringExtra("dis");
		// Clears any region left from an earlier form so it is never sent again by mistake.
		province = city = county = null;

		// A missing AwardType extra makes equals throw; values other than "1" and "2" keep the
		// layout's default visibility.
		if (awardType.equals("1"))
		{ // 不需要收货信息
			rl_user_area.setVisibility(View.GONE);
			ll_address.setVisibility(View.GONE);
			ll_lxr.setVisibility(View.GONE);
			ll_lxphone.setVisibility(View.GONE);
		}
		else if (awardType.equals("2"))
		{ // 需要填写联系人和地址
			rl_user_area.setVisibility(View.VISIBLE);
			ll_address.setVisibility(View.VISIBLE);
			ll_lxr.setVisibility(View.VISIBLE);
			ll_lxphone.setVisibility(View.VISIBLE);
		}

		tv_dis.setText("" + dis);
		cardno.setText(cardNo);
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_user_area:
			Intent intent = new Intent(DuiJiangActivity.this, SelectShengFenActivity.class);
			// Passes SelectXianQuActivity.ADD_DUIJIANG, converted to a string, under the "value"
			// extra.
			intent.putExtra("value", "" + SelectXianQuActivity.ADD_DUIJIANG);
			startActivity(intent);
			break;
		case R.id.btn_duijiang:
			// All four inputs are read at click time, so edits made after opening the form are
			// included.
			cardNo = cardno.getText().toString().trim();
			callName = lxr.getText().toString().trim();
			callPhone = phone.getText().toString().trim();
			addressvalue = address.getText().toString().trim();
			// cardNo is read from the editable cardno field, which starts with the intent value.
			if (StringUtils.isEmpty(cardNo))
			{
				AppContext.showToastShort("请输入兑换号码！");
			}
			else if ((!awardType.equals("1")))
			{
				// For any type except "1", checks run in order name, phone, province, address; the
				// first empty one shows a toast and nothing is sent. Only province is checked
				// because the handler sets all three region fields together.
				if (StringUtils.isEmpty(callName))
				{
					AppContext.showToastShort("请输入联系人！");
				}
				else if (StringUtils.isEmpty(callPhone))
				{
					AppContext.showToastShort("请输入联系电话！");
				}
				else if (StringUtils.isEmpty(province))
				{
					AppContext.showToastShort("请选择所属省市！");
				}
				else if (StringUtils.isEmpty(addressvalue))
				{
					AppContext.showToastShort("请输入详细地址！");
				}
				else
				{
					Convert(uid, cardNo, callName, callPhone, province, city, county, addressvalue);
				}

			}
			else
			{
				// Type "1" hides the contact and region fields, so their current contents, usually
				// empty text and null region, are sent unchecked.
				Convert(uid, cardNo, callName, callPhone, province, city, county, addressvalue);
			}
			break;

		case R.id.default_returnButton:
			finish();
			break;
		}
	}

	
	public static Handler mhander = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == 2)
			{
				// For example, if ShengFen, ShiQu and XianCheng return A, B and C, the label reads
				// "ABC" and the three fields get A, B and C.
				tv_area.setText(AppContext.ShengFen() + AppContext.ShiQu() + AppContext.XianCheng());
				province = AppContext.ShengFen() ;
				city = AppContext.ShiQu() ; 
				county = AppContext.XianCheng() ;
			}
		};
	};

	/**
	 * 提交兑奖请求
	 */
	private void Convert(int uid, String cardno, String callName, String callPhone, String province, String city, String county, String address)
	{
		AsyncHttpResponseHandler mAddCardHandler = new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				try
				{
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					// The wait dialog is hidden before parsing, so it also closes when parsing
					// fails.
					hideWaitDialog();
					String json = StringUtils.toConvertString(inputStream);
					JSONObject jsonObject = new JSONObject(json);
					// getBoolean and getString throw when a key is missing; the catch routes that
					// to onFailure, which sets converted to false and shows the generic failure
					// text.
					boolean isok = jsonObject.getBoolean("returnResult");
					String msg = jsonObject.getString("returnMessage");
					converted = isok;

					if (isok)
					{

						showLatestDialog("兑换成功!");

					}
					else
					{
						showLatestDialog("兑换失败！"+msg);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
			{
				hideWaitDialog();
				converted = false;
				showLatestDialog("兑换失败！");
			}

			@Override
			public void onFinish()
			{

			}
		};

		BJY12Api.Convert(uid, cardno, callName, callPhone, province, city, county, address, mAddCardHandler);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("AboutActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("AboutActivity");
		MobclickAgent.onPause(this);
	}

	DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int whichButton)
		{
			dialog.cancel();
			// Reloads the redemption log only after a success and if it is open: the old screen is
			// closed, a fresh cache key makes the new one skip stale cached data, and this form
			// closes too. Otherwise the dialog only closes.
			if (converted && DuijiangLog2Activity.self != null)
			{
				DuijiangLog2Activity.self.finish();
				DuijiangLog2Activity.CACHE_KEY_PREFIX = "dj_" + System.currentTimeMillis();
				Intent intent = new Intent(DuiJiangActivity.this, DuijiangLog2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				DuiJiangActivity.this.finish();
			}
		}
	};

	private void showLatestDialog(String str)
	{
		// Every result dialog uses mOnClickListener, so closing it after a success runs the log
		// reload logic.
		DialogHelp.getMessageDialog(this, str + "", mOnClickListener).show();
	}

}
