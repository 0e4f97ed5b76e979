/*
 * Shows the signed-in user's snap-up orders in five tabs: all, plus four status filters whose
 * labels come from the handler (unpaid, booked, snapped, failed). Picking a tab, by tap or swipe,
 * runs setCurPoint, which recolours the titles and calls loadLvData with the tab index as the
 * state. loadLvData fetches that state's list through AppContext on a background thread and posts
 * it to mHandler. mHandler replaces the contents of the single shared list, refreshes the shared
 * adapter and rewrites every tab title with its count. The starting tab comes from the "mCurSel"
 * intent extra.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.R;
import com.galvavan.app.adapter.AdminSnapListBeanAdapter;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.bean.OrderBeanList;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.UIHelper;
import com.galvavan.app.widget.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class AdminSnapListActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "AdminSnapListActivity";
	/**
	 * Set in onCreate so the back-button listener and the loading dialog can reach the current
	 * instance.
	 */
	public static AdminSnapListActivity self;
	private LoadingDialog loading;
	ListView mListView1, mListView2, mListView3, mListView4, mListView5;
	AdminSnapListBeanAdapter adapter1;
	/**
	 * The five state values equal the tab indexes 0 to 4, so an index read from a tab tag can be
	 * passed straight to loadLvData as its state.
	 */
	public static int ALL = 0;
	public static int NOPAY = 1;
	public static int NOFAHUO = 2;
	public static int NOSHOUHUO = 3;
	public static int NOPINGJIA = 4;
	private ImageButton mrefresh;
	/**
	 * The only backing list, shared by all five ListViews through adapter1; each load clears it
	 * and refills it.
	 */
	List<OrderBean> datas1 = new ArrayList<OrderBean>();
	protected int mCurrentPage = 1;
	private int uid;
	private int mCurrentState = ALL;
	private TextView mHeadTitle;
	private ScrollLayout mScrollLayout;
	private LinearLayout[] mImageViews;
	private int mViewCount;
	private int mCurSel;
	private AppContext appContext;
	private TextView tv_one, tv_two, tv_three, tv_fore, tv_five;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_mysnaplist);
		appContext = (AppContext) getApplication();
		self = this;
		loading = new LoadingDialog(self);
		appContext = (AppContext) getApplication();
		initHeadView();
		mCurSel = 0;
		// The extra must be a numeric string, or Integer.valueOf throws. Its value must also be a
		// valid tab index, because init uses it to index mImageViews.
		mCurSel = Integer.valueOf(getIntent().getStringExtra("mCurSel"));
		/* 顶部裹在liner布局里的标题 */
		init(mCurSel);
		/* 底端listview */
		initView();
		// When not logged in, no load runs here; onResume performs the first load once a uid is
		// available.
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(appContext);
		} else {
			uid = Integer.valueOf(AppContext.getInstance()
					.getProperty("user.uid"));
			loadLvData(mCurSel, 0, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A zero uid means onCreate skipped loading because the user was logged out. Once login
		// has happened, e.g. after returning from the login screen, the first load happens here.
		if (uid == 0 && AppContext.getInstance().isLogin()) {
			uid = Integer.valueOf(AppContext.getInstance()
					.getProperty("user.uid"));
			loadLvData(mCurSel, 0, true);
		}
	}

	private void init(int mCurSel) {
		// 顶端标题栏
		tv_one = (TextView) findViewById(R.id.titleone);
		tv_two = (TextView) findViewById(R.id.titletwo);
		tv_three = (TextView) findViewById(R.id.titlethree);
		tv_fore = (TextView) findViewById(R.id.titlefore);
		tv_five = (TextView) findViewById(R.id.titlefive);
		// 滑动listview
		mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lllayout);
		// The number of tabs is taken from the scroll layout's pages, so lllayout must hold at
		// least that many header children, or getChildAt returns null and setEnabled fails.
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new LinearLayout[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (LinearLayout) linearLayout.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			mImageViews[i].setTag(i);
		}
		// The disabled header marks the selected tab; setCurPoint moves this marker.
		mImageViews[mCurSel].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener() {
			public void OnViewChange(int viewIndex) {
				setCurPoint(viewIndex);
			}
		});
		mScrollLayout.snapToScreen(mCurSel);
	}

	private void setCurPoint(int index) {
		// A repeated or out-of-range index is ignored, so the same tab reported twice does not
		// start a second load. For example, a tap on tab 2 while mCurSel is 2 only snaps the
		// screen.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
		// 改变文字的颜色和加载不同的页面
		if (index == 0) {
			mCurrentState = ALL;
			loadLvData(mCurrentState, 0, true);
			tv_one.setTextColor(0xff228b22);
			tv_two.setTextColor(Color.BLACK);
			tv_three.setTextColor(Color.BLACK);
			tv_fore.setTextColor(Color.BLACK);
			tv_five.setTextColor(Color.BLACK);
		} else if (index == 1) {
			mCurrentState = NOPAY;
			loadLvData(mCurrentState, 0, true);
			tv_one.setTextColor(Color.BLACK);
			tv_two.setTextColor(0xff228b22);
			tv_three.setTextColor(Color.BLACK);
			tv_fore.setTextColor(Color.BLACK);
			tv_five.setTextColor(Color.BLACK);
		} else if (index == 2) {
			mCurrentState = NOFAHUO;
			loadLvData(mCurrentState, 0, true);
			tv_one.setTextColor(Color.BLACK);
			tv_two.setTextColor(Color.BLACK);
			tv_three.setTextColor(0xff228b22);
			tv_fore.setTextColor(Color.BLACK);
			tv_five.setTextColor(Color.BLACK);
		} else if (index == 3) {
			mCurrentState = NOSHOUHUO;
			loadLvData(mCurrentState, 0, true);
			tv_one.setTextColor(Color.BLACK);
			tv_two.setTextColor(Color.BLACK);
			tv_three.setTextColor(Color.BLACK);
			tv_fore.setTextColor(0xff228b22);
			tv_five.setTextColor(Color.BLACK);
		} else if (index == 4) {
			mCurrentState = NOPINGJIA;
			loadLvData(mCurrentState, 0, true);
			tv_one.setTextColor(Color.BLACK);
			tv_two.setTextColor(Color.BLACK);
			tv_three.setTextColor(Color.BLACK);
			tv_fore.setTextColor(Color.BLACK);
			tv_five.setTextColor(0xff228b22);
		}
	}

	private void initHeadView() {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText("我的活动");
		mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If the user-centre screen is still alive, finishing is enough to return to it;
				// otherwise it is started first so the back button still leads somewhere.
				if (UcenterActivity.self != null) {
					self.finish();
				} else {
					Intent intent = new Intent(self, UcenterActivity.class);
					self.startActivity(intent);
					self.finish();
				}
			}
		});
	}

	public void initView() {
		mListView1 = (ListView) findViewById(R.id.listview1);
		// A single adapter over datas1 backs all five list views, so whichever page is visible
		// shows the most recently loaded state.
		adapter1 = new AdminSnapListBeanAdapter(this, datas1,
				R.layout.list_cell_admin_snaplist, null, null, uid);
		mListView1.setAdapter(adapter1);

		mListView2 = (ListView) findViewById(R.id.listview2);
		mListView2.setAdapter(adapter1);
		mListView3 = (ListView) findViewById(R.id.listview3);
		mListView3.setAdapter(adapter1);
		mListView4 = (ListView) findViewById(R.id.listview4);
		mListView4.setAdapter(adapter1);
		mListView5 = (ListView) findViewById(R.id.listview5);
		mListView5.setAdapter(adapter1);
	}

	@Override
	public void onClick(View v) {
		// The tag set in init holds the tab index as an Integer.
		int pos = (Integer) (v.getTag());// 获取每个tab的tag值（索引）
		setCurPoint(pos);// 改变每个tab的颜色
		mScrollLayout.snapToScreen(pos);// 改变每个tab页面的内容
	}

	/**
	 * Runs on the thread that created the activity, so view and adapter updates happen off the
	 * worker thread that sent the message.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			loading.dismiss();
			// 出错时 obj 为异常对象而非列表
			OrderBeanList list = msg.obj instanceof OrderBeanList ? (OrderBeanList) msg.obj
					: null;
			// A null list covers both failure paths: an AppException leaves obj holding the
			// exception, and any other exception leaves obj unset. In either case only the dialog
			// is dismissed and the titles and rows stay as they were.
			if (list != null) {
				// Every successful load rewrites all five titles with the server's counts,
				// whichever state was requested.
				tv_two.setText("未支付(" + list.getD1() + ")");
				tv_three.setText("预约成功(" + list.getD2() + ")");
				tv_fore.setText("抢购成功(" + list.getD3() + ")");
				tv_five.setText("抢购失败(" + list.getD4() + ")");
				tv_one.setText("全部(" + list.getDataCount() + ")");
				// Every success code, 10 for ALL or 1 to 4, swaps in the new rows the same way.
				if (msg.what == 10) {
					datas1.clear();
					datas1.addAll(list.getList());
					adapter1.notifyDataSetChanged();// 通知listview适配器数据已改变
				} else if (msg.what == 1) {
					datas1.clear();
					datas1.addAll(list.getList());
					adapter1.notifyDataSetChanged();// 通知listview适配器数据已改变
				} else if (msg.what == 2) {
					datas1.clear();
					datas1.addAll(list.getList());
					adapter1.notifyDataSetChanged();// 通知listview适配器数据已改变
				} else if (msg.what == 3) {
					datas1.clear();
					datas1.addAll(list.getList());
					adapter1.notifyDataSetChanged();// 通知listview适配器数据已改变
				} else if (msg.what == 4) {
					datas1.clear();
					datas1.addAll(list.getList());
					adapter1.notifyDataSetChanged();// 通知listview适配器数据已改变
				} else if (msg.what == -1) {
					loading.setLoadText("加载异常");
					loading.hide();
				}
			}
		}
	};

	/**
	 * 加载listview数据
	 * 
	 * @param state
	 *            加载数据的类别
	 * @param page
	 *            加载的页码
	 */
	private void loadLvData(final int state, final int page,
			final boolean isRefresh) {
		loading.setLoadText("正在加载中。。。");
		loading.show();
		// The network call runs off the UI thread; its result reaches the views only through
		// mHandler.
		new Thread() {
			public void run() {
				Message msg = new Message();// 创建消息对象
				try {
					// 根据当前状态触发相应的获取数据的动作
					OrderBeanList list = appContext.getAdminSnapList(uid, state,
							page, isRefresh);
					
					// 将获取的消息对象发送出去
					if (state == ALL) {
						// ALL is 0, and 0 is also the default what of an unset Message, so it is
						// sent as 10 to keep it distinct. The other states reuse their own values,
						// e.g. NOFAHUO sends 2.
						msg.what = 10;
					} else if (state == NOPAY) {
						msg.what = 1;
					} else if (state == NOFAHUO) {
						msg.what = 2;
					} else if (state == NOSHOUHUO) {
						msg.what = 3;
					} else if (state == NOPINGJIA) {
						msg.what = 4;
					}
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sent on every path, so the handler always runs and dismisses the loading dialog.
				mHandler.sendMessage(msg);// 发送消息
			}
		}.start();
	}
}
