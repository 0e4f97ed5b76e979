/*
 * Shows the user's bank cards in a pull-to-refresh list, with an EmptyLayout for the loading,
 * error and no-data states. initView binds the views, attaches an adapter over lvData and sends
 * the wallet request. On success the response bytes go to a ParserTask that parses them in the
 * background, then refills lvData and ends the refresh on the main thread. A failed request shows
 * the error state instead. The static BaseActivity.mState is shared with the HTTP handler: 1 marks
 * a refresh in progress and blocks another one, and executeOnLoadFinish sets it back to 0. Tapping
 * a card either returns it as the withdrawal choice or opens its details, depending on the "value"
 * extra.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class YHKListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Set in initView to the latest instance, which then serves as the context for the adapter and
     * intents and as the target of finish().
     */
    public static  YHKListActivity self;
    @InjectView(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.listview)
    protected ListView mListView;
    @InjectView(R.id.error_layout)
    protected EmptyLayout mErrorLayout;
    /**
     * -1 means no override. Any other value replaces whatever empty-layout state initView chose,
     * as its last step.
     */
    protected int mStoreEmptyState = -1;
    protected AdminMyZFBBankListAdapter mAdapter;
    private ParserTask mParserTask;
    protected com.galvavan.app.bean.Result mResult;
    private int uid;
    private String value;
    /**
     * Backing list for the adapter. It is cleared and refilled in place and never reassigned, so
     * the adapter is notified after each refill.
     */
    private List<MyWalletBankBean> lvData = new ArrayList<MyWalletBankBean>();


    @Override
    protected int getLayoutId() {
        return R.layout.admin_bank_list;
    }


    /**
     * Hides the settings and cut icons and shows the back button and the "添加" text. Both clicks
     * are handled in onClick below.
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
    public  void initView() {

        // self is assigned first because getListAdapter, called later in this method, passes self
        // as the adapter's context.
        self = this;
        ButterKnife.inject(this);
        initData();
        initHeadView("我的银行卡");
        // Decides what an item tap does: "tx" selects a card for withdrawal, and anything else
        // opens the card's details. It is also forwarded to AddYHKActivity.
        value = getIntent().getStringExtra("value");
        //添加下拉刷新的相关代码
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);

        //添加空布局的相关代码
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error layout retries as a refresh. With mState at 1, a later pull
                // is ignored, and a successful response calls onRefreshNetworkSuccess.
                mState = 1;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                sendRequestData();
            }
        });

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        // An existing adapter only needs reattaching. Otherwise a new one is created and the first
        // load runs with mState 0, so it does not count as a refresh.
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

        //若外部设置了空状态则替换默认的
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

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        // A pull while mState is 1 returns without sending a second request.
        if (mState == 1) {
            return;
        }

        //重置状态为刷新
        mListView.setSelection(0);
        setSwipeRefreshLoadingState();
        mState = 1;
        sendRequestData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 实现AdapterView.OnItemClickListener接口中的方法，当ListViewItem被点击时触发
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyWalletBankBean mModel;
        // The row is either a TextView itself or holds an item_title TextView. Either way, the
        // tapped card's bean is read from that view's tag. A missing tag ignores the tap.
        if (view instanceof TextView) {
            mModel = (MyWalletBankBean) view.getTag();
        } else {
            TextView tv = (TextView) view.findViewById(R.id.item_title);
            mModel = (MyWalletBankBean) tv.getTag();
        }
        if (mModel == null) {
            return;
        }
        // For "tx", the card's id, number, name and logo are stored through AppContext as strings
        // (a null field becomes "null"), message 4 is sent to TiXianYHKFrament.handler and the
        // screen closes. Otherwise the bean is passed to YHKInfoActivity under "yhkmodel".
        if(value.equals("tx")){
            AppContext.SelectTXYHKID(""+mModel.getId());
            AppContext.SelectTXNAME(""+mModel.getCardNo());
            AppContext.SelectYHKNAME(""+mModel.getName());
            AppContext.SelectYHKIMAGE(""+mModel.getLogo());

            TiXianYHKFrament.handler.sendEmptyMessage(4);
            self.finish();
        }else {
            Intent intent = new Intent(self, YHKInfoActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("yhkmodel", mModel);
            intent.putExtras(mBundle);
            self.startActivity(intent);
        }
    }

    /**
     * Returns true here, so initView always starts the first load.
     */
    protected boolean requestDataIfViewCreated() {
        return true;
    }

    /**
     * 获取ListView的适配器
     */
    public AdminMyZFBBankListAdapter getListAdapter() {
        return new AdminMyZFBBankListAdapter(self, lvData);
    }


    /**
     * 解析返回的数据实体
     */
    public MyWalletBean parseList(InputStream is) throws Exception {
        MyWalletBean list;
        try {
            list = com.galvavan.app.bean.MyWalletBean.parse(is);
        } catch (NullPointerException e) {
            list = new MyWalletBean();
        }
        return list;
    }


    public void sendRequestData() {
        // uid is re-read from the stored "user.uid" property on every request.
        uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));

        BJY12Api.MyWallet(uid, mHandler);
    }

    protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            // Reads the same static mState that onRefresh and the retry click set, so only
            // refresh-triggered responses call the refresh hook.
            if (BaseActivity.mState == 1) {
                onRefreshNetworkSuccess();
            }
            // Parsing runs off the main thread. The spinner stays on until onPostExecute calls
            // executeOnLoadFinish.
            executeParserTask(responseBytes);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
            // A failed request shows NETWORK_ERROR and then calls executeOnLoadFinish, so mState
            // returns to 0 and the refresh spinner stops.
            executeOnLoadDataError(null);
            executeOnLoadFinish();
        }
    };


    /**
     * 完成刷新操作，显示最新的数据列表
     */
    protected void executeOnLoadDataSuccess(MyWalletBean data) {
        // With no bound views there is nothing to update, so the list is left as it is.
        if (mErrorLayout == null) {
            return;
        }
        // HIDE_LAYOUT hides the empty layout first; an empty result then switches it to NODATA.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        // A null bean, for example after a parse exception, is replaced by an empty one so the
        // code below reaches the empty-list check.
        if (data == null) {
            data = new MyWalletBean();
        }

        if (mResult != null) {
            if (!mResult.OK()) {
                AppContext.showToast(mResult.getErrorMessage());
            }
        }

        List<MyWalletBankBean> list = data.getBankBeanList();

        // An empty or missing list leaves lvData holding its previous entries and shows NODATA
        // over them.
        if (list == null || list.size() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        } else {
            lvData.clear();
            // 支付宝账户不在银行卡列表中显示
            for(int i=0;i<list.size();i++){
                // The check on code is case-sensitive. For example, codes null, "A", "ZFB" and
                // "zfb" keep every entry except the one coded "ZFB".
                if(StringUtils.isEmpty(list.get(i).getCode())||!list.get(i).getCode().equals("ZFB")){
                    lvData.add(list.get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    protected boolean needShowEmptyNoData() {
        return true;
    }

    /**
     * 刷新操作完成
     */
    protected void onRefreshNetworkSuccess() {
    }

    /**
     * 数据加载失败
     */
    protected void executeOnLoadDataError(String error) {
        // The error argument is not used; every failure shows the same NETWORK_ERROR state.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    /**
     * 完成刷新
     */
    protected void executeOnLoadFinish() {
        // Re-enables the swipe gesture and sets mState to 0, so onRefresh accepts the next pull.
        setSwipeRefreshLoadedState();
        mState = 0;
    }

    /**
     * 设置顶部正在加载的状态
     */
    private void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 设置顶部加载完毕的状态
     */
    private void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * 启动解析任务
     */
    private void executeParserTask(byte[] data) {
        // Cancels any earlier task first. A cancelled AsyncTask does not run onPostExecute, so
        // only the latest response reaches the list.
        cancelParserTask();
        mParserTask = new ParserTask(data);
        mParserTask.execute();
    }


    /**
     * 异步任务
     */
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
                list = parseList(new ByteArrayInputStream(reponseData));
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
            // Runs on the main thread. The list is updated before the refresh state is cleared.
            executeOnLoadDataSuccess(list);
            executeOnLoadFinish();
        }
    }

    /**
     * 取消异步任务
     */
    private void cancelParserTask() {
        // Called from onDestroy, so a parse that finishes after the activity is destroyed does not
        // touch its views.
        if (mParserTask != null) {
            mParserTask.cancel(true);
            mParserTask = null;
        }
    }

    /**
     * 头部按钮点击
     */
    @Override
    public void onClick(View v) {
        // The back button closes the screen. "添加" opens AddYHKActivity and passes value on as a
        // string, so a null value arrives as "null".
        switch (v.getId()) {
            case R.id.default_returnButton:
                self.finish();
                break;
            case R.id.default_head_tv:
                Intent intent = new Intent(self, AddYHKActivity.class);
                intent.putExtra("value",""+value);
                self.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart("YHKListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("YHKListActivity");
        MobclickAgent.onPause(this);
    }
}
