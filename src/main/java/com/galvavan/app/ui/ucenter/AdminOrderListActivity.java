/*
 * Shows a user's orders in five tabs (all, awaiting payment, shipment, receipt and review) over a
 * ScrollLayout whose pages each hold a ListView. All five lists share one adapter and one backing
 * list, so each tab change reloads that list rather than keeping five. Header clicks (onClick) and
 * swipes (OnViewChange) both go through setCurPoint, which maps the tab index to a state, starts
 * loadLvData and recolors the titles. loadLvData fetches on a background thread and posts to
 * mHandler, which refreshes the per-state counts in the titles and replaces the list contents.
 * Nothing loads until the user is logged in and initView has created adapter1; tapping a row opens
 * AdminOrderListDetailsActivity with that order.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.MainTabActivity;
import com.galvavan.app.R;
import com.galvavan.app.adapter.OrderListBeanAdapter;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.bean.OrderBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;
import com.galvavan.app.widget.ScrollLayout;
import com.galvavan.app.widget.ScrollLayout.OnViewChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AdminOrderListActivity extends Activity implements OnClickListener {
	
	private static final String TAG = AdminOrderListActivity.class.getSimpleName();
	
	/**
	 * Set in onCreate and used as the Context for the dialog, toasts and intents, and as the
	 * target of finish.
	 */
	public static AdminOrderListActivity self;
	private AppContext appContext;
	private LoadingDialog loading;
	
//订单状态： 
	public static int ALL = 0;//全部
	public static int NOPAY = 1;//待付款
	public static int NOFAHUO = 2;//待发货
	public static int NOSHOUHUO = 3;//待收货
	public static int NOPINGJIA = 4;//待评价
	
	private ScrollLayout mScrollLayout;
	/**
	 * Header tab containers, one per ScrollLayout page; the disabled one marks the selected tab.
	 */
	private LinearLayout[] mImageViews;
	private int mViewCount;
	/**
	 * Selected tab index; it must stay in 0..mViewCount-1 because it indexes mImageViews directly.
	 */
	private int mCurSel;
	private TextView tv_one,tv_two,tv_three,tv_fore,tv_five;
	/**
	 * Taken from the "act" extra; only 2 changes the back button, which then just finishes.
	 */
	private int go_value = 0;
	
	ListView mListView1;
	ListView mListView2;
	ListView mListView3;
	ListView mListView4;
	ListView mListView5;
	OrderListBeanAdapter adapter1;
	/**
	 * Backing list for the one adapter shown by all five ListViews; each load clears it and
	 * refills it with the orders of the current state only.
	 */
	List<OrderBean> datas1 = new ArrayList<OrderBean>();
	protected int mCurrentPage = 1;
	/**
	 * Tab index and state constant are the same number (tab 2 is NOFAHUO = 2), which lets onCreate
	 * and onResume assign mCurSel here directly.
	 */
	private int mCurrentState = ALL;
	
	private TextView mHeadTitle;
	private ImageButton mrefresh;
	
	private int uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_orderlist);
		appContext = (AppContext) getApplication();
		self = this;
		loading = new LoadingDialog(self);
		appContext = (AppContext) getApplication();
		mCurSel = 0;
		// Both extras are strings parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException and an out-of-range "mCurSel" fails when init indexes mImageViews.
		if(!StringUtils.isEmpty(getIntent().getStringExtra("act")))
			go_value = Integer.valueOf(getIntent().getStringExtra("act"));
		
		if(!StringUtils.isEmpty(getIntent().getStringExtra("mCurSel")))
			mCurSel = Integer.valueOf(getIntent().getStringExtra("mCurSel"));
		
		// The tabs are built even when logged out, so the screen has its header and pages while
		// the login screen is shown.
		initHeadView();
		init(mCurSel);
		// Logged out: no adapter is created and no load starts; onResume completes the setup once
		// a login has happened.
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(appContext);
		} else {
			uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
			initView();
			loadLvData(mCurrentState = mCurSel, 0, true);
		}	
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// adapter1 being null means initView has not run yet; onResume also runs right after
		// onCreate, and this check keeps a logged-in start from creating the lists and loading
		// twice.
		if (adapter1 == null && AppContext.getInstance().isLogin()) {
			uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
			initView();
			loadLvData(mCurrentState = mCurSel, 0, true);
		}
	}
	
	
	/**
	 * Links each header tab to its ScrollLayout page and shows the page for the starting tab.
	 */
	private void init(int mCurSel) {
		tv_one = (TextView) findViewById(R.id.titleone);
		tv_two = (TextView) findViewById(R.id.titletwo);
		tv_three = (TextView) findViewById(R.id.titlethree);
		tv_fore = (TextView) findViewById(R.id.titlefore);
		tv_five = (TextView) findViewById(R.id.titlefive);

		mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lllayout);
		// The tab count comes from the ScrollLayout pages, so lllayout needs at least that many
		// LinearLayout children or the cast or indexing fails.
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new LinearLayout[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (LinearLayout) linearLayout.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			// The index tag is what onClick reads back to know which tab was pressed.
			mImageViews[i].setTag(i);
		}
		mImageViews[mCurSel].setEnabled(false);

		mScrollLayout.SetOnViewChangeListener(new OnViewChangeListener() {

			public void OnViewChange(int viewIndex) {
				setCurPoint(viewIndex);
			}
		});
		mScrollLayout.snapToScreen(mCurSel);

	}
	/**
	 * Returns early for an out-of-range index or the tab already selected, so a second report of
	 * the same index, from a click and then its snap, does not reload again.
	 */
	private void setCurPoint(int index) {
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;

		// Each branch sets the state equal to the index, reloads from page 0 with refresh on, and
		// colors only that tab's title with the highlight color, the rest black.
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
	
	//标题栏
			private void initHeadView() {
				        mHeadTitle = ((TextView) findViewById(R.id.default_head_title));
				        mHeadTitle.setText("订单中心");
		        		 mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		        		 mrefresh.setVisibility(View.GONE);
		        		 
		        		 ImageView headcut = ((ImageView) findViewById(R.id.headcut));
		        		 headcut.setVisibility(View.GONE);
		     
		        		 ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		        		 mback.setVisibility(View.VISIBLE);
		        		 mback.setOnClickListener(new OnClickListener(){
		 		        			@Override
		 							public void onClick(View v) {
		 		        				// With go_value 2 the screen just closes; otherwise
		 		        				// MainTabActivity is switched to mode 4 before closing.
		 		        				if(go_value==2)
		 		        					self.finish();	
		 		        				else{
		 		        					MainTabActivity.switchMode(4);
		 		        					self.finish();
		 		        				}
		 							}
		 		         });

			}

	/**
	 * A single adapter serves all five lists, so only the page on screen reflects the last load;
	 * mHandler is passed in so the adapter can post messages back, such as what 200.
	 */
	public void initView(){
		mListView1 = (ListView) findViewById(R.id.listview1);
			adapter1 = new OrderListBeanAdapter(this, datas1,
					R.layout.list_cell_admin_order, mHandler,null,uid);

			mListView1.setAdapter(adapter1);

			mListView2 = (ListView) findViewById(R.id.listview2);
			mListView2.setAdapter(adapter1);
			
			mListView3 = (ListView) findViewById(R.id.listview3);
			mListView3.setAdapter(adapter1);
			
			mListView4 = (ListView) findViewById(R.id.listview4);
			mListView4.setAdapter(adapter1);
			
			mListView5 = (ListView) findViewById(R.id.listview5);
			mListView5.setAdapter(adapter1);
			
			mListView1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					OrderBean bean;
					// The OrderBean is read from the tag of the row view when it is a TextView,
					// otherwise from its item_no child.
					if (view instanceof TextView) {
						bean = (OrderBean) view.getTag();
					} else {
						TextView tv = (TextView) view.findViewById(R.id.item_no);
						bean = (OrderBean) tv.getTag();
					}
					// The order travels as a Serializable under "orderlist", the key
					// AdminOrderListDetailsActivity reads.
					Intent mIntent = new Intent(AdminOrderListActivity.self, AdminOrderListDetailsActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("orderlist", bean);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			});
			
			mListView2.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					OrderBean bean;
					if (view instanceof TextView) {
						bean = (OrderBean) view.getTag();
					} else {
						TextView tv = (TextView) view.findViewById(R.id.item_no);
						bean = (OrderBean) tv.getTag();
					}
					Intent mIntent = new Intent(AdminOrderListActivity.self, AdminOrderListDetailsActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("orderlist", bean);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			});
			
			mListView3.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					OrderBean bean;
					if (view instanceof TextView) {
						bean = (OrderBean) view.getTag();
					} else {
						TextView tv = (TextView) view.findViewById(R.id.item_no);
						bean = (OrderBean) tv.getTag();
					}
					Intent mIntent = new Intent(AdminOrderListActivity.self, AdminOrderListDetailsActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("orderlist", bean);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			});
			
			mListView4.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					OrderBean bean;
					if (view instanceof TextView) {
						bean = (OrderBean) view.getTag();
					} else {
						TextView tv = (TextView) view.findViewById(R.id.item_no);
						bean = (OrderBean) tv.getTag();
					}
					Intent mIntent = new Intent(AdminOrderListActivity.self, AdminOrderListDetailsActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("orderlist", bean);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			});
			
			
			mListView5.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					OrderBean bean;
					if (view instanceof TextView) {
						bean = (OrderBean) view.getTag();
					} else {
						TextView tv = (TextView) view.findViewById(R.id.item_no);
						bean = (OrderBean) tv.getTag();
					}
					Intent mIntent = new Intent(AdminOrderListActivity.self, AdminOrderListDetailsActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("orderlist", bean);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			});
	 }
		
	@Override
	public void onClick(View v) {
		// The tag is the tab index set in init; setCurPoint reloads and then the layout is
		// scrolled to that page.
		int pos = (Integer) (v.getTag());
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
		
	}

	
	// what: 200 取消订单结果，10/1~4 对应状态的订单列表，-1 加载异常
	Handler mHandler;
	{
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is expected to be a Boolean here; on success the current tab is reloaded
				// so the order list reflects the change.
				if (msg.what == 200) {
					boolean isok = (Boolean) msg.obj;
					if (isok) {
						Toast.makeText(self, "取消订单成功!", 1).show();
						loadLvData(mCurrentState, 0, true);
					} else {
						Toast.makeText(self, "取消订单失败!", 1).show();
					}
				} else {
					// Every message other than 200 closes the loading dialog, including those sent
					// when a load throws.
					loading.dismiss();
					OrderBeanList list = msg.obj instanceof OrderBeanList ? (OrderBeanList) msg.obj : null;
					if (list != null) {
						// Counts come from the result: D1 to D4 for the four state tabs and the
						// total data count for the "all" tab.
						tv_two.setText("待付款("+list.getD1()+")");
						tv_three.setText("待发货("+list.getD2()+")");
						tv_fore.setText("待收货("+list.getD3()+")");
						tv_five.setText("待评价("+list.getD4()+")");
						tv_one.setText("全部("+list.getDataCount()+")");
						// The state tabs (what 1 to 4) and the "all" tab (what 10) all fill the
						// same shared list in the same way.
						if (msg.what == 10) {
							datas1.clear();
							datas1.addAll(list.getList());
							adapter1.notifyDataSetChanged();
						}else if(msg.what==1){
							datas1.clear();
							datas1.addAll(list.getList());
							adapter1.notifyDataSetChanged();
						}else if(msg.what==2){
							datas1.clear();
							datas1.addAll(list.getList());
							adapter1.notifyDataSetChanged();
						}else if(msg.what==3){
							datas1.clear();
							datas1.addAll(list.getList());
							adapter1.notifyDataSetChanged();
						}else if(msg.what==4){
							datas1.clear();
							datas1.addAll(list.getList());
							adapter1.notifyDataSetChanged();
						}else if (msg.what == -1) {
							loading.setLoadText("加载异常");
							loading.hide();
						}
					}
				}
			}
		};
	}

	// 后台加载指定状态的订单列表，结果交给 mHandler
	private void loadLvData(final int cid, final int page,
			final boolean isRefresh) {
		// Before initView has run there is nothing to show into, so the request is dropped without
		// opening the dialog.
		if (adapter1 == null) {
			return;
		}
		loading.setLoadText("正在加载中。。。");
		loading.show();
		// The fetch runs off the main thread; the result reaches the UI only through mHandler.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					OrderBeanList list = appContext.getOrderBeanList(uid, cid, page,
							isRefresh);
					// State 0 is sent as what 10 while states 1 to 4 keep their own value, e.g.
					// cid 3 gives what 3.
					if(cid == 0){
						msg.what = 10;
					}else if(cid==1){
						msg.what = 1;
					}else if(cid==2){
						msg.what = 2;
					}else if(cid==3){
						msg.what = 3;
					}else if(cid==4){
						msg.what = 4;
					}
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					// An AppException is sent as what -1 with the exception as obj, so the handler
					// finds no OrderBeanList and leaves the list unchanged.
					msg.what = -1;
					msg.obj = e;
				}catch(Exception e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
