/*
 * Shows one flash-sale activity: it reads an ActivitiesBean from the launching intent, loads the
 * full bean when only its ID is filled, fills the views, then asks the server for its clock to
 * decide which action button to show. Each network call runs on its own plain thread and reports
 * back through the single handler by message code: 1 bean loaded, 2 order created, 3 server time,
 * 4 snap-up result, -1 failure. The field aBean is shared by the threads' results, the handler and
 * the click listener, and the handler may replace it.
 */
package com.galvavan.app.ui.snapup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.AppointmentResultBean;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.ui.home.ActivitiesDetailsPicShowActivity;
import com.galvavan.app.ui.home.MakeOrderActivity;
import com.galvavan.app.ui.ucenter.AdminOrderListDetailsActivity;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.TimeZoneUtil;
import com.galvavan.app.util.UIHelper;

import org.kymjs.kjframe.KJBitmap;

public class SnapUpDetailsActivity extends Activity {
	protected static final String TAG = SnapUpDetailsActivity.class
			.getSimpleName();
	ImageView mback;// 返回
	TextView mHeadTitle;// 标题
	private ImageView image_pic;//头部图片  
	private TextView detail_title,detail_disprice,detail_number,tv_begintime;//活动标题、价格、预约人数、开抢时间
	private RelativeLayout rl_detail_look;//预览
	private Button btn_yuyue,btn_qg,btn_share;	
	private int uid, acid;
	private ActivitiesBean aBean;
	/**
	 * Static so that SnapupOrderActivity can reach the bean; it is set only when the booking
	 * button opens that screen.
	 */
	public static ActivitiesBean outbean = null;
	private AppContext appContext;
	public LoadingDialog mLoadingDialog;
	KJBitmap kjb = new KJBitmap();
	/**
	 * Server clock as returned by TimeZoneUtil.stringToLong; it is set only when message 3
	 * arrives.
	 */
	private long ServerTime;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_snapup_details);
		appContext = (AppContext) getApplication();
		mLoadingDialog = new LoadingDialog(this);
		initHeadView("抢购详情");
		initView();
		// The "activities" extra must be present, because getTitle() is called on it at once. An
		// empty title means only the ID arrived, so the full bean is fetched and the server-time
		// request is chained from the handler. Either way the time check runs only after aBean
		// holds the full data.
		aBean = (ActivitiesBean) getIntent().getSerializableExtra("activities");
		if (StringUtils.isEmpty(aBean.getTitle())) {
			getActiviesBean(aBean.getACTID(), true);
		} else {
			initDatas(aBean);
			GetServerTime();
		}
	}

	private void initHeadView(String title) {

		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initView() {
		image_pic = (ImageView) findViewById(R.id.detail_pic);
		detail_title = (TextView) findViewById(R.id.detail_title);
		detail_disprice = (TextView) findViewById(R.id.detail_disprice);
		tv_begintime = (TextView) findViewById(R.id.tv_begintime);
		detail_number = (TextView) findViewById(R.id.detail_number);
		rl_detail_look = (RelativeLayout) findViewById(R.id.rl_detail_look);
		btn_yuyue = (Button) findViewById(R.id.btn_yuyue);
		btn_qg = (Button) findViewById(R.id.btn_qg);
		btn_share = (Button) findViewById(R.id.btn_share);
		
		// Each view gets its own NewOnclick instance, and that listener dispatches on the clicked
		// view's id.
		btn_share.setOnClickListener(new NewOnclick());
		rl_detail_look.setOnClickListener(new NewOnclick());
		btn_yuyue.setOnClickListener(new NewOnclick());
		btn_qg.setOnClickListener(new NewOnclick());
	}

	private void initDatas(ActivitiesBean bean) {

		/**图片初始化*/
		kjb.displayWithLoadBitmap(image_pic, "http://static.shop.example"+bean.getImg1(), R.drawable.list_dface);
		// getTitle() must be non-null here; the trailing toString() does not change the trimmed
		// text.
		detail_title.setText(bean.getTitle().trim().toString());
		detail_disprice.setText(bean.getPrice() + "元");
		detail_number.setText("预约人数:" + bean.getSnapUpShowNumber());
		
		//开抢时间：月、日、时刻
		String []aa=bean.getBeginTime().toString().substring(5).split("-");
		String []bb=aa[1].split(" ");
		tv_begintime.setText(aa[0]+"月"+bb[0]+"日"+bb[1]+"开抢");
	}

	/**
	 * 创建抢购订单
	 * @param mmsg
	 * @param uid
	 * @param actid
	 */
	public void makeQingOrder(final String mmsg, final int uid,
			final int actid) {
		mLoadingDialog.setLoadText("正在生成订单。。。");
		mLoadingDialog.show();
		// The last argument is always 1. On success the result goes out as message 2; on an
		// exception the message carries what -1 and a null obj.
		new Thread() {
			public void run() {
				Message msg = new Message();
				AppointmentResultBean result = null;
				try {
					result = ApiClient.MakeQingOrder(
							AppContext.getInstance(), uid, mmsg, actid, 1);
					msg.what = 2;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 获取系统时间
	 */
	public void GetServerTime() {
		mLoadingDialog.setLoadText("正在更新数据。。。");
		// The dialog stays open until handleMessage dismisses it, whatever message code arrives.
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				String value = null;
				try {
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
	/**
	 * 立即抢购
	 * @param acid
	 */
	public void ImmediatelySnapUp(final int acid) {
		mLoadingDialog.setLoadText("正在抢购。。。");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				AppointmentResultBean value = null;
				try {
					// Sends the stored "user.account" property and AppContext.PSWD() along with
					// the activity ID; the reply becomes message 4.
					value = ApiClient.ImmediatelySnapUp(
							AppContext.getInstance(), acid, AppContext
									.getInstance()
									.getProperty("user.account"), AppContext.PSWD());
					msg.what = 4;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = value;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 获取活动详情
	 * @param id
	 * @param isrush
	 */
	private void getActiviesBean(final int id, final boolean isrush) {
		mLoadingDialog.setLoadText("。。。");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				ActivitiesBean bean = null;
				try {
					// An AppException sends -1. Any other exception leaves what at 0, which
					// matches no branch in handleMessage, so only the dialog is closed.
					bean = appContext.getActivitiesBean(id, isrush);
					msg.what = 1;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.obj = bean;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Handler
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is closed before any code check, so failures (-1) and unmatched codes
			// also close it.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			if (msg.what == 1) {
				aBean = (ActivitiesBean) msg.obj;
				// A null result still replaces aBean, and in that case no server-time request
				// follows.
				if (aBean != null) {
					initDatas(aBean);
					GetServerTime();
				}
			} else if (msg.what == 2) {

				AppointmentResultBean result = (AppointmentResultBean) msg.obj;
				if (result != null) {
					if (!result.isResult()) {
						Toast.makeText(SnapUpDetailsActivity.this,
								"" + result.getReturnMessage(),
								Toast.LENGTH_LONG).show();
					} else {
						MakeOrderBean b = new MakeOrderBean();
						b.setOrderNo(result.getPayUrl());
						// The entry price string is parsed as a double. A positive value is
						// charged; otherwise the regular price is. For example, an entry price of
						// "0" uses getPrice(). The pay URL returned by the server is stored as the
						// order number.
						if (Double.valueOf(aBean.getEntryPrice()) > 0) {
							b.setAllMoney(aBean.getEntryPrice());
						} else {
							b.setAllMoney(aBean.getPrice());
						}
						b.setReturnResult(true);
						b.setIsSnapUp(true);
						Intent intent = new Intent();
						// The flags start MakeOrderActivity in a new task and keep it out of the
						// recent-apps list.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intent.setClass(AppContext.getInstance(),
								MakeOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("mbean", b);
						intent.putExtra("mbundle", bundle);
						startActivity(intent);
					}
				}
			}
			//系统时间
			else if (msg.what == 3) {
				String value = (String) msg.obj;
				// All five times are parsed with the same pattern, so they can be compared as
				// plain longs.
				ServerTime = TimeZoneUtil.stringToLong(value,
						"yyyy-MM-dd HH:mm:ss");
				Log.e("snapup", "=====系统时间====="
						+ SnapUpDetailsActivity.this.ServerTime);// 系统时间

				long BeginTime = TimeZoneUtil.stringToLong(aBean
						.getBeginTime().toString(), "yyyy-MM-dd HH:mm:ss");
				Log.e("snapup", "=====抢购开始时间=====" + BeginTime);// 抢购开始时间

				long EndTime = TimeZoneUtil.stringToLong(aBean.getEndTime()
						.toString(), "yyyy-MM-dd HH:mm:ss");
				long BookingBeginTime  = TimeZoneUtil
						.stringToLong(aBean.getBookingBeginTime().toString(),
								"yyyy-MM-dd HH:mm:ss");
				long BookingEndTime = TimeZoneUtil.stringToLong(aBean
						.getBookingEndTime().toString(), "yyyy-MM-dd HH:mm:ss");
				Log.e("snapup", "=====预约结束时间=====" + BookingEndTime);// 预约结束时间

				// The booking window includes both ends, while the sale window below excludes
				// BeginTime itself. The two checks run in order, so when both match, the sale
				// branch runs last: btn_qg ends up visible and btn_yuyue hidden. When neither
				// matches, visibility keeps its layout defaults and only the labels change to the
				// "ended" texts.
				if ((ServerTime>= BookingBeginTime)&&(ServerTime<= BookingEndTime)) {
					btn_qg.setVisibility(View.GONE);
					btn_yuyue.setVisibility(View.VISIBLE);
					btn_yuyue.setText("立即预约");
				} else {
					// The booking click handler reads this exact label to decide whether booking
					// is over, so the label text acts as state.
					btn_yuyue.setText("预约结束");
				}
				//抢购
				if ((ServerTime > BeginTime) && (ServerTime <= EndTime)) {
					btn_qg.setVisibility(View.VISIBLE);
					btn_yuyue.setVisibility(View.GONE);
					btn_qg.setText("立即抢购");
				} else {
					btn_qg.setText("抢购结束");
				}	 
				
			} else if (msg.what == 4) {

				AppointmentResultBean result = null;
				result = (AppointmentResultBean) msg.obj;
				if (result != null) {
					if (!result.isResult()) {
						Toast.makeText(SnapUpDetailsActivity.this,
								"" + result.getReturnMessage(),
								Toast.LENGTH_LONG).show();
					} else {
						// On success it opens the order details screen with an OrderBean whose
						// order number is the returned pay URL.
						Intent mIntent = new Intent(SnapUpDetailsActivity.this, AdminOrderListDetailsActivity.class);
						Bundle mBundle = new Bundle();
						OrderBean bean = new OrderBean();
						bean.setOrderNo(result.getPayUrl());
						mBundle.putSerializable("orderlist", bean);
						mIntent.putExtras(mBundle);
						startActivity(mIntent);
					}
				}
			}
		}
	};

	class NewOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_share:
				/*活动分享*/
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Sharing uses a fixed text/plain message and a system chooser; it does not depend
				// on aBean.
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享：我正在使用示例商城客户端，你也来试试吧。");
				intent.putExtra(Intent.EXTRA_TEXT, "我正在使用示例商城客户端，你也来试试吧。http://www.shop.example/download.html");
				startActivity(Intent.createChooser(intent, "选择分享"));
				break;
				/* 查看详情 */
			case R.id.rl_detail_look:
				// This is the one case guarded against a null bean. It passes getAppDetails() to
				// the picture screen as "body".
				if (aBean == null) {
					break;
				}
				Intent mIntent3 = new Intent(appContext,
						ActivitiesDetailsPicShowActivity.class);
				mIntent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.e(TAG,
						"===========bodystr0====="
								+ aBean.getAppDetails());
				mIntent3.putExtra("body", aBean.getAppDetails());
				startActivity(mIntent3);
				break;
			/* 预约 */
			case R.id.btn_yuyue:
				// Logged-out users are sent to login, and this press does nothing more.
				if (!AppContext.getInstance().isLogin()) {
					UIHelper.showLoginActivity(appContext);
				} else {
					//预约已经结束
					if (btn_yuyue.getText().toString().trim().equals("预约结束")) {
						Toast.makeText(SnapUpDetailsActivity.this, "预约已经结束", Toast.LENGTH_LONG).show();
					} else {
						// Integer.valueOf throws NumberFormatException when "user.uid" is missing
						// or not numeric. Setting outbean just before starting SnapupOrderActivity
						// makes the bean reachable statically as well as through the extras.
						uid = Integer.valueOf(appContext.getProperty("user.uid"));
						outbean = aBean;
						Intent mIntent = new Intent(SnapUpDetailsActivity.this,
								SnapupOrderActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("activities", aBean);
						mIntent.putExtras(mBundle);
						startActivity(mIntent);
					}
				}
				break;
			/* 立即抢购 */
			case R.id.btn_qg:	
				// 判断用户是否登录
				if (!AppContext.getInstance().isLogin()) {
					UIHelper.showLoginActivity(appContext);
				} else {
					// The activity ID is saved in acid and then sent through ImmediatelySnapUp,
					// whose reply arrives as message 4.
					acid = aBean.getACTID();
					ImmediatelySnapUp(acid);
				}
				break;
			}
		}
	}
}
