/*
 * Shows a paged list of activity records fetched through AppContext, with pull-to-refresh at the
 * top, load-more at the footer, and popup menus for choosing a category or a sort order. Each load
 * runs loadProData on a background thread. That thread posts a Message to the handler built by
 * getLvHandler: what is 20 on success or -1 on failure, arg1 is the list action and arg2 is the
 * object type. The handler runs handleLvData on the UI thread, which replaces or extends the
 * shared datas list behind the adapter. Category and sort choices send small codes to the field
 * handler hander, and each code reloads page one. mCurrentCate and mOrderby carry the last filter
 * into later footer loads, and lvProSumData decides which page comes next.
 */
package com.galvavan.app.ui.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.R;
import com.galvavan.app.adapter.ActivitiesListViewAdapter731;
import com.galvavan.app.adapter.ClassifyAdapter1;
import com.galvavan.app.adapter.ClassifyAdapter2;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.ActivitiesBeanList;
import com.galvavan.app.bean.ProductType;
import com.galvavan.app.interf.OnTabReselectListener;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesListActivity731 extends BaseActivity implements
		OnTabReselectListener, SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Parsed from the "act" extra; when it equals ShoppingCartActivity.GO_ShoppingCartActivity,
	 * both the back button and the back key open the cart before finishing.
	 */
	private int go_value = 0;
	protected static final String TAG = ActivitiesListActivity731.class
			.getSimpleName();
	private AppContext appContext;
	private ActivitiesListActivity731 self;
	private Handler lvProHandler;
	ActivitiesListViewAdapter731 adapter;
	List<ActivitiesBean> datas = new ArrayList<ActivitiesBean>();
	private EmptyLayout mErrorLayout;
	TextView mHeadTitle;
	ImageView mback;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshView mPullToRefreshView;
	ListView mListView;
	/**
	 * These action codes travel in Message.arg1 and select the branch in handleLvData; only
	 * REFRESH and SCROLL make loadProData pass isRefresh true to AppContext.
	 */
	public static final int LISTVIEW_ACTION_INIT = 1;
	public static final int LISTVIEW_ACTION_REFRESH = 2;
	public static final int LISTVIEW_ACTION_SCROLL = 3;
	public static final int LISTVIEW_ACTION_CHANGE_CATALOG = 4;
	protected int mCurrentPage = 1;
	/**
	 * Current category type ID. It starts from the "cid" extra, is cleared by the all-categories
	 * choice and is set by popup selections, then reused by refresh, sort and footer loads.
	 */
	private String mCurrentCate = "";
	private String mOrderby = "";
	/**
	 * Running count of loaded items, built from the success code 20: replacing loads reset it to
	 * that code and each scroll load adds it.
	 */
	private int lvProSumData;
	private TextView text_category;
	private TextView iv_price_status;
	private LinearLayout ll_category;
	private LinearLayout ll_sort;
	private ListView rootList;
	private ListView childList;
	private LinearLayout layout;
	private FrameLayout flChild;
	private PopupWindow mPopWin;
	private LinearLayout ly_head;
	ClassifyAdapter1 cla1;
	ClassifyAdapter2 cla2;
	private int flag = -1;
	/**
	 * Root and child category lists shared with ClassifyAdapter1 and ClassifyAdapter2; getShopType
	 * replaces their contents in place so the adapters see the change.
	 */
	private List<ProductType> fDatas = new ArrayList<ProductType>();
	private List<ProductType> sDatas = new ArrayList<ProductType>();
	/**
	 * Receives codes from the popup item listeners and runs on the looper of the thread that built
	 * it. Each code reloads page one with LISTVIEW_ACTION_INIT, which replaces the list instead of
	 * appending.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any selection closes the open popup before the reload starts.
			if (mPopWin != null) {
				mPopWin.dismiss();
			}
			if (msg.what == 0) {// 二级列表item点击
				// Codes 0 and 1 pass an empty orderby, which also clears the sort remembered in
				// mOrderby; the sort codes keep the current category.
				ActivitiesListActivity731.this.loadProData(mCurrentCate, "", vip,
						"", "", "", "", 1, lvProHandler,
						LISTVIEW_ACTION_INIT);
			} else if (msg.what == 1) {// 全部分类
				// Clearing the category here also makes later sort and footer loads unfiltered.
				mCurrentCate = "";
				ActivitiesListActivity731.this.loadProData("", "", vip, "", "",
						"", "", 1, lvProHandler, LISTVIEW_ACTION_INIT);
			} else if (msg.what == 11) {// 价格排序
				ActivitiesListActivity731.this.loadProData(mCurrentCate, "", vip,
						"Price", "", "", "", 1, lvProHandler,
						LISTVIEW_ACTION_INIT);
			} else if (msg.what == 22) {// 热门排序
				ActivitiesListActivity731.this.loadProData(mCurrentCate, "", vip, "hot",
						"", "", "", 1, lvProHandler, LISTVIEW_ACTION_INIT);
			} else if (msg.what == 33) {// 浏览排序
				ActivitiesListActivity731.this.loadProData(mCurrentCate, "", vip, "View",
						"", "", "", 1, lvProHandler, LISTVIEW_ACTION_INIT);
			}
		}
	};
	String title;
	private String vip;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_activitylist_listview731;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_activitylist_listview731);
		appContext = (AppContext) getApplication();
		self = this;
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		// The "act" extra must hold a decimal integer string; Integer.valueOf throws on null or
		// non-numeric text.
		go_value = Integer.valueOf(getIntent().getStringExtra("act"));
		mCurrentCate = getIntent().getStringExtra("cid");
		title = getIntent().getStringExtra("title");
		vip = getIntent().getStringExtra("vip");
		// Must run before the title is set, because it assigns mHeadTitle.
		initHeadView();
		if (StringUtils.isEmpty(title)) {
			mHeadTitle.setText("\u4ea7\u54c1\u5217\u8868");
		} else {
			mHeadTitle.setText(title + "");
		}
		initListView();
		initTypeView();
		// Created after initListView so the handler captures the built adapter, and before any
		// load so the worker thread has a target. The page size 20 matches the success code that
		// loadProData sends.
		lvProHandler = this.getLvHandler(mPullToRefreshView, adapter, 20);
		// With no category and no vip filter, the unfiltered first page loads only if datas is
		// still empty; otherwise the first page is fetched with the given filters.
		if (StringUtils.isEmpty(mCurrentCate) && StringUtils.isEmpty(vip)) {
			initListData();
		} else {
			loadProData(mCurrentCate, "", vip, "", "", "", "", mCurrentPage,
					lvProHandler, LISTVIEW_ACTION_INIT);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onTabReselect() {

	}

	/**
	 * 初始化头部视图
	 */
	private void initHeadView() {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (go_value == ShoppingCartActivity.GO_ShoppingCartActivity) {
					Intent intent = new Intent(self, ShoppingCartActivity.class);
					startActivity(intent);
					self.finish();
				} else
					self.finish();
			}
		});
	}

	public void initListView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mListView = (ListView) findViewById(R.id.listview);
		// Rows carry their ActivitiesBean as a tag on a TextView, either the row itself or its
		// item_title child; a row without a tag opens nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivitiesBean bean = null;
				if (view instanceof TextView) {
					bean = (ActivitiesBean) view.getTag();
				} else {
					TextView tv = (TextView) view
							.findViewById(R.id.item_title);
					bean = (ActivitiesBean) tv.getTag();
				}
				if (bean != null) {
					Intent mIntent = new Intent(self,
							ActivitiesDetailsActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("activities", bean);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			}
		});
		adapter = new ActivitiesListViewAdapter731(ActivitiesListActivity731.this,
				datas, R.layout.list_cell_activitys731);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滚动状态改变时
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			// 滚动时
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is allowed only while the first row is visible, so a downward
				// drag in the middle of the list scrolls instead of reloading.
				if (firstVisibleItem == 0) {
					mSwipeRefreshLayout.setEnabled(true);
				} else {
					mSwipeRefreshLayout.setEnabled(false);
				}
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	public void initTypeView() {
		ly_head = (LinearLayout) findViewById(R.id.ly_head);
		text_category = (TextView) findViewById(R.id.text_category);
		iv_price_status = (TextView) findViewById(R.id.tv_price);
		ll_category = (LinearLayout) findViewById(R.id.total_category);
		ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
		// Both header buttons share mylistener, which branches on the view ID.
		ll_category.setOnClickListener(mylistener);
		ll_sort.setOnClickListener(mylistener);
	}

	/***
	 * 初始化列表数据
	 */
	public void initListData() {
		// Skipped when rows already exist, so a second call does not reload over them; the vip
		// filter is sent empty.
		if (datas.isEmpty())
			loadProData(mCurrentCate, "", "", "", "", "", "", mCurrentPage,
					lvProHandler, LISTVIEW_ACTION_INIT);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page comes from lvProSumData, which grows by the message code 20 for each page
		// handled. After the first load it is 20, giving page 2. After one scroll load it is 40,
		// giving page 3.
		mCurrentPage = lvProSumData / 20 + 1;
		loadProData(mCurrentCate, "", vip, mOrderby, "", "", "", mCurrentPage,
				lvProHandler, LISTVIEW_ACTION_SCROLL);
		// The footer spinner closes at once; the fetched page arrives later through lvProHandler.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	private void loadProData(final String catalog, final String IsGenPre,
			final String IsVIPPre, final String orderby, final String key1,
			final String start_price, final String end_price,
			final int pageIndex, final Handler handler, final int action) {
		// Stored on the calling thread before the worker starts, so the next footer load repeats
		// this order.
		mOrderby = orderby;
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if (action == LISTVIEW_ACTION_REFRESH
						|| action == LISTVIEW_ACTION_SCROLL)
					isRefresh = true;
				try {
					ActivitiesBeanList list = appContext.getActivitiesBeanList(
							catalog, IsGenPre, IsVIPPre, pageIndex, orderby,
							key1, start_price, end_price, isRefresh);
					// Success reports 20 whatever the number of returned rows; getLvHandler
					// compares it with its page size and handleLvData adds it to lvProSumData.
					msg.what = 20;
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					// A failed fetch is reported as -1 with the exception as payload; getLvHandler
					// treats any negative code as an error.
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;
				// arg2 is the object type, and handleLvData acts only on type 1, an
				// ActivitiesBeanList.
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Runs on the UI thread through lvProHandler, which passes the message's what, obj, arg2 as
	 * objtype and arg1 as actiontype.
	 */
	private void handleLvData(int what, Object obj, int objtype, int actiontype) {
		switch (actiontype) {
		case LISTVIEW_ACTION_INIT:
		case LISTVIEW_ACTION_REFRESH:
		case LISTVIEW_ACTION_CHANGE_CATALOG:
			// Replacing loads stop the swipe spinner here; scroll loads leave it alone.
			executeOnLoadFinish();
			int newdata = 0;
			switch (objtype) {
			case 1:
				ActivitiesBeanList nlist = (ActivitiesBeanList) obj;
				// Resets the running count to 20, so the next footer load asks for page 2.
				lvProSumData = what;
				if (actiontype == LISTVIEW_ACTION_REFRESH) {
					if (datas.size() > 0) {
						for (ActivitiesBean news1 : nlist.getList()) {
							boolean b = false;
							for (ActivitiesBean news2 : datas) {
								if (news1.getId() == news2.getId()) {
									b = true;
									break;
								}
							}
							if (!b)
								newdata++;
						}
					}
				}
				// The page replaces the list contents in place, because the adapter holds this
				// same list object.
				datas.clear();
				datas.addAll(nlist.getList());
				// An empty result hides the list and shows the empty layout with NODATA. HIDE_LAYOUT
				// is used when there is data.
				if (nlist.getList().size() == 0) {
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
					mErrorLayout.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
				} else {
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
				}
				break;
			}
			break;
		case LISTVIEW_ACTION_SCROLL:
			switch (objtype) {
			case 1:
				ActivitiesBeanList list = (ActivitiesBeanList) obj;
				// Example: after an initial load lvProSumData is 20; this adds 20 to make 40, so
				// the next footer load requests page 3.
				lvProSumData += what;
				// A row is appended only when no loaded row has the same ACTID, checked by a
				// nested scan. Example: with ACTIDs 1, 2, 3 loaded and a page of 3, 4, only 4 is
				// appended.
				if (datas.size() > 0) {
					for (ActivitiesBean news3 : list.getList()) {
						boolean b = false;
						for (ActivitiesBean news4 : datas) {
							if (news3.getACTID() == news4.getACTID()) {
								b = true;
								break;
							}
						}
						if (!b)
							datas.add(news3);
					}
				} else {
					datas.addAll(list.getList());
				}
			}
			break;
		}
	}

	private Handler getLvHandler(final PullToRefreshView lv,
			final BaseAdapter adapter, final int pageSize) {
		return new Handler() {
			public void handleMessage(Message msg) {
				// Success codes run handleLvData and then notify the adapter; loadProData sends
				// 20, which equals pageSize here, so the second branch is the one taken.
				if (msg.what >= 0) {
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					if (msg.what < pageSize) {
						adapter.notifyDataSetChanged();
					} else if (msg.what == pageSize) {
						adapter.notifyDataSetChanged();
					}
				} else if (msg.arg1 != LISTVIEW_ACTION_SCROLL) {
					executeOnLoadFinish();
					if (datas.isEmpty()) {
						mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
				}
				adapter.getCount();
			}
		};
	}

	@Override
	public void onRefresh() {
		// The swipe layout stays disabled until executeOnLoadFinish re-enables it, either in
		// handleLvData or in the error path.
		setSwipeRefreshLoadingState();
		text_category.setText("\u5168\u90e8\u5206\u7c7b");
		// Refresh keeps the category, drops the sort and reloads page 1.
		loadProData(mCurrentCate, "", vip, "", "", "", "", 1, lvProHandler,
				LISTVIEW_ACTION_REFRESH);
	}

	public void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
	}

	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重复刷新
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	/**
	 * Initialized as a field, so it exists before initTypeView attaches it.
	 */
	private MyButtonListener mylistener = new MyButtonListener();

	@Override
	public void onClick(View arg0) {

	}

	public class MyButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.total_category:
				// The popup is built first so that cla1 exists when the result of getShopType
				// arrives and notifies it.
				showPopupWindowCate(ly_head.getWidth(), ly_head.getHeight());
				getShopType(1, 0);
				break;
			case R.id.ll_sort:
				showPopupWindowScort(ly_head.getWidth(), ly_head.getHeight(),
						getSortData());
				break;
			}
		}
	}

	private void showPopupWindowCate(int width, int height) {
		layout = (LinearLayout) LayoutInflater.from(ActivitiesListActivity731.this)
				.inflate(R.layout.popup_category, null);
		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		// The header row takes position 0 in rootList and stands for all categories, so real items
		// start at position 1.
		rootList.addHeaderView(LayoutInflater.from(self).inflate(
				R.layout.classify_item1, null));
		cla1 = new ClassifyAdapter1(AppContext.getInstance(), fDatas);
		rootList.setAdapter(cla1);
		cla1.notifyDataSetChanged();
		flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
		childList = (ListView) layout.findViewById(R.id.childcategory);
		cla2 = new ClassifyAdapter2(AppContext.getInstance(), sDatas);
		childList.setAdapter(cla2);
		flChild.setVisibility(View.INVISIBLE);
		// Sized to the header width and two thirds of its height, using integer division: a 90
		// pixel header gives 60.
		mPopWin = new PopupWindow(layout, width, height * 2 / 3, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(ll_category, 5, 1);
		mPopWin.update();
		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				iv_price_status.setText("\u6392\u5e8f\u65b9\u5f0f");
				// Position 0 selects all categories and clears the child list. Any other position
				// reads its item through the wrapping adapter, which allows for the header, makes
				// it the current category and fetches its children.
				if (position == 0) {
					text_category.setText("\u5168\u90e8\u5206\u7c7b");
					hander.sendEmptyMessage(1);
				} else {
					flChild.setVisibility(View.VISIBLE);
					ProductType bean = (ProductType) ((Adapter) parent
							.getAdapter()).getItem(position);
					text_category.setText(bean.getTypeName() + "");
					mCurrentCate = bean.getTypeID();
					// The category type ID must be numeric for Integer.valueOf.
					getShopType(2, Integer.valueOf(mCurrentCate));
				}
				if (position == 0) {
					cla2.clearData();
					cla1.notifyDataSetChanged();
				}
				// The data index is the position minus one because of the header, so the header
				// maps to -1.
				cla1.setSeclection(position - 1);
				cla1.notifyDataSetChanged();
			}
		});
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a child makes it the current category and sends code 0 to reload with
				// it.
				ProductType bean = (ProductType) ((Adapter) parent
						.getAdapter()).getItem(position);
				text_category.setText(bean.getTypeName() + "");
				mCurrentCate = bean.getTypeID();
				hander.sendEmptyMessage(0);
			}
		});
	}

	private void showPopupWindowScort(int width, int height,
			final List<ProductType> scortdata) {
		layout = (LinearLayout) LayoutInflater.from(ActivitiesListActivity731.this)
				.inflate(R.layout.popup_category, null);
		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		cla1 = new ClassifyAdapter1(AppContext.getInstance(), scortdata);
		rootList.setAdapter(cla1);
		cla1.notifyDataSetChanged();
		flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
		childList = (ListView) layout.findViewById(R.id.childcategory);
		flChild.setVisibility(View.INVISIBLE);
		Log.i("Log.i", "is null stat");
		mPopWin = new PopupWindow(layout, width, height * 2 / 3, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(ll_category, 5, 1);
		mPopWin.update();
		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a sort resets the category label, but mCurrentCate keeps its value and
				// still filters the reload.
				text_category.setText("\u5168\u90e8\u5206\u7c7b");
				ProductType bean = (ProductType) ((Adapter) parent
						.getAdapter()).getItem(position);
				// Type IDs 1, 2 and 3 come from getSortData and map to handler codes 11, 22 and
				// 33.
				if (bean.getTypeID().equals("1")) {
					iv_price_status.setText("\u4ef7\u683c\u6392\u5e8f");
					hander.sendEmptyMessage(11);
				} else if (bean.getTypeID().equals("2")) {
					iv_price_status.setText("\u70ed\u95e8\u6392\u5e8f");
					hander.sendEmptyMessage(22);
				} else if (bean.getTypeID().equals("3")) {
					iv_price_status.setText("\u9500\u91cf\u6392\u5e8f");
					hander.sendEmptyMessage(33);
				}
				// This popup has no header, so the position is the data index.
				cla1.setSeclection(position);
				Log.i("Log.i", "position-1== " + position);
				cla1.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Type 1 loads root categories into fDatas with parent ID "0"; any other type loads the
	 * children of pid into sDatas. The handler is created on the calling UI thread, so the list
	 * replacement and the adapter notification happen there.
	 */
	private void getShopType(final int type, final int pid) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					List<ProductType> l1 = (List<ProductType>) msg.obj;
					fDatas.clear();
					fDatas.addAll(l1);
					cla1.notifyDataSetChanged();
				} else if (msg.what == 2) {
					List<ProductType> l2 = (List<ProductType>) msg.obj;
					sDatas.clear();
					sDatas.addAll(l2);
					cla2.notifyDataSetChanged();
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				List<ProductType> list;
				if (type == 1) {
					msg.what = 1;
					list = ApiClient.getShopType(appContext, "0");
				} else {
					msg.what = 2;
					list = ApiClient.getShopType(appContext,
							String.valueOf(pid));
				}
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Builds the three fixed sort options, whose type IDs are what showPopupWindowScort matches
	 * on.
	 */
	private List<ProductType> getSortData() {
		ArrayList<ProductType> data = new ArrayList<ProductType>();
		ProductType pt = new ProductType();
		pt.setTypeName("\u4ef7\u683c\u6392\u5e8f");
		pt.setTypeID("1");
		data.add(pt);
		ProductType pt2 = new ProductType();
		pt2.setTypeName("\u70ed\u95e8\u6392\u5e8f");
		pt2.setTypeID("2");
		data.add(pt2);
		ProductType pt3 = new ProductType();
		pt3.setTypeName("\u9500\u91cf\u6392\u5e8f");
		pt3.setTypeID("3");
		data.add(pt3);
		return data;
	}

	/**
	 * Acts only when AppContext.get returns true for KEY_DOUBLE_CLICK_EXIT, and then behaves like
	 * the back button. The event is still passed to the superclass afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否退出
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			if (go_value == ShoppingCartActivity.GO_ShoppingCartActivity) {
				Intent intent = new Intent(self, ShoppingCartActivity.class);
				startActivity(intent);
				self.finish();
			} else
				self.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty; the list uses the anonymous scroll listener set in initListView.
	 */
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	/**
	 * Empty; row clicks go to the anonymous listener set in initListView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
}
