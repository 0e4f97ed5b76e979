/*
 * Shows the detail screen for one activity item, identified by the "cid" string extra, and lets
 * the user pick a package, a rebate and a quantity, then add the item to the cart or buy it now.
 * onCreate starts background threads that fetch the item, its package list and its rebate list.
 * Each thread posts a Message to the main-thread handler, whose what code picks the UI update. All
 * clicks go through NewOnclick, which switches on the view id. Choosing a package restarts this
 * same activity with that package's id, and the chosen slot is kept in AppContext.SelectTaoCan so
 * the new screen can highlight it.
 */
package com.galvavan.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.adapter.FanLiAdapter;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.ActivitiesLinkBean;
import com.galvavan.app.bean.RebateBean;
import com.galvavan.app.bean.Result;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class ActivitiesDetailsByTJActivity extends FragmentActivity {

	public static final int REQUEST_CODE_INIT = 0;
	/**
	 * Static, so it is shared by every instance; each onCreate replaces it, and the handler
	 * dismisses whichever dialog is current.
	 */
	private static LoadingDialog mLoadingDialog;
	protected static final String TAG = ActivitiesDetailsByTJActivity.class
			.getSimpleName();
	private ActivitiesBean aBean;
	private ImageView image_pic;
	private TextView detail_title, detail_disprice, detail_xiaoliang,detail_fl1,detail_fl2;
	private LinearLayout ll_tc1, ll_tc2,ll_select_tc,rl_detail_hongbao;
	private TextView tv_tc1, tv_tc2,tv_kucun;// 套餐
	private EditText amount;
	private ImageView decshopper, addshopper;
	private Button btn_addcar, btn_buy;
	private RelativeLayout rl_detail_look;// 查看详情
	private List<ActivitiesLinkBean> allist;// 套餐列表
	private ListView pjlistview;

	ImageView mback;
	/**
	 * Quantity counter changed only by the minus and plus buttons, starting at 1. It is copied
	 * into amount, but typing into amount does not change it.
	 */
	int i = 1;
	KJBitmap kjb = new KJBitmap();

	TextView mHeadTitle;
	public static int Go_ActivitiesDetailsActivity = 5;

	private Spinner spinner;
	private List<RebateBean> data_list;// 返利数据源
	private FanLiAdapter arr_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activities_details);
		mLoadingDialog = new LoadingDialog(this);
		initHeadView("商品详情");
		appContext = (AppContext) getApplication();
		self=this;
		String cidStr = getIntent().getStringExtra("cid");
		// The parsed id is kept in acid and later sent as the activity id when adding to the cart.
		acid = Integer.valueOf(cidStr);
		if (aBean != null) {
			initDatas(aBean);
		} else {
			// The three fetches run independently, so their results can arrive in any order; each
			// is handled by its own what code.
			getActiviesBean(Integer.valueOf(cidStr), true);
			getTaoCan(Integer.valueOf(cidStr));
			getFanli(Integer.valueOf(cidStr));
		}
		// The handler uses views assigned here. Its messages are only processed on the main thread
		// after onCreate returns, so these fields are set by then.
		initView();
		
		// The slot saved in AppContext decides the highlight: empty or "1" marks the first package
		// box and "2" marks the second.
		if(StringUtils.isEmpty(AppContext.SelectTaoCan())||AppContext.SelectTaoCan()=="1")
		{
			ll_tc1.setBackgroundResource(R.drawable.taocan_select);
			ll_tc2.setBackgroundResource(R.drawable.taocan_nomal);
		}else if(AppContext.SelectTaoCan()=="2")
		{
			ll_tc2.setBackgroundResource(R.drawable.taocan_select);
			ll_tc1.setBackgroundResource(R.drawable.taocan_nomal);
		}
		
	}

	private void initHeadView(String title) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut=(ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initView() {
		image_pic = (ImageView) findViewById(R.id.detail_pic);
		detail_title = (TextView) findViewById(R.id.detail_title);
		detail_disprice = (TextView) findViewById(R.id.detail_disprice);
		detail_xiaoliang = (TextView) findViewById(R.id.detail_xiaoliang);
		ll_tc1 = (LinearLayout) findViewById(R.id.ll_tc1);
		ll_tc2 = (LinearLayout) findViewById(R.id.ll_tc2);
		ll_tc1.setOnClickListener(new NewOnclick());
		ll_tc2.setOnClickListener(new NewOnclick());
		tv_tc1 = (TextView) findViewById(R.id.detail_tc1);
		tv_tc2 = (TextView) findViewById(R.id.detail_tc2);
		ll_select_tc = (LinearLayout) findViewById(R.id.ll_select_tc);
		rl_detail_hongbao = (LinearLayout) findViewById(R.id.rl_detail_hongbao);
		amount = (EditText) findViewById(R.id.amount);
		decshopper = (ImageView) findViewById(R.id.decshopper);
		addshopper = (ImageView) findViewById(R.id.addshopper);
		decshopper.setOnClickListener(new NewOnclick());
		addshopper.setOnClickListener(new NewOnclick());
		tv_kucun=(TextView) findViewById(R.id.tv_kucun);
		detail_fl1 = (TextView) findViewById(R.id.detail_fl1);
		detail_fl2 = (TextView) findViewById(R.id.detail_fl2);
		detail_fl1.setOnClickListener(new NewOnclick());
		detail_fl2.setOnClickListener(new NewOnclick());
		
		btn_addcar = (Button) findViewById(R.id.addcart);
		btn_buy = (Button) findViewById(R.id.nowbuy);
		rl_detail_look = (RelativeLayout) findViewById(R.id.rl_detail_look);
		btn_addcar.setOnClickListener(new NewOnclick());
		btn_buy.setOnClickListener(new NewOnclick());
		rl_detail_look.setOnClickListener(new NewOnclick());
		
		spinner=(Spinner) findViewById(R.id.spinner);
		// Stays 0, and is sent to the cart as 0, until the spinner reports a selected rebate.
		prid=0;
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The rebate id comes from the adapter item at the chosen position, so it always
				// matches the list currently bound to the spinner.
				RebateBean bean=(RebateBean) parent.getAdapter().getItem(position);
				prid=bean.getpRID();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
	}

	/**
	 * The image URL is a fixed prefix plus getImg1, and list_dface shows while it loads. The sales
	 * and stock lines append the unit only when getPUnit is non-empty; for example, sales 12 with
	 * unit "件" reads "销量:12件".
	 */
	private void initDatas(ActivitiesBean aBean) {
		if (aBean != null) {
			kjb.displayWithLoadBitmap(image_pic, "http://images.example"
					+ aBean.getImg1(), R.drawable.list_dface);
			detail_title.setText(aBean.getTitle());
			detail_disprice.setText(aBean.getPrice());
			if (StringUtils.isEmpty(aBean.getPUnit())) {
				detail_xiaoliang.setText("销量:" + aBean.getSalesCount());
				tv_kucun.setText("库存:" + aBean.getMaxCount());
			} else {
				detail_xiaoliang.setText("销量:" + aBean.getSalesCount()
						+ aBean.getPUnit());
				tv_kucun.setText("库存:" + aBean.getMaxCount()
						+ aBean.getPUnit());
			}
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread for messages posted by
	 * worker threads. Every message dismisses the loading dialog. Codes 1 to 5 mean item,
	 * packages, rebates, add-to-cart result and buy-now result; any other code only dismisses the
	 * dialog.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			if (msg.what == 1) {
				aBean = (ActivitiesBean) msg.obj;
				initDatas(aBean);
			} else if (msg.what == 2) {
				allist = (List<ActivitiesLinkBean>) msg.obj;
				// With one package, only the first box is shown. With two or more, both boxes are
				// shown with the first two titles, and later entries are not displayed. A null or
				// empty list hides the whole section.
				if (allist != null && allist.size() > 0) {
					if (allist.size() == 1) {
						ll_select_tc.setVisibility(View.VISIBLE);
						ll_tc1.setVisibility(View.VISIBLE);
						tv_tc1.setText(allist.get(0).getaCTITLE());
						ll_tc2.setVisibility(View.GONE);
					} else if (allist.size() == 2) {
						ll_select_tc.setVisibility(View.VISIBLE);
						ll_tc2.setVisibility(View.VISIBLE);
						ll_tc1.setVisibility(View.VISIBLE);
						tv_tc1.setText(allist.get(0).getaCTITLE());
						tv_tc2.setText(allist.get(1).getaCTITLE());
					} else if (allist.size() > 2) {
						ll_select_tc.setVisibility(View.VISIBLE);
						ll_tc2.setVisibility(View.VISIBLE);
						ll_tc1.setVisibility(View.VISIBLE);
						tv_tc1.setText(allist.get(0).getaCTITLE());
						tv_tc2.setText(allist.get(1).getaCTITLE());
					}
				} else {
					ll_select_tc.setVisibility(View.GONE);
				}
			}else if(msg.what==3){
				 List<RebateBean> data_rebate  = (List<RebateBean>) msg.obj;
					// A non-empty list shows the rebate section and binds a new FanLiAdapter to
					// the spinner; otherwise the section is hidden.
					if (data_rebate != null&& data_rebate.size() != 0) {
						rl_detail_hongbao.setVisibility(View.VISIBLE);
						data_list=data_rebate;
						arr_adapter= new FanLiAdapter(ActivitiesDetailsByTJActivity.this,data_list);
						spinner.setAdapter(arr_adapter);
					} else {
						rl_detail_hongbao.setVisibility(View.GONE);
					}
			}else if(msg.what==4){
				// A null Result means the request threw, so a plain failure toast is shown.
				// Otherwise isReturnResult decides, and the failure text appends the server's
				// getReturnMessage.
				Result rs=(Result) msg.obj;
				if(rs==null)
				{
					Toast.makeText(appContext, "加入购物车失败！", Toast.LENGTH_LONG).show();
				}else{
					if(rs.isReturnResult())
					{
						Toast.makeText(appContext, "加入购物车成功！", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(appContext, "加入购物车失败！"+rs.getReturnMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}else if(msg.what==5){
				Result rs=(Result) msg.obj;
				if(rs==null)
				{
					Toast.makeText(appContext, "立即购买失败！", Toast.LENGTH_LONG).show();
				}else{
					// Buy-now uses the same cart call, but on success it opens
					// ShoppingCartActivity instead of showing a toast.
					if(rs.isReturnResult())
					{
						Intent i=new Intent(self, ShoppingCartActivity.class);
						self.startActivity(i);
					}else{
						Toast.makeText(appContext, "立即购买失败！"+rs.getReturnMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}

		}
	};

	/**
	 * Shows the loading dialog, then fetches on a new thread, passing isRefresh through to
	 * AppContext. An AppException sets what to -1, while any other exception leaves the default 0;
	 * either way obj is null.
	 */
	private void getActiviesBean(final int cid, final boolean isRefresh) {
		mLoadingDialog.setLoadText("。。。");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				ActivitiesBean list = null;
				try {
					list = appContext.getActivitiesBean(cid, isRefresh);
					msg.what = 1;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Shows no dialog of its own; any exception sends what -1 with a null list, which the handler
	 * ignores apart from dismissing the dialog.
	 */
	private void getTaoCan(final int cid) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				List<ActivitiesLinkBean> list = null;
				try {
					list = ApiClient.getActivitiesLinkBean(appContext, cid);
					msg.what = 2;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Follows the same pattern as getTaoCan, but the success code 3 routes the list to the rebate
	 * spinner.
	 */
	private void getFanli(final int cid) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				List<RebateBean> list = null;
				try {
					list = ApiClient.getRebateBeanList(appContext, cid);
					msg.what = 3;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private AppContext appContext;
	/**
	 * uid and count are filled from the login properties and the amount field at click time, just
	 * before addCart.
	 */
	private int uid;
	private int count;
	private int acid;//活动id
	private int prid;//返利id
	private ActivitiesDetailsByTJActivity self;
	
	/**
	 * TAG_Buy selects the reply code: 0 gives 4 (add-to-cart toast) and 1 gives 5 (open the cart).
	 * Any other value leaves what at 0, which the handler does not act on.
	 */
	private void addCart(final int uid, final int acitvID, final int count,
			final int pRID, final int TAG_Buy) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				Result resp = null;
				try {
					resp = ApiClient.addInShoppingCart(appContext, uid, acitvID,
							count, pRID);
					if(TAG_Buy==0){
						msg.what = 4;
					}else if(TAG_Buy==1){
						msg.what = 5;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = resp;
				handler.sendMessage(msg);
			}
		}.start();
	}


	/**
	 * Stateless, so a separate instance is attached to each clickable view and all of them
	 * dispatch on the clicked view's id.
	 */
	class NewOnclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			case R.id.ll_tc1:
				ll_tc1.setBackgroundResource(R.drawable.taocan_select);
				ll_tc2.setBackgroundResource(R.drawable.taocan_nomal);
				// Saves slot "1" and restarts this activity with the first package's id converted
				// to a string as "cid". The current screen is then finished so back does not
				// return to it.
				if (allist.size() > 0) {
					AppContext.SelectTaoCan("1");
					Intent mIntent = new Intent(
							ActivitiesDetailsByTJActivity.this,ActivitiesDetailsByTJActivity.class);
					mIntent.putExtra("cid", allist.get(0).getaCTID() + "");
					startActivity(mIntent);
					self.finish();
				}

				break;
			case R.id.ll_tc2:
				// Unlike the first slot, the choice is saved before the size check, so it is
				// stored even when no second package exists.
				AppContext.SelectTaoCan("2");
				ll_tc2.setBackgroundResource(R.drawable.taocan_select);
				ll_tc1.setBackgroundResource(R.drawable.taocan_nomal);
				if (allist.size() > 1) {
					Intent mIntent = new Intent(
							ActivitiesDetailsByTJActivity.this,ActivitiesDetailsByTJActivity.class);
					mIntent.putExtra("cid", allist.get(1).getaCTID() + "");
					startActivity(mIntent);
					self.finish();
				}
				break;
			case R.id.decshopper:
				// Stops at 0. For example, i=1 becomes 0 and shows the minimum-quantity toast, and
				// pressing again keeps 0 and shows the toast again.
				if (i > 0) {
					i -= 1;
					amount.setText(i + "");
				}
				if (i < 1) {
					Toast.makeText(ActivitiesDetailsByTJActivity.this,
							"最少购买一件产品", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.addshopper:
				// No upper bound is applied here; the stock figure shown in tv_kucun is not
				// consulted.
				i += 1;
				amount.setText(i + "");
				break;
			case R.id.rl_detail_look:
			    // Details open only after the item bean has loaded. Starting from the application
			    // context, which is not an Activity, requires FLAG_ACTIVITY_NEW_TASK.
			    if (aBean == null) {
			        break;
			    }
			    Intent mIntent = new Intent(appContext, ActivitiesDetailsPicShowActivity.class);
			    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    mIntent.putExtra("body", aBean.getAppDetails());
			    appContext.startActivity(mIntent);
				break;
			case R.id.nowbuy:
				// A user who is not logged in is sent to the login screen and no cart request is
				// made.
				if(!AppContext.getInstance().isLogin())
				{
					UIHelper.showLoginActivity(appContext);
					break;
				}
				uid=Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
				// Empty text or exactly "0" is rejected. The count is parsed from the trimmed
				// field, so a typed value wins over i; for example, typing 3 while i is 1 sends 3.
				if(StringUtils.isEmpty(amount.getText().toString())||"0".equals(amount.getText().toString())){
					Toast.makeText(appContext, "请输入购买数量", Toast.LENGTH_LONG).show();
					break;
				}
				count=Integer.valueOf(amount.getText().toString().trim());
				// TAG_Buy 1 makes the reply open the cart on success.
				addCart(uid,acid, count,prid,1);
				break;
			case R.id.addcart:
				if(!AppContext.getInstance().isLogin())
				{
					UIHelper.showLoginActivity(appContext);
					break;
				}
				uid=Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
				if(StringUtils.isEmpty(amount.getText().toString())||"0".equals(amount.getText().toString())){
					Toast.makeText(appContext, "请输入购买数量", Toast.LENGTH_LONG).show();
					break;
				}
				count=Integer.valueOf(amount.getText().toString().trim());
				// TAG_Buy 0 makes the reply show a toast only.
				addCart(uid,acid, count,prid,0);
				break;
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the flag is set (it defaults to true), the saved package slot is cleared so the
			// next detail screen highlights the first box. super still receives the key
			// afterwards.
			if (AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
				//清空套餐
				AppContext.SelectTaoCan("");
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
