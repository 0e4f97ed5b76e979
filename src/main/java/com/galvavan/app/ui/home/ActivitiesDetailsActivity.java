/*
 * Shows one group-buy activity's detail screen and lets the user pick a package, choose a rebate,
 * set a quantity and add the item to the shopping cart or buy it at once. onCreate reads the
 * ActivitiesBean from the launching Intent, fills the views and starts two background threads that
 * load the activity's packages and rebate list. Every worker thread, including the add-to-cart
 * request, reports back through the single handler field with a message code (1 detail, 2
 * packages, 3 rebates, 4 cart, 5 buy, -1 failure). The handler then updates the views. The chosen
 * package index is kept in AppContext.SelectTaoCan so the package highlight carries over when a
 * package screen is opened, and it is cleared on leaving.
 */
package com.galvavan.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.adapter.FanLiAdapter;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.ActivitiesLinkBean;
import com.galvavan.app.bean.RebateBean;
import com.galvavan.app.bean.Result;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 火拼详情
 */
public class ActivitiesDetailsActivity extends FragmentActivity {

	public static int Go_ActivitiesDetailsActivity = 5;

	public static final int REQUEST_CODE_INIT = 0;
	
	protected static final String TAG = ActivitiesDetailsActivity.class.getSimpleName();

	TextView mHeadTitle;
	ImageView mback;
	private ActivitiesBean aBean;
	private AppContext appContext;
	/**
	 * Holds this Activity so the handler and click listener can start or finish it.
	 */
	private ActivitiesDetailsActivity self;
	
	private int uid;
	/**
	 * Activity id taken from aBean in onCreate and sent with every cart request.
	 */
	private int acid;
	/**
	 * Rebate id picked in the spinner; it stays 0 until a rebate item is selected, and is passed
	 * to addCart as is.
	 */
	private int prid;
	private int count;

	private EditText amount;
	private ImageView decshopper, addshopper;// 增加、减少购物车数量
	private TextView tv_kucun;
	private TextView detail_fl1;
	private TextView detail_fl2;// 购物车里面的返利红包
	private LinearLayout rl_detail_hongbao;
	private RelativeLayout rl_detail_look;
	private FanLiAdapter arr_adapter;
	private Spinner spinner;
	private List<RebateBean> data_list;

	private ImageView image_pic;// 商品图片
	private TextView detail_title;// 商品标题
	private TextView detail_disprice;// 商品价格
	private TextView detail_xiaoliang;// 商品的销量

	private TextView tv_tc1;
	private TextView tv_tc2;
	private LinearLayout ll_tc1;
	private LinearLayout ll_tc2;
	private LinearLayout ll_select_tc;// 套餐

	private Button btn_addcar;// 加入购物车
	private Button btn_buy;// 立即购物

	/**
	 * Quantity changed only by the plus and minus buttons; cart requests read the amount text
	 * field instead, so typed input is sent even when it differs from this counter.
	 */
	int i = 1; // 商品数量
	KJBitmap kjb = new KJBitmap();
	/**
	 * Packages of this activity, set when message 2 arrives; the package click handlers index into
	 * it.
	 */
	private List<ActivitiesLinkBean> allist;// 某个火拼的套餐

	/**
	 * The bean must be read before initView and initDatas, because acid and the loader threads
	 * take their ids from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this); // 加入AppManager
														// 方便后面获取当前的Activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activities_details);
		initHeadView("商品详情");// 初始化标题
		appContext = (AppContext) getApplication();
		self = this;
		// The bean is read from the "activities" extra only when no "cid" extra is present.
		if (StringUtils.isEmpty(getIntent().getStringExtra("cid"))) {
            aBean = (ActivitiesBean) getIntent().getSerializableExtra("activities");
        }
		acid=aBean.getACTID();
		initView();
		initDatas(aBean);
		// The package and rebate loads run in parallel, so their messages can reach the handler in
		// either order.
		getTaoCan(aBean.getACTID());// 点击火拼，获取套餐list
		getFanli(aBean.getACTID());
		// An empty or "1" stored selection highlights the first package, and "2" highlights the
		// second.
		if (StringUtils.isEmpty(AppContext.SelectTaoCan())|| AppContext.SelectTaoCan() == "1") {
			ll_tc1.setBackgroundResource(R.drawable.taocan_select);
			ll_tc2.setBackgroundResource(R.drawable.taocan_nomal);
		}
		else if (AppContext.SelectTaoCan() == "2") {
			ll_tc2.setBackgroundResource(R.drawable.taocan_select);
			ll_tc1.setBackgroundResource(R.drawable.taocan_nomal);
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

			@Override
			public void onClick(View v) {
				// Clears the stored package selection so the next detail screen starts with the
				// first package highlighted.
				AppContext.SelectTaoCan("");
				finish();
			}
		});

	}

	/**
	 * Finds the body views and wires them to NewOnclick, which dispatches on view id, so each
	 * clickable id here needs a matching case there.
	 */
	public void initView() {
		image_pic = (ImageView) findViewById(R.id.detail_pic);// 火拼图片
		detail_title = (TextView) findViewById(R.id.detail_title);// 火拼标题
		detail_disprice = (TextView) findViewById(R.id.detail_disprice);// 火拼价格
		detail_xiaoliang = (TextView) findViewById(R.id.detail_xiaoliang);// 火拼销量

		ll_tc1 = (LinearLayout) findViewById(R.id.ll_tc1);
		ll_tc2 = (LinearLayout) findViewById(R.id.ll_tc2);
		ll_tc1.setOnClickListener(new NewOnclick());
		ll_tc2.setOnClickListener(new NewOnclick());
		tv_tc1 = (TextView) findViewById(R.id.detail_tc1);
		tv_tc2 = (TextView) findViewById(R.id.detail_tc2);
		ll_select_tc = (LinearLayout) findViewById(R.id.ll_select_tc);

		rl_detail_hongbao = (LinearLayout) findViewById(R.id.rl_detail_hongbao);

		amount = (EditText) findViewById(R.id.amount);// 商品数量
		decshopper = (ImageView) findViewById(R.id.decshopper);
		addshopper = (ImageView) findViewById(R.id.addshopper);
		decshopper.setOnClickListener(new NewOnclick());
		addshopper.setOnClickListener(new NewOnclick());

		tv_kucun = (TextView) findViewById(R.id.tv_kucun);

		detail_fl1 = (TextView) findViewById(R.id.detail_fl1);
		detail_fl2 = (TextView) findViewById(R.id.detail_fl2);
		detail_fl1.setOnClickListener(new NewOnclick());
		detail_fl2.setOnClickListener(new NewOnclick());

		btn_addcar = (Button) findViewById(R.id.addcart);
		btn_buy = (Button) findViewById(R.id.nowbuy);
		rl_detail_look = (RelativeLayout) findViewById(R.id.rl_detail_look);
		btn_addcar.setOnClickListener(new NewOnclick());
		btn_buy.setOnClickListener(new NewOnclick());
		rl_detail_look.setOnClickListener(new NewOnclick());
		spinner = (Spinner) findViewById(R.id.spinner);
		prid=0;
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The adapter items are the RebateBean list set in message 3, so position maps
				// straight to the rebate whose id becomes prid.
				RebateBean bean = (RebateBean) parent.getAdapter().getItem(position);
		        prid=bean.getpRID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});

	}

	/**
	 * 返回火拼详情。显示具体的数据信息
	 */
	private void initDatas(ActivitiesBean bean) {
		// A null bean leaves every view as inflated.
		if (bean != null) {
			kjb.displayWithLoadBitmap(image_pic, "http://f.shop-images.example"
					+ bean.getImg1(), R.drawable.list_dface);
			detail_title.setText(bean.getTitle().trim().toString());
			detail_disprice.setText(bean.getPrice());
			// When the bean has a unit, it is appended to both counts, so sales 12 with unit "件"
			// shows as "销量:12件".
			if(StringUtils.isEmpty(bean.getPUnit()))
			{
				detail_xiaoliang.setText("销量:" + bean.getSalesCount());
				tv_kucun.setText("库存:" + bean.getMaxCount());
			}
			else {
			detail_xiaoliang.setText("销量:" + bean.getSalesCount()+bean.getPUnit());
			tv_kucun.setText("库存:" + bean.getMaxCount()+bean.getPUnit());	
			}
		}
	}

	/**
	 * 异步获取火拼详情
	 */
	private void getActiviesBean(final int id, final boolean isrush) {
		// Loads the detail on a worker thread and posts message 1 with the bean. An AppException
		// posts -1, and any other exception leaves what at 0, which the handler ignores.
		new Thread() {
			public void run() {
				Message msg = new Message();// 消息对象
				ActivitiesBean activitiesBean = null;
				try {
					activitiesBean = appContext.getActivitiesBean(id, isrush);
					msg.what = 1;// 标志消息标志
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.obj = activitiesBean;// 消息内容
				handler.sendMessage(msg);// 给handler发送消息
			}
		}.start();
	}

	/**
	 * 查看火拼套餐
	 * 
	 * @param actID
	 *            火拼id
	 */
	private void getTaoCan(final int actID) {
		// The package list goes out as message 2. On error it goes out as -1 with a null list, and
		// the handler takes no action for -1.
		new Thread() {
			public void run() {
				Message msg = new Message();// 消息对象
				List<ActivitiesLinkBean> list = null;
				try {
					list = ApiClient.getActivitiesLinkBean(appContext, actID);
					msg.what = 2;// 标志消息标志
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = list;// 消息内容
				handler.sendMessage(msg);// 给handler发送消息
			}
		}.start();
	}

	/**
	 * 获取某个火拼的返利红包集合
	 * 
	 * @param actID
	 *            火拼id
	 */
	private void getFanli(final int actID) {
		// The rebate list goes out as message 3; on error it goes out as -1 with a null list.
		new Thread() {
			public void run() {
				Message msg = new Message();// 消息对象
				List<RebateBean> list = null;
				try {
					list = ApiClient.getRebateBeanList(appContext, actID);
					msg.what = 3;// 标志消息标志
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = list;// 消息内容
				handler.sendMessage(msg);// 给handler发送消息
			}
		}.start();
	}

	/**
	 * 加入购物车
	 * 
	 * @param actid
	 *            火拼id
	 */
	private void addCart(final int uid, final int actid, final int count,
			final int prid, final int type) {
		// Sends the cart request off the UI thread; type picks the reply code, 0 for add-to-cart
		// (4) and 1 for buy-now (5).
		new Thread() {
			public void run() {
				Message msg = new Message();// 消息对象
				Result res = null;
				try {
					res = ApiClient.addInShoppingCart(appContext, uid, actid,
							count, prid);
					// Any other type value leaves what at 0, so the handler ignores the reply.
					if (type == 0) {
						msg.what = 4;// 标志消息标志
					} else if (type == 1) {
						msg.what = 5;// 标志消息标志
					}

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = res;// 消息内容
				handler.sendMessage(msg);// 给handler发送消息
			}
		}.start();
	}

	/**
	 * 通过handler用于异步更改数据
	 */
	final Handler handler = new Handler() {
		// The handler is created with the Activity on the main thread, so this runs on the UI
		// thread and may touch views that the worker threads must not.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				aBean = (ActivitiesBean) msg.obj;
				initDatas(aBean);
			} else if (msg.what == 2) {
				allist = (List<ActivitiesLinkBean>) msg.obj;// 火拼套餐的数据
				if (allist != null && allist.size() > 0) {
					// One package shows only the first slot; two or more fill both slots, and
					// packages past index 1 are not shown.
					if (allist.size() == 1) {
						ll_select_tc.setVisibility(View.VISIBLE);
						ll_tc1.setVisibility(View.VISIBLE);
						tv_tc1.setText(allist.get(0).getaCTITLE());
						ll_tc2.setVisibility(View.GONE);
					} else if (allist.size() == 2) {
						ll_select_tc.setVisibility(View.VISIBLE);
						ll_tc2.setVisibility(View.VISIBLE);
						ll_tc1.setVisibility(View.VISIBLE);
						tv_tc1.setText(allist.get(0).getaCTITLE());
						tv_tc2.setText(allist.get(1).getaCTITLE());
					} else if (allist.size() > 2) {
						ll_select_tc.setVisibility(View.VISIBLE);
						ll_tc2.setVisibility(View.VISIBLE);
						ll_tc1.setVisibility(View.VISIBLE);
						tv_tc1.setText(allist.get(0).getaCTITLE());
						tv_tc2.setText(allist.get(1).getaCTITLE());
					}
				} else {
					ll_select_tc.setVisibility(View.GONE);
				}

			} 
			else if (msg.what == 3)
			{
				List<RebateBean> rebatelist = (List<RebateBean>) msg.obj;// 返利红包
				// An empty or null rebate list hides the rebate row, so prid keeps its default of
				// 0.
				if (rebatelist != null&&rebatelist.size()!=0) {
					rl_detail_hongbao.setVisibility(View.VISIBLE);
					data_list=rebatelist;
					arr_adapter = new FanLiAdapter(ActivitiesDetailsActivity.this,data_list);
					spinner.setAdapter(arr_adapter);

				} else {
					rl_detail_hongbao.setVisibility(View.GONE);

				}
			} else if (msg.what == 4) {
				// A null result means the request threw; a non-null one carries the server verdict
				// and message.
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(appContext, "加入购物车失败！", Toast.LENGTH_LONG)
							.show();

				} else if (res.isReturnResult()) {
					Toast.makeText(appContext, "加入购物车成功！", Toast.LENGTH_LONG)
							.show();

				} else {
					Toast.makeText(appContext,
							"加入购物车失败！" + res.getReturnMessage(),
							Toast.LENGTH_LONG).show();

				}
			} else if (msg.what == 5) {
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(appContext, "立即购买失败！", Toast.LENGTH_LONG)
							.show();

				} else if (res.isReturnResult()) {
					// Buy-now succeeds by adding the item to the cart and then opening the cart
					// screen rather than a checkout.
					Intent it = new Intent(self, ShoppingCartActivity.class);
					self.startActivity(it);

				} else {
					Toast.makeText(appContext,
							"立即购买失败！" + res.getReturnMessage(),
							Toast.LENGTH_LONG).show();

				}
			}
		}
	};

	/**
	 * 手机返回键触发的方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the stored package only while the "KEY_DOUBLE_CLICK_EXIT" setting is true,
		// which is its default.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			AppContext.SelectTaoCan("");
			finish();
		}
		// The key is still passed to the superclass, so its default handling runs after finish.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Single click listener shared by all clickable views, dispatching on view id.
	 */
	class NewOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_tc1:
				ll_tc1.setBackgroundResource(R.drawable.taocan_select);
				ll_tc2.setBackgroundResource(R.drawable.taocan_nomal);
				// Picking a package stores its index and reopens the screen as
				// ActivitiesDetailsByTJActivity with that package's ACTID as the "cid" string
				// extra.
				if (allist.size() > 0) {
					AppContext.SelectTaoCan("1");
					Intent mIntent = new Intent(ActivitiesDetailsActivity.this,ActivitiesDetailsByTJActivity.class);
					mIntent.putExtra("cid",new StringBuilder(String.valueOf(allist.get(0).getaCTID())).toString());
					startActivity(mIntent);
					// Finishing here replaces this screen with the package screen rather than
					// stacking it.
					ActivitiesDetailsActivity.this.self.finish();
				}

				break;
			case R.id.ll_tc2:
				ll_tc2.setBackgroundResource(R.drawable.taocan_select);
				ll_tc1.setBackgroundResource(R.drawable.taocan_nomal);
				if (allist.size() > 1) {
					AppContext.SelectTaoCan("2");
					Intent mIntent = new Intent(ActivitiesDetailsActivity.this,ActivitiesDetailsByTJActivity.class);
					mIntent.putExtra("cid",new StringBuilder(String.valueOf(allist.get(1).getaCTID())).toString());
					startActivity(mIntent);
					ActivitiesDetailsActivity.this.self.finish();
				}

				break;
			case R.id.decshopper: {// 减少商品数量
				// The counter stops at 0. From 1, one press gives 0, and the text then reads "0"
				// with the minimum-quantity toast.
				if (i > 0) {
					i -= 1;

					amount.setText(new StringBuilder(String.valueOf(i))
							.toString());
				}
				if (i < 1) {
					Toast.makeText(ActivitiesDetailsActivity.this, "最少购买一件产品", Toast.LENGTH_LONG).show();
				}
			}
				break;
			case R.id.addshopper: {// 增加商品数量
				// No upper bound is checked against the stock shown in tv_kucun.
				i += 1;
				amount.setText(new StringBuilder(String.valueOf(i)).toString());
			}
				break;

			case R.id.rl_detail_look: {// 查看产品详情图片
				Intent mIntent = new Intent(appContext,
						ActivitiesDetailsPicShowActivity.class);
				// Starting an Activity from the application context rather than an Activity needs
				// FLAG_ACTIVITY_NEW_TASK.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.putExtra("body", aBean.getAppDetails());
				appContext.startActivity(mIntent);
			}
				break;
			case R.id.nowbuy: {// 立即购买
				if (!appContext.getInstance().isLogin()) {
					UIHelper.showLoginActivity(appContext);
				} else {
					uid = Integer.valueOf(appContext.getInstance().getProperty(
							"user.uid"));
					// Empty text and exactly "0" are rejected with a prompt; for other text, the
					// trimmed value is parsed as the count.
					if (!StringUtils.isEmpty(amount.getText().toString())
							&& !"0".equals(amount.getText().toString())) {
						count = Integer
								.valueOf(amount.getText().toString().trim());
						// Type 1 routes the reply to message 5, which opens the shopping cart on
						// success.
						addCart(uid, acid, count, prid, 1);
					} else {
						Toast.makeText(appContext, "请输入购买数量",
								Toast.LENGTH_LONG).show();
					}
				}
			}
				break;
			case R.id.addcart:{// 加入购物车
				if (!appContext.getInstance().isLogin()) {
					UIHelper.showLoginActivity(appContext);
				} else {
					uid = Integer.valueOf(appContext.getInstance().getProperty(
							"user.uid"));
					if (!StringUtils.isEmpty(amount.getText().toString())
							&& !"0".equals(amount.getText().toString())) {
						count = Integer
								.valueOf(amount.getText().toString().trim());
						// Type 0 routes the reply to message 4, which only shows a toast.
						addCart(uid, acid, count, prid, 0);
					} else {
						Toast.makeText(appContext, "请输入购买数量",
								Toast.LENGTH_LONG).show();
					}
				}}
				break;
			}

		}

	}
}
