/*
 * Shows one order's details: a header with the order state and receiver, a list of its products,
 * and a footer with charges, a payment breakdown and action buttons. The order comes from the
 * launching intent. When its id is 0 the screen fetches the order by number through BJY12Api;
 * otherwise it draws the passed order at once. Replies reach mHandler and are parsed on a
 * background ParserTask, which hands the result to executeOnLoadDataSuccess and initObean to
 * redraw the views and refill the list the adapter shares. The static mState is set to 1 by
 * refresh or retry and reset to 0 by executeOnLoadFinish, so overlapping loads are avoided.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.adapter.OrderDetailsListAdapter;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.bean.TradeProductBean;
import com.galvavan.app.ui.ProductDetailsWapActivity;
import com.galvavan.app.ui.dialog.ActionPswdDialog;
import com.galvavan.app.ui.dialog.DeleteOrderDialog;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.ui.pay.PayOrderWapActivity;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OrderListDetailsByVipActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * -1 means no stored empty state. Any other value is applied to the error layout at the end of
     * initView, after the branches above have set their own type.
     */
    protected int mStoreEmptyState = -1;
    /**
     * Static reference set in initView; the click and item handlers start activities and finish
     * through it.
     */
    public  static  OrderListDetailsByVipActivity self;
    @InjectView(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.listview)
    protected ListView mListView;
    @InjectView(R.id.error_layout)
    protected EmptyLayout mErrorLayout;
    protected OrderDetailsListAdapter mAdapter;
    protected com.galvavan.app.bean.Result mResult;
    /**
     * Backing list handed to the adapter in getListAdapter. initObean clears and refills this same
     * instance, so assigning a new list here would leave the adapter showing stale rows.
     */
    private List<TradeProductBean> lvData = new ArrayList<>();
    private ImageView image_open;
    private RelativeLayout rl_invoicemoney;
    private RelativeLayout order_rl_zhye;
    private RelativeLayout order_rl_yfk;
    private RelativeLayout order_rl_gwj;
    private RelativeLayout order_rl_wx;
    private TextView order_state;//订单状态
    private TextView order_name;//收货人
    private TextView order_phone;//手机号
    private TextView order_address;//收货地址
    private TextView order_price;//实付总额
    private TextView order_yfk;//免费卡
    private TextView order_gwj;//购物金
    private TextView order_other;//其他支付方式
    private TextView order_wx;//其他支付方式
    private TextView order_zhye;
    private TextView order_no;//订单号
    private Button order_del;
    private TextView order_freight;//运费
    private TextView order_invoicemoney;//发票金额
    private TextView order_time;//下单时间
    private int uid;
    private Button btn_receiving;
    private Button btn_pay,btn_pingjia,btn_tuihuo;//付款，评价
    private RelativeLayout rl_paydetails ;//付款详情
    /**
     * Current order. It is taken from the intent in initView, replaced after each successful
     * fetch, and read by the click handlers for the order number and flags.
     */
    private OrderBean obean;
    private String OrderNo;
    /**
     * Latest parse task, kept so that a newer reply or onDestroy can cancel it.
     */
    private ParserTask mParserTask;
    @Override
    protected int getLayoutId() {
        return R.layout.admin_orderdetails_list;
    }
    private void initHeadView(String string) {
        TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(string);
        ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
        mrefresh.setVisibility(View.GONE);
        ImageView headcut= (ImageView) findViewById(R.id.headcut);
        headcut.setVisibility(View.GONE);
        ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        mback.setOnClickListener(this);
        TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
        default_head_tv.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        self=this;
        // Injection must come before mListView, mSwipeRefreshLayout and mErrorLayout are used
        // below.
        ButterKnife.inject(this);
        initData();
        initHeadView("订单详情");
        // Integer.valueOf throws NumberFormatException if the stored user id is missing or not a
        // number.
        uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.admin_orderdetails_list_header, null);
        // Header and footer are added before setAdapter runs further down. Passing false makes
        // them unselectable, and the ListView then wraps mAdapter, which onItemClick relies on.
        mListView.addHeaderView(headerView, null, false);
        View footView=inflater.inflate(R.layout.admin_orderdetails_list_footer,null);
        mListView.addFooterView(footView, null, false);
        //初始化空间和方法
        initHeaderOrFooterView();
        // Must follow initHeaderOrFooterView, because it sets listeners on the buttons that method
        // looks up.
        initClick();
        // The caller passes the order under "orderlist", and its number is kept for later fetches.
        // A missing extra makes getOrderNo throw a NullPointerException.
        obean= (OrderBean) getIntent().getSerializableExtra("orderlist");
        OrderNo=obean.getOrderNo();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout retries the load. mState 1 marks a load in progress, so
                // onRefresh ignores pulls until executeOnLoadFinish resets it.
                mState = 1;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                sendRequestData();
            }
        });
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        // mAdapter is null on first creation here, so the else branch runs. The first branch only
        // reattaches an existing adapter and redraws from obean.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            initObean(obean);
        } else {
            mAdapter = getListAdapter();
            mListView.setAdapter(mAdapter);
            // With id 0 the order is fetched from the server by OrderNo. Any other id draws the
            // passed order directly, with no request.
            if (obean.getId() == 0) {
                // requestDataIfViewCreated returns true in this class, so the loading view shows
                // and a request is sent. Subclasses can override it to skip the request.
                if (requestDataIfViewCreated()) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    // The first load uses state 0, so a pull-to-refresh during it is not blocked.
                    mState = 0;
                    sendRequestData();
                } else {
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            } else {
                initObean(obean);
            }
        }
        if (mStoreEmptyState != -1)
            mErrorLayout.setErrorType(mStoreEmptyState);
    }


    /**
     * Redraws the whole screen from one order: header text, footer amounts, button visibility,
     * then the product rows. The adapter's snap-up flag and order state are set before
     * notifyDataSetChanged, so the rows are bound with them.
     */
    public void initObean(OrderBean obean){
        initiTopView(obean);
        initFooterView(obean);
        initButtonVisOrGone(obean);
        lvData.clear();
        mAdapter.setIssnapup(obean.isIsSnapUp());
        mAdapter.setOrderState(obean.getOrderState());
        lvData.addAll(obean.getTpBean());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the header and footer widgets through the activity. It runs once from initView
     * before any order is shown, and every later draw assumes these fields are set.
     */
    public void initHeaderOrFooterView(){
                order_state= (TextView) findViewById(R.id.tx_order_state);
                order_name= (TextView) findViewById(R.id.order_name);
                order_phone= (TextView) findViewById(R.id.order_phone);
                order_address= (TextView) findViewById(R.id.order_address);
                order_price= (TextView) findViewById(R.id.order_price);
                order_freight = (TextView) findViewById(R.id.order_yunfei);
                rl_invoicemoney = (RelativeLayout) findViewById(R.id.rl_invoicemoney);
                order_invoicemoney = (TextView) findViewById(R.id.order_invoicemoney);
                order_no = (TextView) findViewById(R.id.order_no);
                order_time = (TextView) findViewById(R.id.order_time);
                rl_paydetails = (RelativeLayout) findViewById(R.id.rl_paydetails);
                image_open= (ImageView) findViewById(R.id.image_open);
                order_rl_zhye= (RelativeLayout) findViewById(R.id.order_rl_zhye);
                order_rl_yfk= (RelativeLayout) findViewById(R.id.order_rl_yfk);
                order_rl_gwj= (RelativeLayout) findViewById(R.id.order_rl_gwj);
                order_rl_wx= (RelativeLayout) findViewById(R.id.order_rl_wx);
                order_other= (TextView) findViewById(R.id.order_other);
                order_zhye= (TextView) findViewById(R.id.order_zhye);
                order_yfk= (TextView) findViewById(R.id.order_yfk);
                order_gwj= (TextView) findViewById(R.id.order_gwj);
                order_wx= (TextView) findViewById(R.id.order_wx);
                order_del = (Button) findViewById(R.id.order_del);
                btn_pay = (Button) findViewById(R.id.order_pay);
                btn_receiving = (Button) findViewById(R.id.order_receiving);
                btn_pingjia = (Button) findViewById(R.id.order_pingjia);
                btn_tuihuo = (Button) findViewById(R.id.order_tuihuo);
    }

    public void initClick(){
        order_del.setOnClickListener(this);//取消订单
        rl_paydetails.setOnClickListener(this);//付款详情
        btn_pay.setOnClickListener(this);//付款
        btn_receiving.setOnClickListener(this);//收货
        btn_pingjia.setOnClickListener(this);//评价
        btn_tuihuo.setOnClickListener(this);//退货
    }

    public void initiTopView(OrderBean obean) {
        order_state.setText(obean.getOrderStateText());
        order_name.setText(obean.getCallName());
        order_phone.setText(obean.getCallPhone());
        // Parts are joined with no separator; for example province "A", city "B", county "C" and
        // address "D" give "ABCD".
        String address=obean.getProvince()+obean.getCity()+obean.getCounty()+obean.getAddress();
        order_address.setText(address);
    }

    public void initFooterView(OrderBean obean){
        order_freight.setText("￥" + obean.getFreight());//运费
        // The invoice row appears only for a non-empty amount other than "0.0". For example,
        // "12.5" shows "￥12.5", while "0.0" hides the row.
        if (!StringUtils.isEmpty(obean.getInvoiceMoney())&&!"0.0".equals(obean.getInvoiceMoney())) {
            rl_invoicemoney.setVisibility(View.VISIBLE);
            order_invoicemoney.setText("￥"+obean.getInvoiceMoney());//发票
        }else {
            rl_invoicemoney.setVisibility(View.GONE);//发票
        }
        order_price.setText("￥"+obean.getAllMoney());//总价
        order_no.setText(""+obean.getOrderNo());//订单号
        order_time.setText("" + obean.getOrderDate());//下单日期
    }
    //付款信息是否显示
    public void payShowOrGone(OrderBean obean){
            // States 0 and 990 hide the whole breakdown. Otherwise each of the four rows shows
            // only when its amount string is neither "0" nor "0.0". For example, a balance of
            // "8.5" shows "￥8.5", while a coupon of "0" hides the coupon row.
            if (obean.getOrderState()==0||obean.getOrderState() == 990) {
                order_rl_gwj.setVisibility(View.GONE);//购物金
                order_rl_yfk.setVisibility(View.GONE);//免费卡
                order_rl_wx.setVisibility(View.GONE);//其他支付方式
                order_rl_zhye.setVisibility(View.GONE);//账户余额
            } else {
                if (!"0".equals(obean.getWdMoney()) && !"0.0".equals(obean.getWdMoney())) {
                    order_rl_zhye.setVisibility(View.VISIBLE);
                    order_zhye.setText("￥" + obean.getWdMoney());//账户余额
                } else {
                    order_rl_zhye.setVisibility(View.GONE);//账户余额
                }

                if (!"0".equals(obean.getCoupon()) && !"0.0".equals(obean.getCoupon())) {
                    order_rl_gwj.setVisibility(View.VISIBLE);//购物金
                order_gwj.setText("￥" + obean.getCoupon());
            } else {
                order_rl_gwj.setVisibility(View.GONE);//购物金
            }

            if (!"0".equals(obean.getFreeMoney()) && !"0.0".equals(obean.getFreeMoney())) {
                order_rl_yfk.setVisibility(View.VISIBLE);//免费卡
                order_yfk.setText("￥" + obean.getFreeMoney());
            } else {
                order_rl_yfk.setVisibility(View.GONE);//免费卡
            }

            if (!"0".equals(obean.getOtherPayment()) && !"0.0".equals(obean.getOtherPayment())) {
                order_rl_wx.setVisibility(View.VISIBLE);//其他支付方式
                // This row shows both the platform name and the amount, but only the amount
                // decides whether it is visible.
                order_other.setText("" + obean.getOtherPlatform());
                order_wx.setText("￥"  + obean.getOtherPayment());//其他支付方式
            } else {
                order_rl_wx.setVisibility(View.GONE);//其他支付方式
            }
        }
    }
    //判定各按钮是否显示
    public void initButtonVisOrGone(OrderBean obean){
        //订单状态为3时只显示签收按钮
        if (obean.getOrderState()==3){
            order_del.setVisibility(View.GONE);
            btn_pay.setVisibility(View.GONE);
            btn_receiving.setVisibility(View.VISIBLE);
            btn_pingjia.setVisibility(View.GONE);
            btn_tuihuo.setVisibility(View.GONE);
            //订单状态为0或990时显示付款和取消按钮
        }else if (obean.getOrderState()==0||obean.getOrderState() == 990){
            btn_pay.setVisibility(View.VISIBLE);
            order_del.setVisibility(View.VISIBLE);
            btn_receiving.setVisibility(View.GONE);
            btn_pingjia.setVisibility(View.GONE);
            btn_tuihuo.setVisibility(View.GONE);
            //其他状态隐藏全部按钮
        }else {
            order_del.setVisibility(View.GONE);
            btn_pay.setVisibility(View.GONE);
            btn_receiving.setVisibility(View.GONE);
            btn_pingjia.setVisibility(View.GONE);
            btn_tuihuo.setVisibility(View.GONE);
        }
        //可支付时显示付款和取消按钮
        if (obean.isIsPay()){
            // The isPay flag is applied after the state switch and overrides it for the pay and
            // cancel buttons. For example, state 3 with isPay true shows the receive, pay and
            // cancel buttons. State 0 with isPay false hides pay and cancel and, if the server
            // sent non-empty text, replaces the state label with that text.
            btn_pay.setVisibility(View.VISIBLE);
            order_del.setVisibility(View.VISIBLE);
        }else {
            btn_pay.setVisibility(View.GONE);
            order_del.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(obean.getIsPayText())){
                order_state.setText(""+obean.getIsPayText());
            }
        }

    }


    /**
     * 实现数据的初始化
     */
    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderListDetailsByVipActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and session timing started in onResume; the page name must match the one
        // passed to onPageStart.
        MobclickAgent.onPageEnd("OrderListDetailsByVipActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending parse before teardown. A cancelled AsyncTask skips onPostExecute, so
        // no views are updated after destroy.
        cancelParserTask();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Ignores the pull while a load is in progress (mState 1), so no overlapping request is
        // sent.
        if (mState == 1) {
            return;
        }
        // Jumps back to the top, then shows the spinner and disables the swipe until
        // executeOnLoadFinish re-enables it.
        mListView.setSelection(0);
        setSwipeRefreshLoadingState();
        mState = 1;
        sendRequestData();
    }

    protected boolean requestDataIfViewCreated() {
        return true;
    }

    public OrderDetailsListAdapter getListAdapter() {
        return new OrderDetailsListAdapter(this, lvData, R.layout.list_cell_admin_orderdetail);
    }

    /**
     * Parses the reply stream into an order. A NullPointerException during parsing yields an empty
     * OrderBean; any other exception propagates to ParserTask.
     */
    public OrderBean parseList(InputStream is) throws Exception {
        OrderBean list ;
        try {
            list = OrderBean.parse(is);
        } catch (NullPointerException e) {
            list = new OrderBean();
        }
        return list;
    }

    public void sendRequestData() {
        // The user id is read again on every request. The order number is the one taken from the
        // intent, and the reply goes to mHandler.
        uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        BJY12Api.OrderDetail(uid, OrderNo, mHandler);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
    /**
     * Receives the order-detail reply. On success it hands the raw bytes to a background
     * ParserTask, and the screen is redrawn only when that task finishes.
     */
    protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int arg0, Header[] headers, byte[] responseBytes) {
            // The onRefreshNetworkSuccess hook runs only for refresh or retry loads (mState 1),
            // before parsing starts.
            if (BaseActivity.mState == 1) {
                onRefreshNetworkSuccess();
            }
            executeParserTask(responseBytes);
        }
        @Override
        public void onFailure(int arg0, Header[] headers, byte[] responseBytes, Throwable arg3) {
            // Failure shows the error layout and ends the load, so pull-to-refresh works again.
            executeOnLoadDataError(null);
            executeOnLoadFinish();
        }
    };

    /**
     * Payment breakdown toggle: 0 means collapsed and 1 means expanded. It starts at 0, so the
     * first tap on the payment details row expands it.
     */
    int flag =0;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.default_returnButton://返回按钮
                 self.finish();
                 break;
            case  R.id.rl_paydetails:
                // Expanding fills the rows from the current obean through payShowOrGone.
                // Collapsing hides all four rows whatever their amounts.
                if(flag ==0){
                    image_open.setImageResource(R.drawable.order_icon_shut);
                    flag = 1;
                    payShowOrGone(obean);
                }else{
                    image_open.setImageResource(R.drawable.order_icon_open);
                    flag = 0;
                    order_rl_gwj.setVisibility(View.GONE);//购物金
                    order_rl_yfk.setVisibility(View.GONE);//免费卡
                    order_rl_wx.setVisibility(View.GONE);//其他支付方式
                    order_rl_zhye.setVisibility(View.GONE);//账户余额
                }
                break;
            case R.id.order_del://取消
                // Opens the cancel dialog screen with the confirmation prompt, this order's number
                // and an empty reason; this screen stays open.
                Intent intent = new Intent(self, DeleteOrderDialog.class);
                intent.putExtra("content", "确定要取消此订单吗？");
                intent.putExtra("orderNo", ""+obean.getOrderNo());
                intent.putExtra("reason","");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                self.startActivity(intent);
                break;
            case R.id.order_pay://付款
                Intent intentpay = new Intent(self, PayOrderWapActivity.class);
                // For example, order number 1001 gives WAP_URL + "order/Pay/1001". This screen
                // finishes after starting payment, so going back from payment does not return
                // here.
                intentpay.putExtra("url", ApiHttpClient.WAP_URL + "order/Pay/" + obean.getOrderNo());
                intentpay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                self.startActivity(intentpay);
                self.finish();
                break;
            case R.id.order_receiving://签收（确认收货）
                // Opens the receipt confirmation screen with the fixed "list" value, the user id
                // as text and the order number.
                Intent iten = new Intent(self, ActionPswdDialog.class);
                iten.putExtra("list", "2");
                iten.putExtra("uid", ""+uid);
                iten.putExtra("orderno", obean.getOrderNo());
                iten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                self.startActivity(iten);
                break;
        }
    }

    /**
     * Applies a parsed order. It hides the error layout, uses an empty OrderBean in place of null,
     * stores the order as obean so later clicks use it, and redraws. If a held mResult reports
     * failure, its message is shown as a toast, but the redraw still happens.
     */
    protected void executeOnLoadDataSuccess(OrderBean data) {
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (data == null) {
            data = new OrderBean();
        }
        if (mResult != null && !mResult.OK()) {
            AppContext.showToast(mResult.getErrorMessage());
        }
        obean = data;//更新数据
        initObean(data);
    }


    protected boolean needShowEmptyNoData() {
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有头尾视图，getAdapter() 返回的是包装后的适配器
        if (parent.getAdapter() != mAdapter) {
            TradeProductBean mModel;
            // A row that is itself a TextView carries the product as its tag; otherwise the
            // product is read from the tag on its item_title child. A row with no product tag does
            // nothing.
            if ((view instanceof TextView) == true) {
                mModel = (TradeProductBean) view.getTag();
            } else {
                TextView tv = (TextView) view.findViewById(R.id.item_title);
                mModel = (TradeProductBean) tv.getTag();
            }
            if (mModel != null) {
                // Snap-up orders do not open product details. Other orders open the activity page
                // for the product's getACTID value.
                if (!obean.isIsSnapUp()) {//非抢购订单才跳转商品详情
                    Intent intent = new Intent(self,ProductDetailsWapActivity.class);
                    intent.putExtra("url", ApiHttpClient.WAP_URL + "Activities/detail?id=" + mModel.getACTID());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

        }

    }

    /**
     * Hook for successful refresh or retry replies; it is empty in this class.
     */
    protected void onRefreshNetworkSuccess(){

    }



    /**
     * 数据访问失败后，执行的方法。
     */
    protected void executeOnLoadDataError(String error) {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }


    /**
     * 数据加载完之后执行。
     */
    protected void executeOnLoadFinish() {
        // Ends a load: stops the spinner, re-enables the swipe, and sets mState to 0 so onRefresh
        // accepts pulls again. It is called after failed requests and after each completed parse.
        setSwipeRefreshLoadedState();
        mState = 0;
    }

    /**
     * 显示刷新进度。
     */
    private void setSwipeRefreshLoadingState() {
        // Does nothing if the swipe layout is not bound.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Disabling the swipe while loading stops another pull from starting during the
            // request.
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 刷新完毕
     */
    private void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    private void executeParserTask(byte[] data) {
        // Only the newest reply is parsed and shown. An older task that is still running is
        // cancelled first, and a cancelled task never reaches onPostExecute.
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

    /**
     * Parses the reply bytes off the main thread, then pushes the result into the screen on the
     * main thread.
     */
    class ParserTask extends AsyncTask<Void, Void, String> {

        private final byte[] reponseData;
        private boolean parserError;
        private OrderBean list;

        public ParserTask(byte[] data) {
            this.reponseData = data;
        }
        @Override
        protected String doInBackground(Void... params) {
            // If parsing throws, list keeps its starting value of null. onPostExecute then passes
            // null, and executeOnLoadDataSuccess draws an empty order.
            try {
                OrderBean data = parseList(new ByteArrayInputStream(reponseData));
                list = data;
                if (list == null) {
                    OrderBean.parse(reponseData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                parserError = true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. Load finish follows every parse that was not cancelled,
            // including a failed one, so the spinner and mState are reset.
            super.onPostExecute(result);
            executeOnLoadDataSuccess(list);
            executeOnLoadFinish();
        }
    }

}
