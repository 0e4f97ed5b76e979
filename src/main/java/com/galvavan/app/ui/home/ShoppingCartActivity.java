/*
 * Shows the logged-in user's shopping cart in a pull-to-refresh list, with a total for the items
 * marked for settlement and buttons to check out, browse activities or open orders. getData and
 * ClearShoppingCart make their ApiClient calls on background threads and post a Message to the
 * handler. On the main thread the handler either rebuilds the list, total and adapter from a
 * fetched cart (code 1) or starts a new fetch (codes 2 and 3). uid, shoppingCartList and mAdapter
 * are shared between the fetch path, the refresh path and the adapter.
 */
package com.galvavan.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.MainTabActivity;
import com.galvavan.app.R;
import com.galvavan.app.adapter.ShoppingCartAdapter;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.ShoppingCartBean;
import com.galvavan.app.bean.ShoppingCartBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.ui.ucenter.AdminOrderListActivity;
import com.galvavan.app.util.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页面
 */
public class ShoppingCartActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    protected static final String TAG = ShoppingCartActivity.class.getSimpleName();
    /**
     * Sent as the text "1" in the "act" extra when the browse button opens the activity list.
     */
    public static int GO_ShoppingCartActivity = 1;

    private AppContext appContext;//全局Context
    private ShoppingCartActivity self;
    private LoadingDialog mLoadingDialog;
    ImageButton mrefresh;
    TextView mHeadTitle;
    ImageView mback;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private ShoppingCartAdapter mAdapter;
    private List<ShoppingCartBean> shoppingCartList = new ArrayList<>();
    private int uid;
    private LinearLayout ll_bottom, ll_nodata;
    private Button btn_totalprice, btn_nowbuy, btn_look, btn_myorder;
    public int mStoreEmptyState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_shoppingcartlistview);
        appContext = (AppContext) getApplication();
        // Kept so the anonymous listeners and the handler can refer to the activity, since inside
        // them `this` is the inner object.
        self = ShoppingCartActivity.this;
        mLoadingDialog = new LoadingDialog(this);
        initHeadView("购物车");
        initView();
        // Without a login the login screen opens and no cart request is made. The empty list stays
        // shown until the cart is refreshed or the activity is created again.
        if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(this);
        } else {
            // A stored uid that is not numeric makes Integer.valueOf throw a
            // NumberFormatException, and nothing here catches it.
            uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
            getData();
        }

    }

    private void initHeadView(String title) {
        mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(title);
        mrefresh = (ImageButton) findViewById(R.id.default_head_update);
        mrefresh.setVisibility(View.VISIBLE);
        ImageView cut = (ImageView) findViewById(R.id.headcut);
        cut.setVisibility(View.GONE);
        mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        // Back starts the main tab screen and finishes this one, so the cart is not left on the
        // back stack.
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(self, MainTabActivity.class);
                startActivity(intent);
                self.finish();
            }
        });
        // The header button clears the whole cart rather than reloading it. Its result comes back
        // as code 3, which triggers a fresh fetch.
        mrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearShoppingCart();
            }
        });
    }

    public void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


            }
        });
        // The adapter is given this activity's handler, loading dialog and uid. handleMessage
        // replaces it with a new one after each non-empty fetch.
        mAdapter = new ShoppingCartAdapter(this,
                shoppingCartList, R.layout.list_cell_shoppingcart, handler, mLoadingDialog, uid);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // Pull-to-refresh is on only while the first visible row is position 0, so a
                // downward swipe in mid-list scrolls instead of reloading. This callback also
                // re-enables refresh after the handler turns it off.
                if (i == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        //实付款总价栏
        btn_totalprice = (Button) findViewById(R.id.totalprice);
        //去结算按钮
        btn_nowbuy = (Button) findViewById(R.id.nowbuy);
        btn_nowbuy.setOnClickListener(myOnClick);
        //如果购物车为空，提示没有数据
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        //购物车为空时的按钮
        btn_look = (Button) findViewById(R.id.btn_golook);
        btn_myorder = (Button) findViewById(R.id.btn_myorder);
        btn_look.setOnClickListener(myOnClick);
        btn_myorder.setOnClickListener(myOnClick);
    }

    //按钮点击事件
    View.OnClickListener myOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.nowbuy:
                    Intent i = new Intent(self, CheckShoppingCartActivity.class);
                    self.startActivity(i);
                    break;
                case R.id.btn_golook:
                    // Opens the activity list with empty cid, title and vip and closes the cart
                    // screen.
                    Intent in = new Intent(self, ActivitiesListActivity731.class);
                    in.putExtra("act", GO_ShoppingCartActivity + "");
                    in.putExtra("cid", "");
                    in.putExtra("title", "");
                    in.putExtra("vip", "");
                    startActivity(in);
                    self.finish();
                    break;
                case R.id.btn_myorder:
                    Intent intent = new Intent(self, AdminOrderListActivity.class);
                    intent.putExtra("act", "0");
                    intent.putExtra("mCurSel", "0");
                    self.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Created during construction on the main thread, so this Handler uses the main Looper and
     * handleMessage may touch views. Every message, including the failure code -1, first dismisses
     * the dialog and stops the refresh spinner.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mLoadingDialog.dismiss();
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(false);
            }
            if (msg.what == 1) {
                ShoppingCartBeanList date = (ShoppingCartBeanList) msg.obj;
                // A null or empty cart shows the no-data panel and hides the list, the bottom
                // price bar and the header clear button.
                if (date == null || date.getList() == null || date.getList().size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    mrefresh.setVisibility(View.GONE);

                } else {
                    ll_nodata.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    mrefresh.setVisibility(View.VISIBLE);
                    // The old list object is emptied and the field then points at the response's
                    // list, which the new adapter below is built on.
                    shoppingCartList.clear();
                    shoppingCartList = date.getList();
                    BigDecimal pp = BigDecimal.ZERO;
                    for (int i = 0; i < shoppingCartList.size(); i++) {
                        // Only rows flagged for settlement count. For example, settled rows priced
                        // "12.5" and "7.5" plus an unsettled "3" give 20.0, shown as 实付款:20.0元.
                        // Each price string must parse as a number.
                        if (shoppingCartList.get(i).isIsSettlement()) {
                            double p = Double.valueOf(shoppingCartList.get(i).getThisCountPrice());
                            pp = pp.add(BigDecimal.valueOf(p));
                        }
                    }
                    // The total is summed as decimals, so sums like 0.1 + 0.2 show no extra digits.
                    btn_totalprice.setText("实付款:" + pp.toPlainString() + "元");

                    mAdapter = new ShoppingCartAdapter(self,
                            shoppingCartList, R.layout.list_cell_shoppingcart, handler, mLoadingDialog, uid);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }

            } else if (msg.what == 2) {
                getData();
            } else if (msg.what == 3) {
                getData();
            }
        }
    };

    @Override
    public void onRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setEnabled(false);
        }
        if (AppContext.getInstance().isLogin()) {
            uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        }
        getData();
    }

    /**
     * The network call runs off the main thread. A thrown exception yields code -1 with a null
     * obj, which leaves the current list and total as they were.
     */
    private void getData() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                ShoppingCartBeanList list = null;
                try {
                    // uid is 0 unless it was read from the stored login properties in onCreate or onRefresh.
                    list = ApiClient.getShoppingCart(appContext, uid, null);
                    msg.what = 1;

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;

                }
                msg.obj = list;
                // Hands the result to the main thread, where handleMessage applies it.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Code 3 is posted whenever the call returns without throwing. The boolean stored in obj is
     * not checked, so the cart is refetched even when the clear reports false.
     */
    private void ClearShoppingCart() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                boolean isok = false;
                try {
                    isok = ApiClient.ClearShoppingCart(appContext, uid);
                    msg.what = 3;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                msg.obj = isok;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With the stored flag on (it defaults to true), Back goes to the main tab screen and
        // finishes this one. super.onKeyDown is still called for every key, Back included.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
            Intent intent = new Intent(self, MainTabActivity.class);
            startActivity(intent);
            self.finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
