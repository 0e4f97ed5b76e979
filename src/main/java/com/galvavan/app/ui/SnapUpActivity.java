/*
 * Shows a pull-to-refresh list of activity entries loaded through AppContext.getSnapUpList and
 * opens SnapUpDetailsActivity for a tapped entry. Server time and list data are fetched on
 * separate Threads that post to the shared handler: what 3 carries a time string handed to
 * SnapUpListAdapter, what 1 the list, what 2 an AppException. The inherited mState flag is set to
 * 1 while a refresh runs and reset to 0 by executeOnLoadFinish, which keeps onRefresh from
 * stacking requests. requestData chooses between readCacheData and a network request from
 * connectivity, an existing cache entry and the refresh flag.
 */
package com.galvavan.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.R;
import com.galvavan.app.adapter.SnapUpListAdapter;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.ActivitiesBeanList;
import com.galvavan.app.cache.CacheManager;
import com.galvavan.app.interf.OnTabReselectListener;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.ui.snapup.SnapUpDetailsActivity;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.TDevice;
import com.galvavan.app.util.TimeZoneUtil;
import com.galvavan.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SnapUpActivity extends BaseActivity implements OnTabReselectListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	protected static final String TAG = SnapUpActivity.class.getSimpleName();

	/**
	 * getCacheKey appends nothing, so this prefix is the whole key and all list data share one
	 * cache entry.
	 */
	private static final String CACHE_KEY_PREFIX = "snapuplist_";

	private Activity aty;
	private List<ActivitiesBean> snapUpList = new ArrayList<ActivitiesBean>();
	private SnapUpListAdapter mAdapter;
	private AppContext appContext;
	private ListView mListView;
	public EmptyLayout mErrorLayout;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * -1 means no stored state; any other value overrides the error layout state at the end of
	 * initTJACView.
	 */
	public int mStoreEmptyState = -1;
	private long mServerTime;
	TextView mHeadTitle;
	ImageView mback;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_snapuplistview;
	}

	@Override
	public void initView() {
		appContext = (AppContext) this.getApplication();
		aty = this;
		initHeadView("活动");
		// The time request and the list request started in initTJACView run on separate threads;
		// no order between their replies is enforced.
		GetServerTime();
		initTJACView();
		// Display size and density are only logged.
		DisplayMetrics metric = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(metric);   
		int width = metric.widthPixels;  // 屏幕宽度（像素）   
		int height = metric.heightPixels;  // 屏幕高度（像素）   
		float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）   
		int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）   
		Log.i("Log.i", "== "+width+"x"+height+"  densityDpi== "+densityDpi+" == "+density);
		if (!Util.isNetWorkAvailable()) {
			Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 生成默认头部
	 * 
	 */
	private void initHeadView(String title) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);

		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);

		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.GONE);

	}

	@Override
	public void initData() {

	}

	@Override
	public void onTabReselect() {

	}

	/**
	 * 覆写Handler类中handleMessage方法,接收从子线程发送过来的消息
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Runs for every message, including the server-time reply and -1 failures, so the
			// spinner is cleared and mState reset by whichever thread answers first.
			executeOnLoadFinish();
			if (msg.what == 1) {
				ActivitiesBeanList date = (ActivitiesBeanList) msg.obj;
				if (date != null) {
					// Adapter and backing list are cleared before refilling, so each successful
					// load replaces the rows; a null result leaves the old rows shown.
					mAdapter.clear();
					snapUpList.clear();
					snapUpList.addAll(date.getList());
					
					mAdapter.addData(snapUpList);
					// An empty list hides the swipe layout too, so pull-to-refresh is unavailable
					// and retrying goes through tapping the error layout.
					if (date.getList().size() == 0) {
						mErrorLayout.setErrorType(EmptyLayout.NODATA);
						mErrorLayout.setVisibility(View.VISIBLE);
						mSwipeRefreshLayout.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					} else {
						mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						mSwipeRefreshLayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.VISIBLE);
					}
				}
			}else if(msg.what ==2){
				executeOnLoadDataError(null);
			}else if(msg.what ==3){
				String value = (String) msg.obj;
				// Parsed with the "yyyy-MM-dd HH:mm:ss" pattern and pushed through the adapter's
				// static setter, so every row uses the same value.
				mServerTime = TimeZoneUtil.stringToLong(value, "yyyy-MM-dd HH:mm:ss");
				SnapUpListAdapter.setmServerTime(mServerTime);
				
				Log.e("snapup","=====系统时间1====="+mServerTime);
			}
		}
	};

	public void initTJACView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mListView = (ListView) findViewById(R.id.listview);
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);

		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks a load in progress and calls requestData(true), which skips the cache
				// unless the device is offline.
				mState = 1;
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				requestData(true);
			}
		});

		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);

		// On the first call mAdapter is null, so an adapter is created and a load runs with
		// refresh false and the loading state shown.
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}else {
			mAdapter = getListAdapter();
			mListView.setAdapter(mAdapter);
			if (requestDataIfViewCreated()) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				mState = 0;
				requestData(false);
			} else {
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}
		}
		if (mStoreEmptyState != -1)
			mErrorLayout.setErrorType(mStoreEmptyState);
	}

	public SnapUpListAdapter getListAdapter() {
		return new SnapUpListAdapter();
	}

	private String getCacheKey() {
		return new StringBuilder(getCacheKeyPrefix()).toString();
	}

	public boolean needAutoRefresh() {
		return true;
	}

	public boolean requestDataIfViewCreated() {
		return true;
	}

	public void requestData(boolean refresh) {
		String key = getCacheKey();
		if (isReadCacheData(refresh)) {
			readCacheData(key);
		} else {
			sendRequestData();
		}
	}

	public boolean isReadCacheData(boolean refresh) {
		String key = getCacheKey();
		// Examples: offline gives true whatever the cache; online with a cached entry and refresh
		// false gives true; online with refresh true always goes to the network.
		return !TDevice.hasInternet() || (CacheManager.isExistDataCache(this, key) && !refresh);
	}

	private boolean onTimeRefresh() {
		String lastRefreshTime = AppContext.getLastRefreshTime(getCacheKey());
		String currTime = StringUtils.getCurTimeStr();
		long diff = StringUtils.calDateDifferent(lastRefreshTime, currTime);
		// Auto refresh is due only when needAutoRefresh is true and the difference from
		// calDateDifferent exceeds getAutoRefreshTime.
		return needAutoRefresh() && diff > getAutoRefreshTime();
	}

	public long getAutoRefreshTime() {
		// 60 × 60 × 12 = 43200, computed in long arithmetic.
		return 60L * 60L * 12L;
	}

	public void sendRequestData() {
		// Always passes true to getSnapUpData, whatever refresh value reached requestData.
		getSnapUpData(true);
	}

	private void readCacheData(String cacheKey) {
	}

	public String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	public void onRefreshNetworkSuccess() {
	}

	/**
	 * 加载数据出错需要做的事，请重写相关逻辑
	 */
	public void executeOnLoadDataError(String error) {
		// Without a cache entry the error layout shows NETWORK_ERROR; with one it is hidden, the
		// adapter state is set to 5 and the list is redrawn.
		if (!CacheManager.isExistDataCache(this, getCacheKey()))
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		else {
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mAdapter.setState(5);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 数据加载结束后需要做的事，请重写相关逻辑
	 */
	public void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		mState = 0;
	}

	/**
	 * 设置顶部正在加载的状态
	 */
	private void setSwipeRefreshLoadingState() {
		// The null checks let these run before initTJACView has looked the layout up; disabling
		// the layout blocks another pull until the loaded state re-enables it.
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

	public boolean needShowEmptyNoData() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent's adapter and is passed to the details screen as the
		// serializable extra "activities".
		ActivitiesBean bean = (ActivitiesBean) ((Adapter) parent.getAdapter()).getItem(position);
		if (bean != null) {
			Intent mIntent = new Intent(aty, SnapUpDetailsActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("activities", bean);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}

	@Override
	public void onRefresh() {
		// A load is already running (mState 1), so a second pull is ignored.
		if (mState == 1) {
			return;
		}

		GetServerTime();
		mListView.setSelection(0);
		
		setSwipeRefreshLoadingState();
		mState = 1;
		// With refresh false an existing cache entry sends this through readCacheData rather than
		// the network.
		requestData(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * 获取当前服务器时间
	 * 
	 */
	public void  GetServerTime() {

		new Thread() {
			public void run() {
				Message msg = new Message();
				String value = null;
				try {
					// On exception message -1 is sent with a null value; the handler then only
					// runs executeOnLoadFinish and mServerTime keeps its old value.
					value = ApiClient.GetServerTime(AppContext.getInstance());
					msg.what = 3;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = value;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void getSnapUpData(final boolean isRefresh) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				ActivitiesBeanList list = null;
				try {
					// Only AppException is caught, as message 2; a normal return posts message 1
					// even when the list is null.
					list = appContext.getSnapUpList(isRefresh);
					msg.what = 1;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = 2;
				}
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
