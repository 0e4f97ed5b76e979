/*
 * Shows a confirmation screen for a snap-up purchase of the activity passed in the intent, then
 * submits the order. The screen loads the user's default address and four rebate amounts, shows
 * the deposit due, and lets the user pick a delivery mode before buying. Each network call runs on
 * its own thread and posts a Message whose what code (100 address, 200 rebates, 300 order result,
 * 400 delivery update, -1 failure) the shared handler handles on the main thread. A successful
 * order opens MakeOrderActivity, while the buy button is held back until addID has been set by the
 * address lookup.
 */
package com.galvavan.app.ui.snapup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.AppointmentResultBean;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.bean.RebateBean;
import com.galvavan.app.bean.RebateDetailsBean;
import com.galvavan.app.bean.UserAddressBean;
import com.galvavan.app.bean.UserAddressBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.ui.home.MakeOrderActivity;
import com.galvavan.app.ui.ucenter.AdminUserAddressActivity;
import com.galvavan.app.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class SnapupOrderActivity extends Activity {

	protected static final String TAG = SnapupOrderActivity.class
			.getSimpleName();
	private LoadingDialog mLoadingDialog;
	private TextView mHeadTitle;
	private ImageView mback;
	/**
	 * Set in onCreate and used as the context for the loading dialog, toasts and click listeners.
	 */
	public static SnapupOrderActivity self;
	KJBitmap kjb = new KJBitmap();
	private RelativeLayout rl_address;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private ImageView item_img;
	private TextView item_title;
	private TextView item_price;
	private TextView item_num;
	private TextView tv_onemoney;
	private TextView tv_twomoney;
	private TextView tv_threemoney;
	private TextView tv_foremoney;
	/**
	 * Sent as the string extra "act" when opening the address screen.
	 */
	public static int GO_SnapupOrderActivity = 5;
	private AppContext appContext;
	private int uid;
	private Button btn_wxpay;
	private Button btn_yfkpay;
	private Button btn_ztyunfei;
	private Button btn_kuaidi;
	/**
	 * Stays 0 until the address lookup finds an entry with UAType 1; the buy button refuses to
	 * order while it is 0. It is written from the background thread.
	 */
	private int addID;
	private ActivitiesBean aBean;
	private Button btn_nowprice;
	private Button btn_nowbuy;

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, whatever its code, so the first reply to
			// arrive closes it even while other requests are still running.
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			if (msg.what == 2000) {
			} else if (msg.what == 100) {
				UserAddressBean bean = (UserAddressBean) msg.obj;
				if (null != bean) {
					initAddressData(bean);
				}
			} else if (msg.what == 200) {
				List<RebateDetailsBean> bean = (List<RebateDetailsBean>) msg.obj;
				// All four rebate labels are filled only when at least four detail rows arrived;
				// with fewer, none of them are set.
				if (null != bean && bean.size() >= 4 && null != tv_onemoney) {
					tv_onemoney.setText("￥" + bean.get(0).getMonthMoney()
							+ "元");
					tv_twomoney.setText("￥" + bean.get(1).getMonthMoney()
							+ "元");
					tv_threemoney.setText("￥" + bean.get(2).getMonthMoney()
							+ "元");
					tv_foremoney.setText("￥" + bean.get(3).getMonthMoney()
							+ "元");
				}
			} else if (msg.what == 300) {
				AppointmentResultBean result = (AppointmentResultBean) msg.obj;
				if (null != result) {
					if (!result.isResult()) {
						Toast.makeText(SnapupOrderActivity.this,
								"" + result.getReturnMessage(),
								Toast.LENGTH_LONG).show();
					} else {
						// The order number comes from the pay URL of the result.
						MakeOrderBean b = new MakeOrderBean();
						b.setOrderNo(result.getPayUrl());
						// The amount follows the same rule as the deposit button: an entry price
						// of "50" gives 50, while an entry price of "0" with a price of "199"
						// gives 199.
						if (Double.valueOf(aBean.getEntryPrice()) > 0) {
							b.setAllMoney(aBean.getEntryPrice());
						} else {
							b.setAllMoney(aBean.getPrice());
						}
						b.setReturnResult(true);
						b.setIsSnapUp(true);
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intent.setClass(AppContext.getInstance(),
								MakeOrderActivity.class);
						Bundle bundle = new Bundle();
						// The bean is nested in a Bundle under "mbean", which is itself put as the
						// extra "mbundle".
						bundle.putSerializable("mbean", b);
						intent.putExtra("mbundle", bundle);
						startActivity(intent);
					}
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// This must come before setContentView, or Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_snapupordernew);
		appContext = (AppContext) getApplication();
		self = this;
		// 初始化载入框
		mLoadingDialog = new LoadingDialog(self);
		initHeadView("确认抢购订单");
		// This is the same "activities" key the address screen is given, so both screens carry the
		// bean the same way.
		aBean = (ActivitiesBean) getIntent().getSerializableExtra("activities");
		// Rebate amounts are requested before the login check, but the label views only exist
		// after initView. A reply arriving before that, or for a user who is not logged in, finds
		// null views and leaves the labels unset.
		getRebateBeanList(aBean.getACTID());
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(appContext);
		} else {
			uid = Integer.valueOf(AppContext.getInstance().getProperty(
					"user.uid"));
			// Express delivery (1) is the default, set both on the server and locally, matching
			// the btn_kuaidi choice.
			UpdateDelivery(uid, 1);
			AppContext.Delivery("1");
			// The order matters: uid is already set for the address fetch, and initActivityData
			// fills item views that only initView binds.
			initAddressView();
			initView();
			initActivityData(aBean);
		}
	}

	/**
	 * 初始化标题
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
			public void onClick(View arg0) {
				self.finish();
			}
		});
	}

	// 初始化地址
	public void initAddressView() {
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		tv_name = (TextView) findViewById(R.id.order_name);
		tv_phone = (TextView) findViewById(R.id.order_phone);
		tv_address = (TextView) findViewById(R.id.order_address);
		// Opens the address manager with the activity bean and closes this screen.
		rl_address.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(self, AdminUserAddressActivity.class);
				i.putExtra("act", "" + GO_SnapupOrderActivity);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("activities", aBean);
				i.putExtras(mBundle);
				self.startActivity(i);
				self.finish();
			}
		});

		getMRAddress(uid);
	}

	public void initAddressData(UserAddressBean bean) {
		tv_name.setText(bean.getCallName());
		tv_phone.setText(bean.getCallPhone());
		// The parts are joined with no separator between them.
		String value = bean.getProvinceName() + bean.getCityName()
				+ bean.getCountyName() + bean.getAddress();
		tv_address.setText(value);
	}

	// 初始化控件
	public void initView() {
		item_img = (ImageView) findViewById(R.id.item_img);
		item_title = (TextView) findViewById(R.id.item_title);
		item_price = (TextView) findViewById(R.id.item_price);
		item_num = (TextView) findViewById(R.id.item_num);
		tv_onemoney = (TextView) findViewById(R.id.tv_onemoney);
		tv_twomoney = (TextView) findViewById(R.id.tv_twomoney);
		tv_threemoney = (TextView) findViewById(R.id.tv_threemoney);
		tv_foremoney = (TextView) findViewById(R.id.tv_foremoney);
		btn_wxpay = (Button) findViewById(R.id.btn_wxpay);
		btn_yfkpay = (Button) findViewById(R.id.btn_yfkpay);
		btn_ztyunfei = (Button) findViewById(R.id.btn_ztyunfei);
		btn_kuaidi = (Button) findViewById(R.id.btn_kuaidi);
		btn_kuaidi.setOnClickListener(new MyOnclick());
		btn_ztyunfei.setOnClickListener(new MyOnclick());
		btn_nowprice = (Button) findViewById(R.id.nowprice);
		btn_nowbuy = (Button) findViewById(R.id.nowbuy);
		btn_nowbuy.setOnClickListener(new MyOnclick());
	}

	// 初始化活动信息
	public void initActivityData(ActivitiesBean bean) {
		// The image path is appended to a fixed host prefix, and list_dface is shown until the
		// image loads.
		kjb.displayWithLoadBitmap(item_img, "http://f.shop.example" + bean.getImg1(),
				R.drawable.list_dface);
		item_title.setText(bean.getTitle().trim().toString());
		item_price.setText("￥" + bean.getPrice() + "元");
		// A positive entry price is shown as the deposit; otherwise the full price is shown.
		if (Double.valueOf(aBean.getEntryPrice()) > 0) {
			btn_nowprice.setText("应付预约金:" + aBean.getEntryPrice() + "元");
		} else {
			btn_nowprice.setText("应付预约金:" + aBean.getPrice() + "元");
		}
	}

	// 获取默认地址
	private void getMRAddress(final int uid) {
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		new Thread() {
			public void run() {
				Message msg = new Message();
				UserAddressBean bean;
				try {
					bean = null;
					UserAddressBeanList list = appContext
							.getUserAddressBeanList(uid, true);
					// If several entries have UAType 1, the last one wins. If there are none, bean
					// stays null, the handler skips it, and addID is left as it was.
					for (int i = 0; i < list.getList().size(); i++) {
						if (list.getList().get(i).getUAType() == 1) {
							bean = list.getList().get(i);
							addID = bean.getAddressID();
						}
					}
					msg.what = 100;
				} catch (Exception e) {
					e.printStackTrace();
					// Failure posts -1 with an empty bean; the handler only dismisses the dialog
					// for it.
					msg.what = -1;
					bean = new UserAddressBean();
				}
				msg.obj = bean;
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 获取返利金额详情
	private void getRebateBeanList(final int actID) {
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		new Thread() {
			public void run() {
				Message msg = new Message();
				List<RebateDetailsBean> bb;
				try {
					List<RebateBean> list = ApiClient.getRebateBeanList(
							appContext, aBean.getACTID());
					// With no rebate rows the thread ends without posting anything; otherwise only
					// the first rebate's details are fetched.
					if (list.size() == 0) {
						return;
					}
					RebateBean rb = list.get(0);
					bb = ApiClient.getRebateDetailsBeanList(appContext,
							rb.getpRID());
					msg.what = 200;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					bb = new ArrayList<RebateDetailsBean>();
				}
				msg.obj = bb;
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 开始抢购
	public void makeQingOrder(final String mmsg, final int uid,
			final int actid) {
		// The new load text stays on the shared dialog for any later show.
		mLoadingDialog.setLoadText("正在提交订单。。。");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				AppointmentResultBean result = null;
				try {
					// The call passes the given message and a fixed 1.
					result = ApiClient.MakeQingOrder(AppContext.getInstance(),
							uid, mmsg, actid, 1);
					msg.what = 300;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				// On failure the result stays null under code -1, so the handler neither toasts
				// nor navigates.
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * The handler only dismisses the dialog for code 400; the returned flag is not used.
	 */
	public void UpdateDelivery(final int uid, final int dev) {
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isok = false;
				try {
					isok = ApiClient.UpdateDelivery(AppContext.getInstance(),
							uid, dev);
					msg.what = 400;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = isok;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * A single listener class serves the two delivery buttons and the buy button, switching on the
	 * view id.
	 */
	class MyOnclick implements View.OnClickListener {
		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_kuaidi:
				// Each delivery choice updates the server and then the local AppContext value,
				// using 1 for express and 0 for pickup.
				UpdateDelivery(uid, 1);
				AppContext.Delivery("1");
				break;
			case R.id.btn_ztyunfei:
				UpdateDelivery(uid, 0);
				AppContext.Delivery("0");
				break;
			case R.id.nowbuy:
				// Zero means no default address was found, so no order is sent.
				if (addID == 0) {
					Toast.makeText(self, "请选择收货地址！", Toast.LENGTH_LONG).show();
				} else {
					makeQingOrder("", uid, aBean.getACTID());
				}
				break;
			}
		}
	}
}
