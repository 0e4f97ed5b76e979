/*
 * Shows one order: a header with recipient, address, number, date, state, totals and a pay button,
 * followed by its product lines. It is opened with an OrderBean under "orderlist"; when that
 * bean's id is 0 the full order is fetched by order number on a background thread and applied
 * through handler, otherwise the bean's own product lines are used at once. initView must run
 * before any data is applied, since the header views and mAdapter are created there. The pay
 * button starts MakeOrderPuTongActivity from the order held in obean.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.adapter.OrderDetailsListAdapter;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.bean.TradeProductBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.ui.home.MakeOrderPuTongActivity;

import java.util.ArrayList;
import java.util.List;

public class AdminOrderListDetailsActivity extends Activity {
	protected static final String TAG = AdminOrderListDetailsActivity.class
			.getSimpleName();
	TextView mHeadTitle;
	AdminOrderListDetailsActivity self;
	private AppContext appContext;
	private ListView mListView;
	ImageView mback;
	public LoadingDialog mLoadingDialog;
	private List<TradeProductBean> lvData = new ArrayList<TradeProductBean>();
	private OrderDetailsListAdapter mAdapter;
	private Handler lvHandler;
	private int uid;
	private TextView order_name;
	private TextView order_phone;
	private TextView order_address;
	private TextView order_no;
	private TextView order_time;
	private TextView order_state;
	private TextView order_price;
	private TextView order_freight;
	private Button btn_state;

	/**
	 * The order on screen; replaced by handler after a fetch, and read by the pay button.
	 */
	OrderBean obean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_orderdetails_list);
		appContext = (AppContext) getApplication();
		self = this;
		mLoadingDialog = new LoadingDialog(this);
		// Parses the stored uid on creation, so a missing or non-numeric "user.uid" property
		// throws here.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		initHeadView("商品订单清单");
		initView();
		obean = (OrderBean) getIntent().getSerializableExtra("orderlist");
		// An id of 0 is treated as a bean without details, so only the order number is used to
		// fetch it.
		if(obean.getId()==0){
			getDetails(uid,obean.getOrderNo());
		}else{
			lvData.addAll(obean.getTpBean());
			mAdapter.notifyDataSetChanged();
			initiTopViewData(obean);
		}
	}

	private void initHeadView(String title) {
		mHeadTitle = ((TextView) findViewById(R.id.default_head_title));
		mHeadTitle.setText(title);
		final ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);

		ImageView headcut = ((ImageView) findViewById(R.id.headcut));
		headcut.setVisibility(View.GONE);

		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 	self.finish();
			}
		});

	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.listview);

		View headerView = getLayoutInflater().inflate(
				R.layout.admin_orderdetails_list_header, null);

		// The header occupies list position 0, so item positions passed to click listeners are
		// offset by one from lvData indexes.
		mListView.addHeaderView(headerView);

		initiTopView(headerView);

		mAdapter = new OrderDetailsListAdapter(this, lvData,
				R.layout.list_cell_admin_orderdetail);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});

	}
	
		public void initiTopView(View view){
			order_name = (TextView) view.findViewById(R.id.order_name);
			order_phone = (TextView) view.findViewById(R.id.order_phone);
			order_address = (TextView) view.findViewById(R.id.order_address);
			order_no = (TextView) view.findViewById(R.id.order_no);
			order_time = (TextView) view.findViewById(R.id.order_time);
			order_state = (TextView) view.findViewById(R.id.order_state);
			order_price = (TextView) view.findViewById(R.id.order_price);
			order_freight = (TextView) view.findViewById(R.id.order_yunfei);
			btn_state = (Button) view.findViewById(R.id.item_btn);
			
			myOnclick my = new myOnclick();
			btn_state.setOnClickListener(my);
		}
		
		public void initiTopViewData(OrderBean obean){
			// Address parts are joined without separators.
			String address = obean.getProvince()+obean.getCity()+obean.getCounty()+obean.getAddress();
			order_no.setText(""+obean.getOrderNo());
			order_name.setText(""+obean.getCallName());
			order_phone.setText(""+obean.getCallPhone());
			order_address.setText(address);
			order_time.setText(""+obean.getOrderDate());
			order_price.setText("￥"+obean.getAllMoney()+"元");
			order_state.setText(""+obean.getOrderStateText());
			order_freight.setText("￥"+obean.getFreight()+"元");
			// The adapter is given the order state so its rows can depend on it.
			mAdapter.setOrderState(obean.getOrderState());
			
			// 只有状态 0、999、990 的订单显示支付按钮
			if(obean.getOrderState()==0||obean.getOrderState()==999||obean.getOrderState()==990){
				btn_state.setText("立即支付");
				btn_state.setVisibility(View.VISIBLE);
			}else{
				btn_state.setText("立即支付");
				btn_state.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Handles only the pay button; any other view id is ignored.
		 */
		class myOnclick implements OnClickListener {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.item_btn:
					MakeOrderBean bean = new MakeOrderBean();
					bean.setAllMoney(obean.getAllMoney());
					bean.setOrderNo(obean.getOrderNo());
					bean.setReturnResult(true);
					bean.setIsSnapUp(obean.isIsSnapUp());
					Intent intent = new Intent();
					intent.setClass(self, MakeOrderPuTongActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mbean", bean);
					// The MakeOrderBean is nested in a Bundle stored under "mbundle" rather than
					// put as a direct extra.
					intent.putExtra("mbundle", bundle);
					self.startActivity(intent);
					break;
				default:
					break;
				}
			}

		}
		
		/**
		 * Fetches on a background thread and reports to handler with what 1 on success or -1 on
		 * failure.
		 */
		public void getDetails(final int uid, final String OrderNo) {
			mLoadingDialog.setLoadText("正在获取。。。");
			mLoadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					OrderBean result = null;
					try {
						result = ApiClient.getOrderBeanDetail(
								AppContext.getInstance(), uid, OrderNo);
						msg.what = 1;
					} catch (Exception e) {
						e.printStackTrace();
						// On failure obj stays null, so the handler only closes the dialog.
						msg.what = -1;
					}
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}.start();
		}
	
			   /**
			    * Created with the activity, so it handles messages on the main thread where the
			    * views can be updated.
			    */
			   final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					if (mLoadingDialog != null)
						mLoadingDialog.dismiss();
					if (msg.what == 1) {
						OrderBean obean = (OrderBean) msg.obj;
						// The local variable shadows the field, so the result is written back
						// explicitly; a null result also replaces the field that the pay button
						// reads.
						AdminOrderListDetailsActivity.this.obean = obean;
						if (obean != null) {
							initiTopViewData(obean);
							lvData.clear();
							lvData.addAll(obean.getTpBean());
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			};
}
