/*
 * Lets the user add a new shipping address or edit an existing one, then sends it to the server.
 * initView reads the user ID from app properties and the address bean and add/edit mode from the
 * intent, and clears the province pick held in AppContext. initData fills the form from the bean.
 * The area is picked on other screens that keep names and IDs in AppContext, and the static
 * mhander writes those names into the area field. The save button checks fields in a fixed order,
 * then calls the add or update API; on success it closes the old address list, opens a new one and
 * finishes.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.UserAddressBean;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.ui.dialog.DeleteAddressDialog;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class UserAddressAddActivity extends BaseActivity{
	protected static final String TAG = UserAddressAddActivity.class.getSimpleName();
	/**
	 * Set in initView and used by the listeners and HTTP callbacks to start activities and finish,
	 * so it must be set before any click or response.
	 */
	private static UserAddressAddActivity self;
	/**
	 * Static so the static mhander can dismiss it; it is rebuilt on each initView, so it belongs
	 * to the latest instance.
	 */
	private static LoadingDialog mLoadingDialog;
	private UserAddressBean aBean=null;
	private int uid;
	/**
	 * Parsed from the "add_edit" extra: 0 runs the add path and 1 the edit path on save; any other
	 * value makes save do nothing.
	 */
	private static int add_edit=0;
	TextView mHeadTitle;
	private RelativeLayout rl_user_area;
	private EditText et_person,et_phone,et_address,et_code;
	private String person,phone,address,code;
	/**
	 * Static so mhander, which has no instance, can write to it; it points at the view of the last
	 * instance created.
	 */
	private static TextView tv_area;
	private Button btn_del;
	/**
	 * 消息处理
	 */
	public static Handler mhander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mLoadingDialog!=null) {
				mLoadingDialog.dismiss();
			}
			switch (msg.what) {
			case 2:
				tv_area.setText(AppContext.ShengFen()+AppContext.ShiQu()+AppContext.XianCheng());
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected int getLayoutId() {
		return R.layout.admin_useraddressadd;
	}
	private void initHeadView(){
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		mrefresh.setOnClickListener(this);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(this);
		TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
		default_head_tv.setVisibility(View.VISIBLE);
		default_head_tv.setOnClickListener(myOnClick);
	}
	@Override
	public void initView() {
		self=this;
		mLoadingDialog=new LoadingDialog(self);
		//获取用户id
		uid=Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		//获取传递过来的地址bean
		aBean = (UserAddressBean) getIntent().getSerializableExtra("useraddress");
		String value = getIntent().getStringExtra("add_edit");
		// The "add_edit" extra must be present and numeric for the same reason.
		add_edit=Integer.valueOf(value);
		// Resets only the province name and ID; with the province ID empty, save treats the area
		// as not picked (add) or falls back to the bean's IDs (edit).
		AppContext.ShengFen("");
		AppContext.ShengFenID("");
		
		initHeadView();
		et_person = (EditText) findViewById(R.id.et_person);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_area = (TextView) findViewById(R.id.tv_area);
		rl_user_area = (RelativeLayout) findViewById(R.id.rl_user_area);
		rl_user_area.setOnClickListener(myOnClick);

		btn_del = (Button) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(myOnClick);
	}

	@Override
	public void initData() {
		// aBean must be non-null. An address ID of 0 means a new address, with the new-address
		// title and the delete button hidden. The title follows the bean, while the save path
		// follows add_edit.
		if(aBean.getAddressID()==0){
			mHeadTitle.setText("新增地址");
			btn_del.setVisibility(View.GONE);
		}else{
			mHeadTitle.setText("修改收货地址");
			btn_del.setVisibility(View.VISIBLE);
		}
		
		// Each field is copied only when non-empty and its trimmed text does not contain "null"
		// anywhere, so a value such as "null" shows as an empty field.
		if(!StringUtils.isEmpty(aBean.getAddCode())&&!aBean.getAddCode().trim().contains("null")){
			et_code.setText(""+aBean.getAddCode());
		}else{
			et_code.setText("");
		}
		if(!StringUtils.isEmpty(aBean.getCallName())&&!aBean.getCallName().trim().contains("null")){
			et_person.setText(""+aBean.getCallName());
		}else{
			et_person.setText("");
		}
		if(!StringUtils.isEmpty(aBean.getCallPhone())&&!aBean.getCallPhone().trim().contains("null")){
			et_phone.setText(""+aBean.getCallPhone());
		}else{
			et_phone.setText("");
		}
		if(!StringUtils.isEmpty(aBean.getAddress())&&!aBean.getAddress().trim().contains("null")){
			et_address.setText(""+aBean.getAddress());
		}else{
			et_address.setText("");
		}
		// The area shows only when all three names are non-empty; only the province name is
		// checked for "null".
		if(!StringUtils.isEmpty(aBean.getProvinceName())&&!StringUtils.isEmpty(aBean.getCityName())&&!StringUtils.isEmpty(aBean.getCountyName())&&!aBean.getProvinceName().trim().contains("null")){
			tv_area.setText(aBean.getProvinceName()+aBean.getCityName()+aBean.getCountyName());
		}else{
			tv_area.setText("");
		}
		
		
		
	}

	/**
	 * 选择区域、删除地址和保存按钮的点击监听
	 */
	@SuppressLint("ShowToast") 
	View.OnClickListener myOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the province picker, passing the ADD_USER_ADDRESS constant as a string under
			// "value".
			case R.id.rl_user_area:
				Intent sf=new Intent(self,SelectShengFenActivity.class);
				sf.putExtra("value", ""+SelectXianQuActivity.ADD_USER_ADDRESS);
				self.startActivity(sf);
				break;
			case R.id.btn_del:
				// Opens the delete confirmation as an activity with the address ID as a string; no
				// delete request is sent from this branch.
				Intent intent=new Intent(self,DeleteAddressDialog.class);
				intent.putExtra("content", "删除此地址吗？");
				intent.putExtra("aid",""+aBean.getAddressID());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//如果当前不是在activity中，则必须添加这句话
				self.startActivity(intent);
				break;
				
			case R.id.default_head_tv:
				// Inputs are trimmed and stored in fields before any check runs.
				person=et_person.getText().toString().trim();
				phone=et_phone.getText().toString().trim();
				address=et_address.getText().toString().trim();
				code=et_code.getText().toString().trim();
				// Add mode checks in this order: name, phone present, phone format, all three area
				// IDs picked, address, postcode present, postcode exactly 6 characters. The first
				// failure shows its toast and stops, e.g. "10001" (5 chars) gets the
				// wrong-postcode toast. Email is sent as "" and type as 0.
				if(add_edit==0){
					if(StringUtils.isEmpty(person)){
						Toast.makeText(self, "请输入收货人姓名!", Toast.LENGTH_LONG).show();
					}else if(StringUtils.isEmpty(phone)){
						Toast.makeText(self, "请输入联系电话!", Toast.LENGTH_LONG).show();
					}else if(!GlobleVar.isMobileNO(phone)){
						Toast.makeText(self, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
					}else if(StringUtils.isEmpty(AppContext.ShengFenID())||StringUtils.isEmpty(AppContext.ShiQuID())||StringUtils.isEmpty(AppContext.XianChengID())){
							Toast.makeText(self, "请选择区域!", Toast.LENGTH_LONG).show();
					}else if(StringUtils.isEmpty(address)){
						Toast.makeText(self, "请输入详细地址!", Toast.LENGTH_LONG).show();
					}else if(StringUtils.isEmpty(code)){
						Toast.makeText(self, "请输入邮政编码!", Toast.LENGTH_LONG).show();
					}else if(code.length()!=6){
						Toast.makeText(self, "请输入正确的邮政编码!", Toast.LENGTH_LONG).show();
					}else{
						// The picked province, city and county IDs were all checked for empty above.
						Log.e("xq","=选择得省份ID是：=="+Integer.valueOf(AppContext.ShengFenID()));
						Log.e("xq","=选择得市级ID是：=="+Integer.valueOf(AppContext.ShiQuID()));
						Log.e("xq","=选择得县级ID是：=="+Integer.valueOf(AppContext.XianChengID()));
						AddUserAddressBean(uid, Integer.valueOf(AppContext.ShengFenID()), Integer.valueOf(AppContext.ShiQuID()),
								Integer.valueOf(AppContext.XianChengID()), address, "", person, code, phone, 0);
					}
				}else if(add_edit==1){
					if(StringUtils.isEmpty(person)){
						Toast.makeText(self, "请输入收货人姓名!", Toast.LENGTH_LONG).show();
					}else if(StringUtils.isEmpty(phone)){
						Toast.makeText(self, "请输入联系电话!", Toast.LENGTH_LONG).show();
					}else if(!GlobleVar.isMobileNO(phone)){
						Toast.makeText(self, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
					}else if(StringUtils.isEmpty(tv_area.getText().toString().trim())){
							Toast.makeText(self, "请选择区域!", Toast.LENGTH_LONG).show();
					}else if(StringUtils.isEmpty(address)){
						Toast.makeText(self, "请输入详细地址!", Toast.LENGTH_LONG).show();
					}else if(StringUtils.isEmpty(code)){
						Toast.makeText(self, "请输入邮政编码!", Toast.LENGTH_LONG).show();
					}else if(code.length()!=6){
						Toast.makeText(self, "请输入正确的邮政编码!", Toast.LENGTH_LONG).show();
					}else{
						int pro;
						int city;
						int county;
						// If any picked area ID is empty, the saved IDs from the bean are kept, so
						// the area can stay unchanged.
						if(StringUtils.isEmpty(AppContext.ShengFenID())||StringUtils.isEmpty(AppContext.ShiQuID())||StringUtils.isEmpty(AppContext.XianChengID())){
							pro = aBean.getProvince();
							city = aBean.getCity();
							county = aBean.getCounty();
						}else{
							pro = Integer.valueOf(AppContext.ShengFenID());
							city = Integer.valueOf(AppContext.ShiQuID());
							county = Integer.valueOf(AppContext.XianChengID());
						}
						
						Log.e("xq","=选择得省份ID是：=="+AppContext.ShengFenID());
						Log.e("xq","=选择得市级ID是：=="+AppContext.ShiQuID());
						Log.e("xq","=选择得县级ID是：=="+AppContext.XianChengID());
						// The update is keyed by the bean's address ID, with the IDs chosen just
						// above.
						UpdateUserAddress(uid,aBean.getAddressID(), pro, city,
								county, address, "", person, code, phone, 0);
					}
				}
				break;
				default:
					break;
				
			}
		}
	};
	/**
	 * 添加用户地址  AddUserAddressBean
	 */
	private void AddUserAddressBean(int uid,int Province, int City, int County, String Address, String EMail, String CallName, 
									String AddCode, String CallPhone, int UAType){
		// The response is run through UserAddressBean.parseDetails only as a check: the result is
		// dropped, and a thrown exception goes to onFailure, which just closes the dialog with no
		// message. On success the existing list screen is finished through its static self and a
		// new one is started before this screen finishes.
		mLoadingDialog.setLoadText("正在加载中。。。");
		mLoadingDialog.show();
		AsyncHttpResponseHandler addHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					UserAddressBean.parseDetails(new ByteArrayInputStream(responseBody));
					mLoadingDialog.dismiss();
					AppContext.showToastShort("地址添加成功");
					if(UserAddressActivity.self!=null){
						UserAddressActivity.self.finish();
					}
					Intent intent=new Intent(self,UserAddressActivity.class);
					self.startActivity(intent);
					self.finish();
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mLoadingDialog.dismiss();
			}
			@Override
			public void onFinish() {
				// Runs after success or failure, so the dialog is dismissed here even when the
				// callback dismissed it already.
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.AddUserAddressBean(uid,Province, City, County, Address, EMail, CallName, 
				AddCode, CallPhone, UAType, addHandler);
	}
	/**
	 * 修改用户地址UpdateUserAddress
	 */
	private void UpdateUserAddress(int uid,int AddressID, int Province, int City, int County, String Address, String EMail,
									 String CallName, String AddCode, String CallPhone, int UAType){
		// Same flow as the add request, differing only in the endpoint, the address ID and the
		// success text.
		mLoadingDialog.setLoadText("正在加载中。。。");
		mLoadingDialog.show();
		AsyncHttpResponseHandler UpdateHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					UserAddressBean.parseDetails(new ByteArrayInputStream(responseBody));
					mLoadingDialog.dismiss();
					AppContext.showToastShort("地址编辑成功");
					if(UserAddressActivity.self!=null){
						UserAddressActivity.self.finish();
					}
					Intent intent=new Intent(self,UserAddressActivity.class);
					self.startActivity(intent);
					self.finish();
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mLoadingDialog.dismiss();
			}
			@Override
			public void onFinish() {
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.UpdateUserAddress(uid,AddressID, Province, City, County, Address, EMail, CallName, AddCode, CallPhone, UAType, UpdateHandler);
	}
	/**
	 * 
	 * DeleteUserAddress 删除地址
	 * 
	 */
	private void DeleteUserAddress(int AddressID){
		// Reads "returnResult" and drops its value, so success changes nothing on screen; parse
		// errors reach the empty onFailure, and onFinish hides the base class wait dialog, not
		// mLoadingDialog.
		AsyncHttpResponseHandler DeleteHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					String json = StringUtils.toConvertString(inputStream);
					new JSONObject(json).getBoolean("returnResult");
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		};
		BJY12Api.DeleteUserAddress(AddressID, DeleteHandler);
	}
	@Override
	public void onClick(View v) {
		// Only the back button is handled here; the header refresh button is wired to this method
		// but hidden and falls to default.
		int id = v.getId();
		switch (id) {
		case R.id.default_returnButton:
			self.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume(); 
		// Page start and resume are paired with the page end and pause calls in onPause for
		// analytics.
		MobclickAgent.onPageStart("UserAddressAddActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();  
		MobclickAgent.onPageEnd("UserAddressAddActivity");
		MobclickAgent.onPause(this);
	}
}
