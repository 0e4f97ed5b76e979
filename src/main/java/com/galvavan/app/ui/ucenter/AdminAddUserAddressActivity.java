/*
 * Lets a logged-in user add a new delivery address or edit an existing one. The mode depends on
 * whether the UserAddressBean passed in the intent has address ID 0. The area row opens a province
 * picker whose selection is kept in AppContext's static getters and shown when the static handler
 * gets message 2. The add and update buttons validate the form, then call postData, which runs the
 * ApiClient request on a new thread and sends code 1, 3 or -1 to that handler. The static fields
 * maty, tv_area and mLoadingDialog are reassigned in each onCreate, so the handler always acts on
 * the most recently created instance.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.UserAddressBean;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;

/**
 * 
 * @类描述：管理员信息添加用户地址页面
 */
public class AdminAddUserAddressActivity extends Activity {

	protected static final String TAG = AdminAddUserAddressActivity.class
			.getSimpleName();

	TextView mHeadTitle;
	ImageView mback;

	private EditText et_person;
	private EditText et_phone;
	private EditText et_address;
	private EditText et_code;

	private Button btn_add;
	private Button btn_update;

	private RelativeLayout rl_user_area; // 用户省市县选择
	/**
	 * Static so the static handler can write the picked area into it; it refers to the view of the
	 * last instance that ran initView.
	 */
	private static TextView tv_area; // 显示所选省市县

	private int uid;

	private UserAddressBean aBean = null;
	private AppContext appContext;
	private static LoadingDialog mLoadingDialog;
	/**
	 * Shared with the handler, the back button and the toasts; each onCreate overwrites it.
	 */
	private static AdminAddUserAddressActivity maty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_adduseraddress);
		appContext = (AppContext) getApplication();
		maty = this;
		mLoadingDialog = new LoadingDialog(maty);
		// When not logged in, onCreate returns before initView and initData, so the form is never
		// bound or filled.
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(appContext);
			return;
		} else {
			uid = Integer.valueOf(AppContext.getInstance()
					.getProperty("user.uid"));
			// Clears only the stored province name and ID. The add check then sees no province
			// until the picker sets one again. City and county values are left as they were.
			AppContext.ShengFen("");
			AppContext.ShengFenID("");
			initView();
		}

		// initData calls aBean.getAddressID() directly, so the starting intent must carry a
		// "useraddress" extra.
		aBean = (UserAddressBean) getIntent().getSerializableExtra(
				"useraddress");
		initData();
	}

	/**
	 * Sets the title and hides the refresh and headcut views. The back arrow finishes maty rather
	 * than a captured reference.
	 */
	private void initHeadView(String title) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maty.finish();
			}
		});
	}

	public void initView() {
		et_person = (EditText) findViewById(R.id.et_person);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_area = (TextView) findViewById(R.id.tv_area);
		rl_user_area = (RelativeLayout) findViewById(R.id.rl_user_area);
		rl_user_area.setOnClickListener(myOnClick);

		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(myOnClick);

		btn_update = (Button) findViewById(R.id.btn_update);
		btn_update.setOnClickListener(myOnClick);
	}

	public void initData() {
		// Address ID selects the mode. A bean with ID 0 shows btn_add; any other ID, for example
		// 15, shows btn_update. The "确认修改" label is set on btn_add while it is hidden.
		if (aBean.getAddressID() == 0) { // 添加模式
			initHeadView("添加收货地址");
			btn_add.setVisibility(View.VISIBLE);
			btn_update.setVisibility(View.GONE);
		} else { // 编辑模式
			initHeadView("修改收货地址");
			btn_add.setText("确认修改");
			btn_add.setVisibility(View.GONE);
			btn_update.setVisibility(View.VISIBLE);
		}
		// Each field is filled only when its value is non-empty and its trimmed text does not
		// contain "null". For example, an AddCode of "null" leaves the field blank.
		if (!StringUtils.isEmpty(aBean.getAddCode())
				&& !aBean.getAddCode().trim().contains("null")) { // 不为空
			et_code.setText("" + aBean.getAddCode());
		} else {
			et_code.setText("");
		}
		if (!StringUtils.isEmpty(aBean.getCallName())
				&& !aBean.getCallName().trim().contains("null")) { // 不为空
			et_person.setText("" + aBean.getCallName());
		} else {
			et_person.setText("");
		}
		if (!StringUtils.isEmpty(aBean.getCallPhone())
				&& !aBean.getCallPhone().trim().contains("null")) { // 不为空
			et_phone.setText("" + aBean.getCallPhone());
		} else {
			et_phone.setText("");
		}
		if (!StringUtils.isEmpty(aBean.getAddress())
				&& !aBean.getAddress().trim().contains("null")) { // 不为空
			et_address.setText("" + aBean.getAddress());
		} else {
			et_address.setText("");
		}
		// All three parts must be non-empty, but only the province name is tested for "null"; the
		// shown text is the three names joined with no separator.
		if (!StringUtils.isEmpty(aBean.getProvinceName())
				&& !StringUtils.isEmpty(aBean.getCityName())
				&& !StringUtils.isEmpty(aBean.getCountyName())
				&& !aBean.getProvinceName().trim().contains("null")) { // 不为空
			tv_area.setText(aBean.getProvinceName() + aBean.getCityName()
					+ aBean.getCountyName());
		} else {
			tv_area.setText("");
		}
	}

	/**
	 * Hold the last trimmed input read by either button before it is posted.
	 */
	private String person;
	private String phone;
	private String address;
	private String code;

	View.OnClickListener myOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_user_area:// 用户地址选择展示
				Intent sf = new Intent(maty, SelectShengFenActivity.class);
				// The area picker reads "value" and reports the selection back through mhander
				// with code 2.
				sf.putExtra("value", "" + SelectXianQuActivity.ADD_ADMIN_USER_ADDRESS);
				maty.startActivity(sf);
				break;
			case R.id.btn_add:// 添加按钮
				// Checks run in order and the first failure shows a toast and stops. A toast
				// duration of 1 equals Toast.LENGTH_LONG. The area check needs all three picker
				// IDs in AppContext.
				person = et_person.getText().toString().trim();
				phone = et_phone.getText().toString().trim();
				address = et_address.getText().toString().trim();
				code = et_code.getText().toString().trim();
				if (StringUtils.isEmpty(person)) {
					Toast.makeText(maty, "请输入收货人姓名!", 1).show();
				} else if (StringUtils.isEmpty(phone)) {
					Toast.makeText(maty, "请输入联系电话!", 1).show();
				} else if (!GlobleVar.isMobileNO(phone)) {
					Toast.makeText(maty, "手机号码格式不正确", Toast.LENGTH_SHORT)
							.show();
				} else if (StringUtils.isEmpty(AppContext.ShengFenID())
						|| StringUtils.isEmpty(AppContext.ShiQuID())
						|| StringUtils.isEmpty(AppContext.XianChengID())) {
					Toast.makeText(maty, "请选择区域!", 1).show();
				} else if (StringUtils.isEmpty(address)) {
					Toast.makeText(maty, "请输入详细地址!", 1).show();
				} else if (StringUtils.isEmpty(code)) {
					Toast.makeText(maty, "请输入邮政编码!", 1).show();
				} else if (code.length() != 6) {
					Toast.makeText(maty, "请输入正确的邮政编码!", 1).show();
				} else {
					Log.e("xq", "=选择得省份ID是：==" + Integer.valueOf(AppContext.ShengFenID()));
					Log.e("xq", "=选择得市级ID是：==" + Integer.valueOf(AppContext.ShiQuID()));
					Log.e("xq", "=选择得县级ID是：==" + Integer.valueOf(AppContext.XianChengID()));
					// Type 0 selects the add request. EMail is sent as "" and UAType as 0.
					postData(0, uid, Integer.valueOf(AppContext.ShengFenID()),
							Integer.valueOf(AppContext.ShiQuID()),
							Integer.valueOf(AppContext.XianChengID()), address,
							"", person, code, phone, 0); // ** 添加用户地址
				}
				break;
			case R.id.btn_update:// 修改按钮
				// Same checks as adding, except the area is judged by tv_area's text. In edit mode
				// initData may have filled that text from the bean without any picker IDs being
				// set.
				person = et_person.getText().toString().trim();
				phone = et_phone.getText().toString().trim();
				address = et_address.getText().toString().trim();
				code = et_code.getText().toString().trim();
				if (StringUtils.isEmpty(person)) {
					Toast.makeText(maty, "请输入收货人姓名!", 1).show();
				} else if (StringUtils.isEmpty(phone)) {
					Toast.makeText(maty, "请输入联系电话!", 1).show();
				} else if (!GlobleVar.isMobileNO(phone)) {
					Toast.makeText(maty, "手机号码格式不正确", Toast.LENGTH_SHORT)
							.show();
				} else if (StringUtils.isEmpty(tv_area.getText().toString()
						.trim())) {
					Toast.makeText(maty, "请选择区域!", 1).show();
				} else if (StringUtils.isEmpty(address)) {
					Toast.makeText(maty, "请输入详细地址!", 1).show();
				} else if (StringUtils.isEmpty(code)) {
					Toast.makeText(maty, "请输入邮政编码!", 1).show();
				} else if (code.length() != 6) {
					Toast.makeText(maty, "请输入正确的邮政编码!", 1).show();
				} else {
					// 判断选择得区域值是否为空
					int s1 = 0;
					int s2 = 0;
					int s3 = 0;
					// When any picked area ID in AppContext is empty, the update keeps the
					// province, city and county IDs already stored in the bean.
					if (StringUtils.isEmpty(AppContext.ShengFenID())
							|| StringUtils.isEmpty(AppContext.ShiQuID())
							|| StringUtils.isEmpty(AppContext.XianChengID())) {
						// Falls back to the bean's stored IDs. For example, if only the province
						// was picked, all three IDs come from the bean, so a partial pick is
						// dropped.
						s1 = aBean.getProvince();
						s2 = aBean.getCity();
						s3 = aBean.getCounty();
					} else {
						s1 = Integer.valueOf(AppContext.ShengFenID());
						s2 = Integer.valueOf(AppContext.ShiQuID());
						s3 = Integer.valueOf(AppContext.XianChengID());
					}
					Log.e("xq", "=选择得省份ID是：==" + AppContext.ShengFenID());
					Log.e("xq", "=选择得市级ID是：==" + AppContext.ShiQuID());
					Log.e("xq", "=选择得县级ID是：==" + AppContext.XianChengID());
					// Type 1 selects the update request. The address ID itself comes from aBean
					// inside postData.
					postData(1, uid, s1, s2, s3, address, "", person, code,
							phone, 0); // ** 修改用户地址
				}
				break;
			}

		}
	};

	/**
	 * Receives results from postData's thread and from the area picker. Code 1 means added, 2
	 * means area chosen, 3 means updated. Any other code, including -1 for a failure, only
	 * dismisses the dialog.
	 */
	public static Handler mhander = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message, including picker message 2. The null check covers messages
			// arriving before any onCreate.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			if (msg.what == 1) {
				Toast.makeText(maty, "地址添加成功!", 1).show();
				Intent intent = new Intent(maty, AdminUserAddressActivity.class);
				// Both success paths open the address list with act "100", then close this screen.
				intent.putExtra("act", "100");
				maty.startActivity(intent);
				maty.finish();
			} else if (msg.what == 2) { // 选择地址后回调
				tv_area.setText(AppContext.ShengFen() + AppContext.ShiQu()
						+ AppContext.XianCheng());
			} else if (msg.what == 3) {
				Toast.makeText(maty, "修改地址成功!", 1).show();
				Intent intent = new Intent(maty, AdminUserAddressActivity.class);
				intent.putExtra("act", "100");
				maty.startActivity(intent);
				maty.finish();
			} else if (msg.what != -1) {
			}
		}
	};

	/**
	 * 添加或修改用户地址
	 * */
	private void postData(final int type, final int uid, final int Province,
			final int City, final int County, final String Address,
			final String EMail, final String CallName, final String AddCode,
			final String CallPhone, final int UAType) {
		// The dialog is shown before the thread starts; the handler dismisses it when the result
		// message arrives.
		mLoadingDialog.setLoadText("正在加载中。。。");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				// what stays 0 if type is neither 0 nor 1, and the handler then only dismisses the
				// dialog.
				Message msg = new Message();
				try {
					UserAddressBean list = null;
					if (type == 0) {
						list = ApiClient.addUserAddressBean(appContext, uid,
								Province, City, County, Address, EMail,
								CallName, AddCode, CallPhone, UAType);
						msg.what = 1;
					} else if (type == 1) { // 修改用户地址
						// Passes aBean's address ID so the edit targets the record this screen was
						// opened with.
						list = ApiClient.UpdateUserAddress(appContext, uid,
								aBean.getAddressID(), Province, City, County,
								Address, EMail, CallName, AddCode, CallPhone,
								UAType);
						msg.what = 3;
					}
					// The returned bean is attached, but the handler never reads msg.obj.
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the request becomes code -1 carrying the exception. The
					// user sees only the dialog close.
					msg.what = -1;
					msg.obj = e;
				}
				mhander.sendMessage(msg);
			}
		}.start();
	}
}
