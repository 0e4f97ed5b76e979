/*
 * Shows the signed-in user's addresses in a pull-to-refresh list. initView binds the views, wires
 * the listeners and creates an adapter over lvData. It then calls sendRequestData, which reads the
 * uid from the app properties and asks the remote API, with mHandler as the callback. A successful
 * response goes to ParserTask, which parses it off the main thread, then replaces the contents of
 * lvData on the main thread and ends the load. mState is 1 while a reload is running and goes back
 * to 0 when the load finishes, so onRefresh ignores pulls in between. The header text and the
 * footer row both open UserAddressAddActivity with a blank address.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.adapter.UserAddressAdapter;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.ListEntity;
import com.galvavan.app.bean.Result;
import com.galvavan.app.bean.UserAddressBean;
import com.galvavan.app.bean.UserAddressBeanList;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserAddressActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	protected static final String TAG = UserAddressActivity.class.getSimpleName();
	@InjectView(R.id.swiperefreshlayout)
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.listview)
	protected ListView mListView;
	@InjectView(R.id.error_layout)
	protected EmptyLayout mErrorLayout;

	/**
	 * -1 means nothing is stored; any other value is applied at the end of initView and overrides
	 * the layout state set just before it.
	 */
	protected int mStoreEmptyState = -1;
	private ParserTask mParserTask;

	protected UserAddressAdapter mAdapter;
	protected Result mResult;

	/**
	 * Static, so it refers to the most recently initialized instance; it serves as the Context for
	 * the adapter and for onClick.
	 */
	public static UserAddressActivity self;

		@Override
	protected int getLayoutId(){

		return R.layout.admin_useraddress_list;
	}
	
	private void initHeadView(String title){

		final TextView view = (TextView) findViewById(R.id.default_head_title);
		
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		mrefresh.setOnClickListener(this);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
	    mback.setVisibility(View.VISIBLE);
	    mback.setOnClickListener(this);
	    
	    TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
	    // Tapping this text opens the add screen through the default_head_tv case in onClick.
	    default_head_tv.setText("新建");
	    default_head_tv.setVisibility(View.VISIBLE);
	    default_head_tv.setOnClickListener(this);        

	}

	@Override
	public void initView() {

		self = this;
		// Must run before any of the injected fields below is used; it fills them through the
		// generated injector.
		ButterKnife.inject(this);
		initData();
		initHeadView("地址管理");
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);

		// Tapping the error layout retries; setting mState to 1 makes onSuccess call
		// onRefreshNetworkSuccess.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mState = 1;
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendRequestData();
			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		if (mAdapter != null) {
			// 如果已经加载过一次了，就无须再加载了
			mListView.setAdapter(mAdapter);
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		} else {
			// requestDataIfViewCreated returns true here, so the first load always starts with the
			// loading layout and mState 0.
			mAdapter = getListAdapter();
			mListView.setAdapter(mAdapter);
			if (requestDataIfViewCreated()) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				mState = 0;
				sendRequestData();
			} else {
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}
		}

		if (mStoreEmptyState != -1)
			mErrorLayout.setErrorType(mStoreEmptyState);
		
		initFooterView();
	}
	RelativeLayout rl_add;
	public void initFooterView(){
		// The footer is inflated with no parent, added as a selectable row, then hidden with GONE.
		View footView = LayoutInflater.from(this).inflate(
				R.layout.admin_useraddress_list_footer, null);
		mListView.addFooterView(footView, null, true);
		rl_add=(RelativeLayout)findViewById(R.id.rl_adduseraddress);
		rl_add.setOnClickListener(this);
		footView.setVisibility(View.GONE);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onDestroy() {
		// Cancelled before super so that a parse finishing later does not reach onPostExecute,
		// which would update the list and views of a destroyed activity.
		cancelParserTask();
		super.onDestroy();
	}
	@Override
	public void onRefresh() {

		// A reload already in flight turns further pulls into no-ops until executeOnLoadFinish
		// resets mState to 0.
		if (mState == 1) {
			return;
		}
		// 设置顶部正在刷新
		mListView.setSelection(0);
		// This also disables the layout; setSwipeRefreshLoadedState enables it again.
		setSwipeRefreshLoadingState();
		mState = 1;
		sendRequestData();

	}

	protected boolean requestDataIfViewCreated() {
		return true;
	}

	private int uid = 0;
	/**
	 * Shared with the adapter: each load clears and refills this same list and then notifies the
	 * adapter, instead of replacing the list.
	 */
	private List<UserAddressBean> lvData = new ArrayList<UserAddressBean>();

	public UserAddressAdapter getListAdapter() {
		return new UserAddressAdapter(self, R.layout.list_cell_useradderss,
				lvData);
	}

	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
 
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

			// The load is not finished here; ParserTask calls executeOnLoadFinish once parsing
			// ends.
			if (mState == 1) {
				onRefreshNetworkSuccess();
			}
			executeParserTask(responseBytes);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
				Throwable error) {
			// Failure shows the error layout and ends the load, so pull-to-refresh works again.
			executeOnLoadDataError(null);
			executeOnLoadFinish();
		}

	};

	protected void onRefreshNetworkSuccess() {
	}

	/**
	 * A NullPointerException from UserAddressBeanList.parseList yields an empty list; any other
	 * exception goes on to the caller.
	 */
	public UserAddressBeanList parseList(InputStream is) throws Exception {
		UserAddressBeanList data = null;
		try {
			data = UserAddressBeanList.parseList(is);
		} catch (NullPointerException e) {
			data = new UserAddressBeanList();
		}

		return data;
	}

	/**
	 * Throws ClassCastException if seri is not a UserAddressBeanList.
	 */
	public ListEntity<UserAddressBean> readList(Serializable seri) {
		return ((UserAddressBeanList) seri);
	}

	public void sendRequestData() {
		// Integer.valueOf throws NumberFormatException if the user.uid property is null or not
		// numeric.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		BJY12Api.UserAddressBeanList(uid, mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * A null list becomes an empty one, so a failed parse empties the shown addresses.
	 */
	protected void executeOnLoadDataSuccess(List<UserAddressBean> data) {
		if (data == null) {
			data = new ArrayList<UserAddressBean>();
		}
		// A toast appears only when mResult is set and reports not OK.
		if(mResult != null && !mResult.OK())
			AppContext.showToast(mResult.getErrorMessage());
		
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		lvData.clear();
		lvData.addAll(data);
		mAdapter.notifyDataSetChanged();
	}

	protected boolean needShowEmptyNoData() {
		return true;
	}

	protected void executeOnLoadDataError(String error) {
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
	}

	/**
	 * Runs at the end of every load, whether it succeeded or failed, so the swipe gesture and
	 * mState are always restored.
	 */
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		mState = 0;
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

	private void executeParserTask(byte[] data) {
		// A newer response cancels any parse still running, so only the latest response updates
		// the list.
		cancelParserTask();
		mParserTask = new ParserTask(data);
		mParserTask.execute();
	}

	private void cancelParserTask() {
		if (mParserTask != null) {
			mParserTask.cancel(true);
			mParserTask = null;
		}
	}

	class ParserTask extends AsyncTask<Void, Void, String> {

		private final byte[] reponseData;
		private boolean parserError;
		private List<UserAddressBean> list;

		public ParserTask(byte[] data) {
			this.reponseData = data;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				ListEntity<UserAddressBean> data = parseList(new ByteArrayInputStream(
						reponseData));
				// If parsing throws, list stays null, and onPostExecute then clears the displayed
				// list.
				list = data.getList();
				if (list == null) {
					UserAddressBeanList.parseList(reponseData);
				}
			} catch (Exception e) {
				e.printStackTrace();
				parserError = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground, including after a parse error, and
			// always ends the load.
			executeOnLoadDataSuccess(list);
			executeOnLoadFinish();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The footer row and the header text build the same intent: a blank UserAddressBean under
		// "useraddress" and add_edit "0".
		case R.id.rl_adduseraddress:
			Intent intent = new Intent();
			intent.setClass(self, UserAddressAddActivity.class);
			UserAddressBean useraddress = new UserAddressBean();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("useraddress", useraddress);
			intent.putExtra("add_edit", "0");
			intent.putExtras(mBundle);
		
			self.startActivity(intent);
			break;
		case R.id.default_returnButton:
			self.finish();
			break;
		case R.id.default_head_tv:
			Intent intents = new Intent();
			intents.setClass(self, UserAddressAddActivity.class);
			UserAddressBean useraddresss = new UserAddressBean();
			Bundle mBundles = new Bundle();
			mBundles.putSerializable("useraddress", useraddresss);
			intents.putExtra("add_edit", "0");
			intents.putExtras(mBundles);
		
			self.startActivity(intents);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Page timing starts here and ends in onPause, so the two calls stay paired.
		MobclickAgent.onPageStart("UserAddressActivity");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("UserAddressActivity");
		MobclickAgent.onPause(this);
	}
}
