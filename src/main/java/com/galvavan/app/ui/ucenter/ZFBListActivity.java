/*
 * Lists the signed-in user's wallet entries whose code is "ZFB" in a pull-to-refresh ListView.
 * initView binds the views and sends the first request. The HTTP handler hands the response bytes
 * to a ParserTask, which parses them off the main thread; its onPostExecute refills lvData, the
 * list the adapter shows, and then ends the loading state. mState works as a busy flag: a pull or
 * a retry tap sets it to 1, and executeOnLoadFinish sets it back to 0. Tapping a row either
 * returns the chosen entry to the withdrawal screen or opens its detail screen, depending on the
 * "value" extra.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.adapter.AdminMyZFBBankListAdapter;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.MyWalletBankBean;
import com.galvavan.app.bean.MyWalletBean;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包支付宝列表
 */
public class ZFBListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @InjectView(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.listview)
    protected ListView mListView;

    @InjectView(R.id.error_layout)
    protected EmptyLayout mErrorLayout;

    /**
     * -1 means no stored state. Any other value is applied to mErrorLayout as the last step of
     * initView, overriding the state chosen there.
     */
    protected int mStoreEmptyState = -1;

    protected com.galvavan.app.bean.Result mResult;

    private String value;

    /**
     * Set to the current instance in initView. The adapter, the intents and the finish calls go
     * through it, so it refers to the most recently initialised instance.
     */
    public static ZFBListActivity  self;

    protected AdminMyZFBBankListAdapter mAdapter;

    /**
     * Holds at most one task: executeParserTask cancels the previous one before starting another.
     */
    private ParserTask mParserTask;

    private int uid;

    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place,
     * followed by notifyDataSetChanged.
     */
    private List<MyWalletBankBean> lvData = new ArrayList<MyWalletBankBean>();

    /**
     * Hides the two unused header buttons and shows the back arrow and the "添加" text, both routed
     * to onClick below.
     */
    private void initHeadView(String title) {

        TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(title);
        ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
        mrefresh.setVisibility(View.GONE);
        ImageView headcut = (ImageView) findViewById(R.id.headcut);
        headcut.setVisibility(View.GONE);

        ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        mback.setOnClickListener(this);

        TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
        default_head_tv.setVisibility(View.VISIBLE);
        default_head_tv.setText("添加");
        default_head_tv.setOnClickListener(this);

    }

    @Override
    public void initView() {
        // self must be set before getListAdapter runs further down, because the adapter is built
        // with it.
        self = this;
        // Binding has to happen before any of the injected fields are touched on the following
        // lines.
        ButterKnife.inject(this);
        initData();
        initHeadView("我的支付宝");
        value = getIntent().getStringExtra("value");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // A retry tap sets mState to 1, so a pull-to-refresh during that load is ignored by
        // onRefresh.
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
        // On first creation mAdapter is null, so the else branch builds it over lvData. Because
        // requestDataIfViewCreated returns true, it then shows the loading state and sends the
        // request.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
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
        if (mStoreEmptyState != -1) {
            mErrorLayout.setErrorType(mStoreEmptyState);
        }
    }

    @Override
    public void initData() {
    }

    @Override
	public void onDestroy() {
		cancelParserTask();
		super.onDestroy();
	}

    @Override
    public void onRefresh() {
        // Ignores a pull while a load flagged with 1 is still in progress.
        if (mState == 1) {
            return;
        }
        // set state to pull to refresh
        mListView.setSelection(0);
        setSwipeRefreshLoadingState();
        mState = 1;
        sendRequestData();
    }

    protected boolean requestDataIfViewCreated() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.admin_bank_list;
    }

    public AdminMyZFBBankListAdapter getListAdapter() {

        return  new AdminMyZFBBankListAdapter(self,lvData);
    }

    /**
     * A NullPointerException from parsing yields an empty MyWalletBean. Other exceptions propagate
     * to ParserTask, which then leaves its result null.
     */
    public MyWalletBean parseList(InputStream is) throws Exception {

        final MyWalletBean list;
        try {
            list = MyWalletBean.parse(is);
        } catch (NullPointerException e) {
            return new MyWalletBean();
        }
        return  list;
    }
    protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

        // State is not reset here; that happens in ParserTask.onPostExecute once parsing
        // completes.
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            if (mState == 1) {
                onRefreshNetworkSuccess();
            }
            executeParserTask(responseBytes);
        }

        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
            // Shows the network error layout, stops the spinner and sets mState back to 0, so a
            // pull or retry tap works again.
            executeOnLoadDataError(null);
            executeOnLoadFinish();
        }
    };
    public void sendRequestData() {

        // If the stored value is null or not a decimal integer, Integer.valueOf throws
        // NumberFormatException before any request is sent.
        uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        BJY12Api.MyWallet(uid, mHandler);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyWalletBankBean mModel = null;
        // The bean is read from the tag of the row itself when the row is a TextView, otherwise
        // from its item_title child.
        if (view instanceof TextView) {
            mModel = (MyWalletBankBean) (view.getTag());
        } else {

            TextView tv = (TextView) view.findViewById(R.id.item_title);
            mModel = (MyWalletBankBean) tv.getTag();

        }
        if (mModel != null) {

            Log.e("vipyhk","=====zfb=valaue==="+value);
            // With value "tx", the entry's id and card number are stored in AppContext, message 3
            // is sent to TiXianZFBFrament.handler, and the screen closes.
            if ("tx".equals(value)){

                AppContext.SelectTXID(""+mModel.getId());
                AppContext.SelectTXNAME(""+mModel.getCardNo());
                TiXianZFBFrament.handler.sendEmptyMessage(3);
                self.finish();
            }
            else{

                Intent intent = new Intent(self, ZFBInfoActivity.class);
                Bundle mBundle = new Bundle();
                // putSerializable needs MyWalletBankBean to be Serializable; ZFBInfoActivity reads
                // it under the key "zfbmodel".
                mBundle.putSerializable("zfbmodel",mModel);
                intent.putExtras(mBundle);
                self.startActivity(intent);
            }
        }
    }

    /**
     * 填充界面
     *
     * @param data
     */
    protected void executeOnLoadDataSuccess(MyWalletBean data) {
        // The error layout is hidden first, so the list shows unless the NODATA branch below
        // replaces it.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (data == null) {
            data = new MyWalletBean();
        }
        // mResult is shown as a toast only when it is non-null and not OK.
        if (mResult != null && !mResult.OK()) {
            AppContext.showToast(mResult.getErrorMessage());
        }
        final List<MyWalletBankBean> list = data.getBankBeanList();
        // Example: for entries with codes "ZFB", null and "ABC", lvData keeps only the first. A
        // non-empty list with no "ZFB" entry leaves lvData empty without switching to NODATA, and
        // an empty or null list leaves the old rows in lvData.
        if (list != null && list.size() != 0) {
            lvData.clear();

            // 只保留支付宝账户
            for (int i = 0; i < list.size(); i++) {

                // The emptiness check comes first so that equals is never called on a null code.
                if (!StringUtils.isEmpty(list .get(i).getCode())) {

                    if (list .get(i).getCode().equals("ZFB")) {

                        lvData.add(list .get(i));
                    }
                }
            }

            mAdapter.notifyDataSetChanged();

        } else {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * 是够需要数据为空的时候显示的界面
     *
     * @return
     */
    protected boolean needShowEmptyNoData() {
        return true;
    }

    /**
     * 下拉刷新时  服务端返回数据  但是没有必要做更新UI操作
     */
    protected void onRefreshNetworkSuccess() {
    }

    protected void executeOnLoadDataError(String error) {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    /**
     * Runs after both the success and failure paths; it re-enables the swipe gesture and clears
     * the busy flag.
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
        // A cancelled AsyncTask does not reach onPostExecute, so an older response cannot
        // overwrite a newer one.
        cancelParserTask();
        mParserTask = new ParserTask(data);
        mParserTask.execute();
    }

    /**
     * Also called from onDestroy, so a pending parse does not update views after the activity is
     * destroyed.
     */
    private void cancelParserTask() {
        if (mParserTask != null) {
            mParserTask.cancel(true);
            mParserTask = null;
        }
    }

    class ParserTask extends AsyncTask<Void, Void, String> {

        private final byte[] reponseData;
        private boolean parserError;
        private MyWalletBean list;

        public ParserTask(byte[] data) {
            this.reponseData = data;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Runs on a background thread. On any exception list stays null, and
                // executeOnLoadDataSuccess substitutes an empty MyWalletBean.
                list = ZFBListActivity.this.parseList(new ByteArrayInputStream(reponseData));
                if (list == null) {
                    MyWalletBean.parseList(reponseData);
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
            // onPostExecute runs on the main thread, which is why the views are updated here.
            executeOnLoadDataSuccess(list);
            executeOnLoadFinish();
        }
    }

  
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.default_returnButton:
                self.finish();

                break;
            case R.id.default_head_tv:

                // ""+value turns a missing extra into the text "null" for AddZFBActivity.
                Intent intent = new Intent(self, AddZFBActivity.class);
                intent.putExtra("value",""+value);
                self.startActivity(intent);

            default:

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page start and resume here are paired with the page end and pause in onPause.
        MobclickAgent.onPageStart("ZFBListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ZFBListActivity");
        MobclickAgent.onPause(this);
    }
}
