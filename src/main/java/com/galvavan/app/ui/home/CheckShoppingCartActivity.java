/*
 * Runs the order-confirmation screen for the shopping cart. It loads the cart lines and the user's
 * addresses on background threads, and each thread posts its result to one Handler keyed by
 * message code: 100 for cart, 300 for address, 400 for order, 200 to reload and -1 for failure.
 * The Handler refills the list, writes the total price and fills the address header. Placing an
 * order needs addID, which is set by the address load; a successful order opens
 * MakeOrderPuTongActivity with the result. The back button and the back key both return to
 * ShoppingCartActivity.
 */
package com.galvavan.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.adapter.MakeOrderByCartAdapter;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.CheckShoppingCartBean;
import com.galvavan.app.bean.CheckShoppingCartBeanList;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.bean.UserAddressBean;
import com.galvavan.app.bean.UserAddressBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.ui.ucenter.AdminUserAddressActivity;
import com.galvavan.app.util.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/***
 * 确认订单
 */
public class CheckShoppingCartActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener {
	protected static final String TAG = CheckShoppingCartActivity.class
			.getSimpleName();

	private TextView mHeadTitle;
	private ImageView mback;
	private int uid;
	private ListView mListView;
	private MakeOrderByCartAdapter mAdapter;
	private List<CheckShoppingCartBean> shoppingCartList = new ArrayList<CheckShoppingCartBean>();
	private LoadingDialog mLoadingDialog;
	public int mStoreEmptyState = -1; // 状态
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Button btn_nowprice, btn_nowbuy;
	private AppContext appContext;
	/**
	 * Set in onCreate and used as the Context by listeners, dialogs and the Handler.
	 */
	public static CheckShoppingCartActivity self;
	/**
	 * Sent to the address screen as the string "3" in the "act" extra.
	 */
	public static int GO_CheckShoppingCartActivity = 3;

	// 用于提交订单并跳转
	private int addID;

	// 收货地址
	private RelativeLayout rl_address;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置标题
		setContentView(R.layout.activity_makeorder);
		appContext = (AppContext) getApplication();
		self = this;
		mLoadingDialog = new LoadingDialog(self);
		initHeadView("确认订单");
		// When logged out, only the login screen is started; initView and getData are skipped, so
		// the views stay null, which the Handler's null check on mSwipeRefreshLayout allows for.
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(appContext);
		} else {
			// A missing or non-numeric "user.uid" property throws NumberFormatException here.
			uid = Integer.valueOf(AppContext.getInstance().getProperty(
					"user.uid"));
			// initView must run before getData because the code-100 branch uses mAdapter and
			// btn_nowprice.
			initView();
			getData(uid);
		}

	}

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

				// Starts the cart screen afresh and finishes this one rather than just popping the
				// back stack.
				Intent intent = new Intent(self, ShoppingCartActivity.class);
				self.startActivity(intent);
				self.finish();
			}
		});
	}

	/***
	 * 初始化地址
	 * 
	 * @param view
	 */
	public void initAddressView(View view) {

		// 添加到收货地址
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		tv_name = (TextView) findViewById(R.id.order_name);
		tv_phone = (TextView) findViewById(R.id.order_phone);
		tv_address = (TextView) findViewById(R.id.order_address);

		rl_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This activity finishes, so reaching it again recreates it and reloads both the
				// cart and the address.
				Intent i = new Intent(self, AdminUserAddressActivity.class);
				i.putExtra("act", GO_CheckShoppingCartActivity + "");
				self.startActivity(i);
				self.finish();
			}
		});

		// 请求网络获取数据
		getMRAddress(uid);
	}

	/**
	 * Province, city, county and street are joined with no separator; a null part shows as the
	 * text "null".
	 */
	public void initAddressData(UserAddressBean bean) {

		tv_name.setText(bean.getCallName());
		tv_phone.setText(bean.getCallPhone());

		String value = bean.getProvinceName() + bean.getCityName()
				+ bean.getCountyName() + bean.getAddress();
		tv_address.setText(value);

	}

	// 初始化页面
	public void initView() {
		/**
		 * SwipeRefreshLayout实现下拉刷新
		 */
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		mListView = (ListView) findViewById(R.id.listview);
		View headerView = getLayoutInflater().inflate(
				R.layout.activity_makeorder_list_header, null);
		// The header is added before setAdapter, as older ListView versions require, and it takes
		// list position 0.
		mListView.addHeaderView(headerView);
		initAddressView(headerView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// The adapter shares shoppingCartList, the loading dialog and the Handler, so it can post
		// messages such as code 200, which reloads the cart.
		mAdapter = new MakeOrderByCartAdapter(this, shoppingCartList,
				R.layout.list_cell_makeorderbycart, handler, mLoadingDialog,
				uid);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			// 判断滚动到顶部
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only while the header row is the first visible item.
				if (firstVisibleItem == 0) {
					mSwipeRefreshLayout.setEnabled(true);
				} else {
					mSwipeRefreshLayout.setEnabled(false);
				}
			}
		});
		btn_nowprice = (Button) findViewById(R.id.nowprice);
		btn_nowbuy = (Button) findViewById(R.id.nowbuy);
		btn_nowbuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// addID为0表示尚未选择收货地址
				if (addID == 0) {
					Toast.makeText(self, "请选择收货地址！", Toast.LENGTH_LONG).show();
				} else {
					// Client type 1 and an empty remark are always sent.
					makeOrder(uid, addID, 1, "");
				}

			}
		});
	}

	@Override
	public void onRefresh() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// The Handler also leaves the swipe disabled; the next scroll with the header on top
			// enables it again.
			mSwipeRefreshLayout.setEnabled(false);
		}
		getData(uid);

	}

	// 网络请求获取数据
	private void getData(final int uid) {
		// getData and getMRAddress both start during creation and share one dialog, so the first
		// reply dismisses it for both.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		new Thread() {
			public void run() {
				Message msg = new Message();
				CheckShoppingCartBeanList list = null;
				try {
					list = ApiClient.getMakeOrderBeanList(appContext, uid,
							"true");
					msg.what = 100;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				// On failure obj stays null with code -1, and the Handler only stops the spinner
				// and the dialog.
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/***
	 * 获取地址
	 * 
	 * @param uid
	 */
	private void getMRAddress(final int uid) {

		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		new Thread() {
			public void run() {
				Message msg = new Message();
				UserAddressBean bean = null;
				try {
					UserAddressBeanList list = appContext
							.getUserAddressBeanList(uid, true);
					// The last address whose UAType is 1 wins; if none matches, bean stays null
					// and addID keeps its old value (0 at first). A null list throws inside the
					// try and becomes code -1.
					for (int i = 0; i < list.getList().size(); i++) {
						if (list.getList().get(i).getUAType() == 1) {
							bean = list.getList().get(i);

							// 初始化addID
							addID = bean.getAddressID();
						}

					}
					msg.what = 300;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					// This empty bean is never shown, because the Handler ignores code -1.
					bean = new UserAddressBean();
				}
				msg.obj = bean;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void makeOrder(final int uid, final int addID,
			final int clientType, final String remark) {
		// Unlike the loaders, this always calls show and replaces the dialog text first.
		mLoadingDialog.setLoadText("正在确认订单...");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				MakeOrderBean bean = null;
				try {
					bean = ApiClient.makeOrder(appContext, uid, addID,
							clientType, remark);
					msg.what = 400;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = bean;
				handler.sendMessage(msg);
			}
		}.start();
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, success or failure, stops the refresh spinner and closes the dialog.
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setRefreshing(false);
				mSwipeRefreshLayout.setEnabled(false);
			}
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// sp sums freight and pp sums line totals. For freight 5 and 0 with line totals 12.5
			// and 7.5, the button shows 实付款:25.0元.
			BigDecimal sp = BigDecimal.ZERO;
			BigDecimal pp = BigDecimal.ZERO;
			if (msg.what == 100) {
				CheckShoppingCartBeanList date = ((CheckShoppingCartBeanList) msg.obj);
				if (date != null) {
					// The list is refilled in place because the adapter holds this same list
					// object.
					shoppingCartList.clear();
					shoppingCartList.addAll(date.getList());
					mAdapter.notifyDataSetChanged();
					// 显示价格
					for (int i = 0; i < shoppingCartList.size(); i++) {
						// Freight and line totals are strings parsed with Double.valueOf. A null
						// or non-numeric value throws here, on the main thread. Each value is
						// summed as a BigDecimal, so 0.1 + 0.2 shows 0.3.
						BigDecimal s = BigDecimal.valueOf(Double
								.valueOf(shoppingCartList.get(i).getFreight()));
						sp = sp.add(s);
					}
					for (int i = 0; i < shoppingCartList.size(); i++) {
						BigDecimal p = BigDecimal.valueOf(Double.valueOf(shoppingCartList.get(i)
								.getThisCountPrice()));
						pp = pp.add(p);
					}
					btn_nowprice.setText("实付款:" + pp.add(sp).toPlainString() + "元");
				}
			} else if (msg.what == 200) {
				// Code 200 carries no data; it reloads the cart for the current uid.
				getData(uid);
			} else if (msg.what == 300) {

				UserAddressBean bean = (UserAddressBean) msg.obj;
				if (bean != null) {
					// A null bean (no default address) leaves the header fields as they are.
					initAddressData(bean);
				}

			} else if (msg.what == 400) {

				MakeOrderBean b = (MakeOrderBean) msg.obj;
				// Success needs both a non-null bean and a true return result; the bean goes in a
				// Bundle under "mbean", sent as the "mbundle" extra.
				if (b != null && b.isReturnResult()) {
					Intent intent = new Intent();
					intent.setClass(CheckShoppingCartActivity.this, MakeOrderPuTongActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mbean", b);
					intent.putExtra("mbundle", bundle);
					self.startActivity(intent);
					self.finish();
				} else if (b == null) {
					Toast.makeText(appContext, "确认订单失败！", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(appContext,
							"确认订单失败！" + b.getReturnMessage(), Toast.LENGTH_LONG)
							.show();
				}

			}
		}
	};

	// Android物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The redirect applies only when KEY_DOUBLE_CLICK_EXIT is true (the default); either way
		// the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			Intent intent = new Intent(self, ShoppingCartActivity.class);
			self.startActivity(intent);
			self.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
