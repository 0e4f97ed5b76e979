/*
 * Shows a product category browser: a list of parent categories, a grid of their children, and a
 * search box. On the first onCreateView, initView wires the search box and, when the network is
 * up, initListView requests the parent list with id 0 and the children of id 49 through
 * BJY12Api.Pclass. Each request has its own response handler. Each handler passes the response
 * bytes to its own AsyncTask, which parses them off the main thread and then replaces the contents
 * of lvParentData or lvSonData, the lists backing the two adapters. Tapping a parent requests its
 * children, while tapping a child or submitting a search opens a web page activity with a URL
 * built on ApiHttpClient.WAP_URL.
 */
package com.galvavan.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.R;
import com.galvavan.app.adapter.PclassParentAdapter;
import com.galvavan.app.adapter.PclassSonAdapter;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseFragment;
import com.galvavan.app.bean.ListEntity;
import com.galvavan.app.bean.MyInviteBeanList;
import com.galvavan.app.bean.PclassBean;
import com.galvavan.app.bean.PclassBeanList;
import com.galvavan.app.ui.ProductDetailsWapActivity;
import com.galvavan.app.ui.ProductListWapActivity;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.util.WebviewUtil;
import com.galvavan.app.widget.PClassGridView;
import com.galvavan.app.widget.PClassListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ProductClassNativeFragment extends BaseFragment {

	private static final int SENDPARENTDATA = 1;
	private static final int SENDSONDATA = 2;
    /**
     * Set in onCreate and cleared once the first onCreateView has bound the views and run
     * initView. A later onCreateView on the same instance therefore returns the cached view
     * without binding or wiring it again.
     */
    protected boolean isFlag = false;
	/**
	 * Kept across onCreateView calls, so the inflated hierarchy and the fields bound to it are
	 * reused rather than inflated again.
	 */
	private View rootView;
	@InjectView(R.id.et_psearch)  EditText etSearch;
	@InjectView(R.id.ivClearTextP)  ImageView ivClearText;
	@InjectView(R.id.parentlist)  PClassListView parentlist;
	@InjectView(R.id.sonlist)  PClassGridView sonlist;

	@InjectView(R.id.error_layout)
	protected EmptyLayout mEmptyLayout;
	@InjectView(R.id.ll_pcalssview)
	protected LinearLayout ll_pcalssview;

	protected PclassParentAdapter mParentAdapter;
	protected PclassSonAdapter mSonAdapter;

	/**
	 * Both lists are passed to the adapters when those are built. Parse results are written into
	 * these same list objects (clear, then addAll) rather than replacing them, so an adapter that
	 * keeps the reference sees the new items once notified.
	 */
	private List<PclassBean> lvParentData = new ArrayList<>();
	private List<PclassBean> lvSonData = new ArrayList<>();
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        isFlag = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_productclassnative, container, false);
		}
		// A cached rootView may still be attached to a container from an earlier creation. An
		// Android view can have only one parent, so it is detached before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
        if(isFlag) {
            ButterKnife.inject(this, rootView);
            initView(rootView);
            isFlag = false;
        }
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initView(View view) {
		// Both init methods dereference the injected fields, so they must run after
		// ButterKnife.inject.
		initSearch();
		initEmptyLayout();
	}
	/**
	 * Picks between the network-error state and loading plus initListView from the current
	 * connectivity. It then installs a retry click handler that repeats the same check.
	 */
	public void initEmptyLayout(){
		if (!WebviewUtil.isNetworkConnected(getActivity())) {
			ll_pcalssview.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}else{
			ll_pcalssview.setVisibility(View.VISIBLE);
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			initListView();
		}
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loading is set first so a tap gives feedback. When the device is still offline
				// it is replaced straight away by NETWORK_ERROR. A retry while online calls
				// initListView again, which re-sends both requests and reuses the existing
				// adapters.
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				if (!WebviewUtil.isNetworkConnected(getActivity())) {
					ll_pcalssview.setVisibility(View.GONE);
					mEmptyLayout.setVisibility(View.VISIBLE);
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				}else{
					ll_pcalssview.setVisibility(View.VISIBLE);
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					initListView();
				}
			}
		});
	}
	public void initSearch() {
		ivClearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清除text内容
				etSearch.setText("");
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@Override
			public void afterTextChanged(final Editable s) {
				String content = etSearch.getText().toString();
				// The clear button is shown only while there is text. INVISIBLE keeps its layout
				// space, so the field does not shift when it appears.
				if ("".equals(content)) {
					ivClearText.setVisibility(View.INVISIBLE);
				} else {
					ivClearText.setVisibility(View.VISIBLE);
				}
				if (content.length() > 1) {
				}
			}

		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// A search starts on IME_ACTION_SEARCH, with or without a KeyEvent, or on the key
				// down of actionId 0 with a KeyEvent; its key up is consumed without a search.
				// Returning true consumes the action.
				if (actionId == 0 && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == 0 && event != null)) {
					// The search text becomes the key parameter. For example, typing shoes gives
					// WAP_URL + "activities/list?key=shoes", which is passed as the url extra.
					String murl = ApiHttpClient.WAP_URL +"activities/list?key="+etSearch.getText().toString();
					Intent intent = new Intent(getActivity(), ProductListWapActivity.class);
					intent.putExtra("url", ""+murl);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
					flag = true;
				}
				return flag;
			}
		});
	}

	/**
	 * 初始化
	 */
	public void initListView() {
		// Both requests only start here. Their handlers deliver later, so by then mParentAdapter
		// and mSonAdapter, which the load-success methods dereference, have been set below.
		sendRequestParentListData();
		sendRequestSonListData(49);
		// Adapters are created once and reused on retry, so the same backing lists stay attached.
		if(mParentAdapter!= null){
			parentlist.setAdapter(mParentAdapter);
		}else{
			mParentAdapter = getParentListAdapter();
			parentlist.setAdapter(mParentAdapter);
		}
		if(mSonAdapter!= null){
			sonlist.setAdapter(mSonAdapter);
		}else{
			mSonAdapter = getSonListAdapter();
			sonlist.setAdapter(mSonAdapter);
		}
		// Row 0 is marked selected before any parent data has arrived.
		mParentAdapter.setSelectedPosition(0);
		parentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				if (arg0.getAdapter() == mParentAdapter) {
					PclassBean mModel = null;
					// The PclassBean is read from the tag of the row view or of its item_title
					// child. A row whose tag is null is ignored.
					if (view instanceof TextView) {
						mModel = (PclassBean) view.getTag();
					} else {
						TextView tv = (TextView) view.findViewById(R.id.item_title);
						mModel = (PclassBean) tv.getTag();
					}
					if (mModel != null) {
						// The selection is updated and the list invalidated so rows redraw their
						// highlight. Then the children of the tapped parent are requested; for
						// example, a PCID of 12 calls Pclass(12, mSonHandler), and the grid is
						// refilled once that response is parsed.
						mParentAdapter.setSelectedPosition(position);
						mParentAdapter.notifyDataSetInvalidated();
						int pcid = mModel.getPCID();
						sendRequestSonListData(pcid);
					}
				}
			}
		});
		sonlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				if (arg0.getAdapter() == mSonAdapter) {
					PclassBean mModel = null;
					if (view instanceof TextView) {
						mModel = (PclassBean) view.getTag();
					} else {
						TextView tv = (TextView) view.findViewById(R.id.item_title);
						mModel = (PclassBean) tv.getTag();
					}
					if (mModel != null) {
						Intent intent = new Intent(getActivity(), ProductDetailsWapActivity.class);
						// For example, a child with PCID 7 opens WAP_URL +
						// "Activities/List?pclassid=7".
						intent.putExtra("url", ApiHttpClient.WAP_URL +"Activities/List?pclassid="+mModel.getPCID());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 请求ParentList数据
	 */
	public void sendRequestParentListData() {
		// The parent list is requested with id 0, and its response goes to mHandler.
		BJY12Api.Pclass(0, mHandler);
	}

	/**
	 * Receives the parent-list response, and on success hands the raw bytes to a new ParserTask.
	 */
	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			executeParserTask(responseBytes);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Either request failing sets NODATA on the shared empty layout.
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
		}
	};

	/**
	 * 请求SonList数据
	 */
	public void sendRequestSonListData(int parendId) {
		// Uses the same endpoint as the parent request, with the given parent id, and routes the
		// response to mSonHandler.
		BJY12Api.Pclass(parendId,mSonHandler);
	}

	protected AsyncHttpResponseHandler mSonHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			executeSonParserTask(responseBytes);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
		}
	};

	public PclassParentAdapter getParentListAdapter(){
		return new PclassParentAdapter(getActivity(),lvParentData, R.layout.list_cell_pcalssparent);
	}

	public PclassSonAdapter getSonListAdapter(){
		return new PclassSonAdapter(getActivity(),lvSonData, R.layout.list_cell_pclassson);
	}

	private  ParserTask mParserTask;
	/**
	 * A parse still running for an earlier response is cancelled first. A cancelled AsyncTask
	 * skips onPostExecute, so its result never overwrites the newer one.
	 */
	private void executeParserTask(byte[] data) {
		cancelParserTask();
		mParserTask = new ParserTask(data);
		mParserTask.execute();
	}

	/**
	 * A NullPointerException from PclassBeanList.parseList yields an empty PclassBeanList instead.
	 * Any other exception propagates to the calling task.
	 */
	public PclassBeanList parseList(InputStream is) throws Exception {
		PclassBeanList list = null;
		try {
			list = PclassBeanList.parseList(is);
		} catch (NullPointerException e) {
			list = new PclassBeanList();
		}
		return list;
	}

	/**
	 * Null becomes an empty list, so a failed parse empties the parent column instead of leaving
	 * the old rows.
	 */
	protected void executeOnLoadDataSuccess(List<PclassBean> data) {
		if (data == null) {
			data = new ArrayList<PclassBean>();
		}
		lvParentData.clear();
		lvParentData.addAll(data);
		mParentAdapter.notifyDataSetChanged();
	}
	private void cancelParserTask() {
		if (mParserTask != null) {
			mParserTask.cancel(true);
			mParserTask = null;
		}
	}

	/**
	 * Runs the parse on a background thread and applies the result on the main thread in
	 * onPostExecute. If parsing throws, list is never assigned and stays null, which
	 * executeOnLoadDataSuccess turns into an empty column.
	 */
	class ParserTask extends AsyncTask<Void, Void, String> {

		private final byte[] reponseData;
		private boolean parserError;
		private List<PclassBean> list;

		public ParserTask(byte[] data) {
			this.reponseData = data;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				ListEntity<PclassBean> data = parseList(new ByteArrayInputStream(reponseData));
				list = data.getList();
				if (list == null) {
					PclassBeanList.parseList(reponseData);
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
			executeOnLoadDataSuccess(list);
		}
	}


	private SonParserTask mSonParserTask;
	private void executeSonParserTask(byte[] data) {
		cancelSonParserTask();
		mSonParserTask = new SonParserTask(data);
		mSonParserTask.execute();
	}
	private void cancelSonParserTask() {
		if (mSonParserTask != null) {
			mSonParserTask.cancel(true);
			mSonParserTask = null;
		}
	}
	/**
	 * Works like ParserTask but for the child grid. Its result goes to
	 * sonexecuteOnLoadDataSuccess, and the empty layout is hidden.
	 */
	class SonParserTask extends AsyncTask<Void, Void, String> {

		private final byte[] reponseData;
		private boolean parserError;
		private List<PclassBean> list;

		public SonParserTask(byte[] data) {
			this.reponseData = data;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				ListEntity<PclassBean> data = parseList(new ByteArrayInputStream(reponseData));
				list = data.getList();
				if (list == null) {
					MyInviteBeanList.parseList(reponseData);
				}
			} catch (Exception e) {
				e.printStackTrace();
				parserError = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// HIDE_LAYOUT is set on every child-parse result, including an empty one. The first
			// successful child load therefore always sets it.
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			super.onPostExecute(result);
			sonexecuteOnLoadDataSuccess(list);
		}
	}
	/**
	 * Same as executeOnLoadDataSuccess but for the child grid: null becomes empty, and lvSonData
	 * is refilled in place.
	 */
	protected void sonexecuteOnLoadDataSuccess(List<PclassBean> data) {
		if (data == null) {
			data = new ArrayList<PclassBean>();
		}
		lvSonData.clear();
		lvSonData.addAll(data);
		mSonAdapter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id){
			case R.id.plist_head_back:
				getActivity().finish();
				break;
			default:
				break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking under this name. It pairs with onPageEnd in onPause, so the two
		// strings must stay identical.
		MobclickAgent.onPageStart("ProductClassNativeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProductClassNativeFragment");
	}
}
