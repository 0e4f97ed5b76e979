/*
 * Shows the signed-in user's centre screen, with order and snap-up counts, an avatar and a grid of
 * rows that open other screens. Each time the screen resumes, it checks the login, reads the uid
 * and account from app properties and starts a worker thread that fetches a UserCenterBean. The
 * worker posts the bean to a Handler, which writes the counts and loads the avatar on the main
 * thread. One shared click listener sends each tapped row to a target activity, using the static
 * self reference set in initView.
 */
package com.galvavan.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.UserCenterBean;
import com.galvavan.app.call.ui.MoreNewActivity;
import com.galvavan.app.ui.ucenter.AdminAppSetActivity;
import com.galvavan.app.ui.ucenter.AdminOrderListActivity;
import com.galvavan.app.ui.ucenter.AdminSnapListActivity;
import com.galvavan.app.ui.ucenter.AdminUserSetActivity;
import com.galvavan.app.ui.ucenter.MyInviteListActivity;
import com.galvavan.app.ui.ucenter.MyWalletActivity;
import com.galvavan.app.ui.ucenter.PayHuoDongActivity;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;
import com.galvavan.app.util.Util;

import org.kymjs.kjframe.KJBitmap;

/**
 * 用户中心详细
 * 
 */
@SuppressLint("NewApi")
public class UcenterActivity extends BaseActivity {


	/**
	 * The four count views are only written by the handler; tv_set is also a click target.
	 */
	private TextView tv_countbooked, tv_snapupfail, tv_countnotpay,
			tv_countsendout, tv_loginname, tv_set;
 
	/**
	 * Every row here is wired to myOnClick, which picks the screen to open by view id.
	 */
	private RelativeLayout rl_uorder, rl_myqianbao, rl_myhuodong,
			rl_myyaoqren, rl_connkefu, rl_set, rl_longinout,rl_callset,rl_hdpay;

	private LinearLayout ll_yuyue, ll_qjfail, ll_nopay, ll_chuku;// 抢购统计
	private ImageView head_img;

	TextView mHeadTitle;
	ImageView mback;
	/**
	 * Sent as the string "1" under the "act" extra of every launch from myOnClick.
	 */
	public static int GO_UcenterActivity = 1;
	/**
	 * Set in initView to the latest instance; myOnClick builds every Intent and calls
	 * startActivity through it.
	 */
	public static UcenterActivity self;
	private AppContext appContext;// 全局Context
	/**
	 * Parsed in onResume and handed to getUserCenter.
	 */
	private int uid;
 
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ucenter;
	}

	@Override
	public void initView(){
		// appContext must be set here, because the logout branch of myOnClick and getUserCenter
		// both use it.
		appContext = (AppContext) getApplication();
		self = this;
		initHeadView("用户中心");
		initRLClickView();
		// tv_loginname is bound here and written in onResume, so this lookup has to happen before
		// any resume.
		initUserCenter();
		// This only warns the user; the fetch in onResume is still attempted.
		if (!Util.isNetWorkAvailable())
			Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initData() {
 
	}
	
	
	
	/**
	 * Sets the header title and hides the refresh, headcut and back controls.
	 */
	private void initHeadView(String str) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(str);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.GONE);

	}

	/**
	 * Binds the views that the handler writes into; none of them get listeners.
	 */
	public void initUserCenter() {

		tv_countbooked = (TextView) findViewById(R.id.tv_countbooked);
		tv_snapupfail = (TextView) findViewById(R.id.tv_snapupfail);
		tv_countnotpay = (TextView) findViewById(R.id.tv_countnotpay);
		tv_countsendout = (TextView) findViewById(R.id.tv_countsendout);
		tv_loginname = (TextView) findViewById(R.id.tv_loginname);
		head_img = (ImageView) findViewById(R.id.head_img);

	}

	/**
	 * Every id registered here needs a matching case in myOnClick, or a tap on it does nothing.
	 */
	public void initRLClickView() {
		
		tv_set = (TextView) findViewById(R.id.tv_set);
		tv_set.setOnClickListener(myOnClick);
		
		rl_uorder = (RelativeLayout) findViewById(R.id.rl_uorder);
		rl_myqianbao = (RelativeLayout) findViewById(R.id.rl_myqianbao);
		rl_myhuodong = (RelativeLayout) findViewById(R.id.rl_myhuodong);
		rl_myyaoqren = (RelativeLayout) findViewById(R.id.rl_myyaoqren);
		rl_connkefu = (RelativeLayout) findViewById(R.id.rl_connkefu);
		rl_set = (RelativeLayout) findViewById(R.id.rl_set);

		rl_longinout = (RelativeLayout) findViewById(R.id.rl_longinout);
		rl_callset = (RelativeLayout) findViewById(R.id.rl_callset);
		rl_hdpay = (RelativeLayout) findViewById(R.id.rl_hdpay);
		
		rl_hdpay.setOnClickListener(myOnClick);
		rl_uorder.setOnClickListener(myOnClick);
		rl_myqianbao.setOnClickListener(myOnClick);
		rl_myhuodong.setOnClickListener(myOnClick);
		rl_myyaoqren.setOnClickListener(myOnClick);
		rl_connkefu.setOnClickListener(myOnClick);
		rl_set.setOnClickListener(myOnClick);
		rl_longinout.setOnClickListener(myOnClick);
		rl_callset.setOnClickListener(myOnClick);

		ll_yuyue = (LinearLayout) findViewById(R.id.ll_yuyue);
		ll_qjfail = (LinearLayout) findViewById(R.id.ll_qjfail);
		ll_yuyue.setOnClickListener(myOnClick);
		ll_qjfail.setOnClickListener(myOnClick);

		ll_nopay = (LinearLayout) findViewById(R.id.ll_nopay);
		ll_chuku = (LinearLayout) findViewById(R.id.ll_chuku);
		ll_nopay.setOnClickListener(myOnClick);
		ll_chuku.setOnClickListener(myOnClick);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When no one is logged in, the login screen opens and no fetch runs; returning here runs
		// onResume again and repeats the check.
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(appContext);
		} else {
			// Integer.valueOf throws NumberFormatException if "user.uid" is null or not numeric.
			uid = Integer.valueOf(AppContext.getInstance().getProperty(
					"user.uid")).intValue();
			 tv_loginname.setText(AppContext.getInstance().getProperty("user.account"));
			// Refetching on every resume refreshes the counts after the user comes back from a
			// sub-screen.
			getUserCenter(uid);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
 
	/**
	 * "mCurSel" picks a tab in the target list: for orders, rl_uorder sends 0, ll_nopay 1 and
	 * ll_chuku 3; for snap lists, rl_myhuodong sends 0, ll_yuyue 2 and ll_qjfail 4. For example,
	 * tapping ll_nopay opens AdminOrderListActivity with act "1" and mCurSel "1".
	 */
	View.OnClickListener myOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_set:
				Intent pset = new Intent(self,AdminUserSetActivity.class);
				// Adding "" to GO_UcenterActivity turns the int 1 into "1", so the extra is a
				// String, not an int.
				pset.putExtra("act", GO_UcenterActivity + "");
				self.startActivity(pset);
				break;
			case R.id.ll_yuyue:
				Intent pm1 = new Intent(self, AdminSnapListActivity.class);
				pm1.putExtra("act", GO_UcenterActivity + "");
				pm1.putExtra("mCurSel", "2");
				self.startActivity(pm1);
				break;
			case R.id.ll_qjfail:
				Intent pm2 = new Intent(self, AdminSnapListActivity.class);
				pm2.putExtra("act", GO_UcenterActivity + "");
				pm2.putExtra("mCurSel", "4");
				self.startActivity(pm2);
				break;

			case R.id.rl_uorder:
				Intent po = new Intent(self, AdminOrderListActivity.class);
				po.putExtra("act", GO_UcenterActivity + "");
				po.putExtra("mCurSel", "0");
				self.startActivity(po);
				break;
			case R.id.ll_nopay:
				Intent payno = new Intent(self, AdminOrderListActivity.class);
				payno.putExtra("act", GO_UcenterActivity + "");
				payno.putExtra("mCurSel", "1");
				self.startActivity(payno);
				break;
			case R.id.ll_chuku:
				Intent sendout = new Intent(self, AdminOrderListActivity.class);
				sendout.putExtra("act", GO_UcenterActivity + "");
				sendout.putExtra("mCurSel", "3");
				self.startActivity(sendout);
				break;
			case R.id.rl_hdpay:
				Intent paykinghd = new Intent(self, PayHuoDongActivity.class);
				paykinghd.putExtra("act", GO_UcenterActivity + "");
				self.startActivity(paykinghd);
				break;
			case R.id.rl_myqianbao:
				Intent p2 = new Intent(self, MyWalletActivity.class);
				p2.putExtra("act", GO_UcenterActivity + "");
				self.startActivity(p2);
				break;
			case R.id.rl_myhuodong:
				Intent p3 = new Intent(self, AdminSnapListActivity.class);
				p3.putExtra("act", GO_UcenterActivity + "");
				p3.putExtra("mCurSel", "0");
				self.startActivity(p3);
				break;
			case R.id.rl_myyaoqren:
				Intent p4 = new Intent(self, MyInviteListActivity.class);
				p4.putExtra("act", GO_UcenterActivity + "");
				self.startActivity(p4);
				break;

			case R.id.rl_set:
				Intent p6 = new Intent(self, AdminAppSetActivity.class);
				p6.putExtra("act", GO_UcenterActivity + "");
 				self.startActivity(p6);
				break;

			case R.id.rl_callset:
				Intent new_ = new Intent(self, MoreNewActivity.class);
				new_.putExtra("act", GO_UcenterActivity + "");
 				self.startActivity(new_);
				break;
				
			// Logout runs before the login screen opens; the next onResume then finds no login and
			// skips the fetch.
			case R.id.rl_longinout:
				appContext.Logout();
				UIHelper.showLoginActivity(appContext);
				break;
			}
		}

	};

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * One loader instance is reused for every avatar load on this screen.
	 */
	KJBitmap kjb = new KJBitmap();

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may touch views posted from the worker thread.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Any other what, such as the -1 from a failed fetch, is ignored, so the counts keep
			// their previous text.
			case 1:
				UserCenterBean ur = (UserCenterBean) msg.obj;
				if (ur != null) {
					// Each count is wrapped in parentheses; a booked count of 3 shows as "(3)".
					tv_countbooked.setText("(" + ur.getBooked() + ")");
					tv_snapupfail.setText("(" + ur.getSnapUpFail() + ")");
					tv_countnotpay.setText("(" + ur.getNotPay() + ")");
					tv_countsendout.setText("(" + ur.getSendOut() + ")");

					String face = AppContext.getInstance().getProperty(
							"user.face");
					// The avatar loads only when "user.face" is non-empty; that value is appended
					// to the base URL, and user_balloon01 is shown while it loads.
					if (!StringUtils.isEmpty(face)) {
						kjb.displayWithLoadBitmap(head_img, "http://files.example" + face, R.drawable.user_balloon01);
					}

				}
				break;
			}
		}
	};

	/**
	 * Each call starts a new thread so the network request stays off the main thread.
	 */
	private void getUserCenter(final int uid) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				UserCenterBean ur = null;
				try {
					ur = ApiClient.getUserCenter(appContext, uid);
					msg.what = 1;
				} catch (Exception e) {
					// On failure an empty bean is sent with what -1 instead of a null.
					ur = new UserCenterBean();
					e.printStackTrace();
					msg.what = -1;
				}
				// obj is set on both paths before the message is posted to handler.
				msg.obj = ur;
				handler.sendMessage(msg);
			}
		}.start();
	}

}
