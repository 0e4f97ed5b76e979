/*
 * Lets the user pick one of up to five recharge tiers loaded from the server, then starts payment
 * for that tier. initView binds five tiles and their text views, then PhoneRecharge fetches the
 * tier list asynchronously. On success, showLL filters and formats the entries into mdatas, shows
 * one tile per entry up to five, and preselects the first by setting money and pay_dis. Tapping a
 * tile highlights it and copies that tier's pay amount and label into money and pay_dis. The pay
 * button packs these into a MakeOrderBean and opens PhonePaySelectActivity, so mdatas, money and
 * pay_dis are the state shared between the network callback and the click handler.
 */
package com.galvavan.app.call;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.CallHuaFeiBean;
import com.galvavan.app.bean.CallHuaFeiBeanList;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class PayCallerByYFKActivity extends BaseActivity {

	protected static final String TAG = PayCallerByYFKActivity.class
			.getSimpleName();

	/**
	 * Tiers in tile order: the tile at position k reads mdatas.get(k - 1), so this list must keep
	 * the same order it was shown in.
	 */
	List<CallHuaFeiBean> mdatas = new ArrayList<CallHuaFeiBean>();

	private Button btn_share;

	private Button btn_pay;

	/**
	 * Static and rebuilt on every initView, so it always belongs to the latest instance's context.
	 */
	private static LoadingDialog mLoadingDialog;

	private TextView tv_01, tv_02, tv_03, tv_04, tv_05;

	private LinearLayout ll_01, ll_02, ll_03, ll_04, ll_05;

	/**
	 * Label text of the selected tile; the pay button sends it as the order number of the
	 * MakeOrderBean.
	 */
	private String pay_dis;

	/**
	 * Static reference to the latest instance, used as the context for the loading dialog and the
	 * pay toast.
	 */
	private static PayCallerByYFKActivity maty;

	/**
	 * Pay amount of the selected tier; 0 means no tier is chosen, and the pay button then refuses
	 * to continue.
	 */
	private double money = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.admin_callpay;
	}

	/**
	 * Configures the shared header: sets the title, hides the two right-side controls and makes
	 * the back arrow finish this screen.
	 */
	private void initHeadView(String txt) {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);

		mHeadTitle.setText(txt);

		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);

		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);

		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);

		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayCallerByYFKActivity.this.finish();
			}
		});
	}

	@Override
	public void initView() {
		// Must be assigned before the LoadingDialog is built, because it serves as the dialog's
		// context.
		maty = PayCallerByYFKActivity.this;
		mLoadingDialog = new LoadingDialog(maty);
		initHeadView("蓝海网络电话充值");
		tv_01 = (TextView) this.findViewById(R.id.tv_01);
		tv_02 = (TextView) this.findViewById(R.id.tv_02);
		tv_03 = (TextView) this.findViewById(R.id.tv_03);
		tv_04 = (TextView) this.findViewById(R.id.tv_04);
		tv_05 = (TextView) this.findViewById(R.id.tv_05);

		ll_01 = (LinearLayout) this.findViewById(R.id.ll_01);
		ll_02 = (LinearLayout) this.findViewById(R.id.ll_02);
		ll_03 = (LinearLayout) this.findViewById(R.id.ll_03);
		ll_04 = (LinearLayout) this.findViewById(R.id.ll_04);
		ll_05 = (LinearLayout) this.findViewById(R.id.ll_05);

		btn_share = (Button) this.findViewById(R.id.btn_share);

		btn_pay = (Button) this.findViewById(R.id.btn_pay);

		// The activity itself is the listener for all seven views; onClick dispatches on the view
		// id.
		ll_01.setOnClickListener(this);
		ll_02.setOnClickListener(this);
		ll_03.setOnClickListener(this);
		ll_04.setOnClickListener(this);
		ll_05.setOnClickListener(this);

		btn_share.setOnClickListener(this);
		btn_pay.setOnClickListener(this);

		// Issued last, after every view is bound, because the response callback writes into the
		// tiles.
		PhoneRecharge();
	}

	/******* 加载充值档位 *******/
	private void PhoneRecharge() {

		// Dismissed in onFailure, onFinish and onSuccess, so whichever callback runs closes it.
		mLoadingDialog.show();

		AsyncHttpResponseHandler mPhoneRechargeHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				mLoadingDialog.dismiss();
			}

			@Override
			public void onFinish() {
				mLoadingDialog.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {

					mLoadingDialog.dismiss();

					// A parse error, or a NumberFormatException thrown inside showLL, lands in the
					// catch below, which routes to onFailure so the dialog still closes.
					CallHuaFeiBeanList list = CallHuaFeiBeanList.parse(new ByteArrayInputStream(arg2));
					
					hideWaitDialog();

					// A null or empty list leaves the tiles as laid out and money at 0, so payment
					// stays blocked.
					if (list != null && list.getList().size() != 0) {

						showLL(list);

					}

				} catch (Exception e) {
					e.printStackTrace();
					onFailure(arg0, arg1, arg2, e);
				}
			}

		};

		BJY12Api.PhoneRecharge(mPhoneRechargeHandler);
	}

	/**
	 * Drops the fraction only for whole values: 50.0 rounds to 50, the difference is 0 and it
	 * returns "50"; 49.5 rounds to 50, the difference is 0.5 and it returns "49.5".
	 */
	public static String doubleTrans2(double num) {
		// 整数值不带小数部分输出
		if (Math.round(num) - num == 0) {
			return String.valueOf((long) num);
		}
		return String.valueOf(num);
	}

	public void showLL(CallHuaFeiBeanList list) {
		// Keeps only entries whose pay and gift amounts are both non-empty, normalizing each
		// through doubleTrans2, so "30.0" becomes "30"; a non-numeric amount throws out of
		// Double.valueOf.
		List<CallHuaFeiBean> datas = new ArrayList<CallHuaFeiBean>();
		for (int i = 0; i < list.getList().size(); i++) {
			if (StringUtils
					.isEmpty(list.getList().get(i).getPayMoney()) == false
					&& StringUtils
							.isEmpty(list.getList().get(i).getGiftMoney()) == false) {
				CallHuaFeiBean bean = new CallHuaFeiBean();
				bean.setPayMoney(doubleTrans2(Double.valueOf(list.getList()
						.get(i).getPayMoney())));
				bean.setGiftMoney(doubleTrans2(Double.valueOf(list.getList()
						.get(i).getGiftMoney())));
				datas.add(bean);
			}
		}
		// Replaces the contents rather than appending, so a repeated load cannot shift the mapping
		// from tile to entry.
		mdatas.clear();
		mdatas.addAll(datas);

		Log.e("showll", "======datas===" + datas.size());

		// Each branch shows the first N tiles and hides the rest; entries beyond the fifth stay in
		// mdatas but get no tile.
		if (datas.size() == 0) {

			ll_01.setVisibility(View.GONE);
			ll_02.setVisibility(View.GONE);
			ll_03.setVisibility(View.GONE);
			ll_04.setVisibility(View.GONE);
			ll_05.setVisibility(View.GONE);

		} else if (datas.size() == 1) {

			ll_01.setVisibility(View.VISIBLE);
			ll_02.setVisibility(View.GONE);
			ll_03.setVisibility(View.GONE);
			ll_04.setVisibility(View.GONE);
			ll_05.setVisibility(View.GONE);

			CallHuaFeiBean bean = datas.get(0);

			// Label built as 充值 + pay + 元送 + gift + 元; with pay 100 and gift 20 it reads
			// 充值100元送20元.
			tv_01.setText("充值" + bean.getPayMoney() + "元送" + bean.getGiftMoney()
					+ "元");

			// Preselects the first tier's amount and label, although the highlight styling is only
			// applied in onClick.
			money = Double.valueOf(bean.getPayMoney());

			pay_dis = tv_01.getText().toString().trim();

		} else if (datas.size() == 2) {

			ll_01.setVisibility(View.VISIBLE);
			ll_02.setVisibility(View.VISIBLE);
			ll_03.setVisibility(View.GONE);
			ll_04.setVisibility(View.GONE);
			ll_05.setVisibility(View.GONE);

			CallHuaFeiBean bean0 = datas.get(0);

			tv_01.setText("充值" + bean0.getPayMoney() + "元送"
					+ bean0.getGiftMoney() + "元");

			CallHuaFeiBean bean1 = datas.get(1);

			tv_02.setText("充值" + bean1.getPayMoney() + "元送"
					+ bean1.getGiftMoney() + "元");

			money = Double.valueOf(bean0.getPayMoney());

			pay_dis = tv_01.getText().toString().trim();

		} else if (datas.size() == 3) {

			ll_01.setVisibility(View.VISIBLE);
			ll_02.setVisibility(View.VISIBLE);
			ll_03.setVisibility(View.VISIBLE);
			ll_04.setVisibility(View.GONE);
			ll_05.setVisibility(View.GONE);

			CallHuaFeiBean bean0 = datas.get(0);

			tv_01.setText("充值" + bean0.getPayMoney() + "元送"
					+ bean0.getGiftMoney() + "元");

			CallHuaFeiBean bean1 = datas.get(1);

			tv_02.setText("充值" + bean1.getPayMoney() + "元送"
					+ bean1.getGiftMoney() + "元");

			CallHuaFeiBean bean2 = datas.get(2);

			tv_03.setText("充值" + bean2.getPayMoney() + "元送"
					+ bean2.getGiftMoney() + "元");

			money = Double.valueOf(bean0.getPayMoney());

			pay_dis = tv_01.getText().toString().trim();

		} else if (datas.size() == 4) {

			ll_01.setVisibility(View.VISIBLE);
			ll_02.setVisibility(View.VISIBLE);
			ll_03.setVisibility(View.VISIBLE);
			ll_04.setVisibility(View.VISIBLE);
			ll_05.setVisibility(View.GONE);

			CallHuaFeiBean bean0 = datas.get(0);

			tv_01.setText("充值" + bean0.getPayMoney() + "元送"
					+ bean0.getGiftMoney() + "元");

			CallHuaFeiBean bean1 = datas.get(1);

			tv_02.setText("充值" + bean1.getPayMoney() + "元送"
					+ bean1.getGiftMoney() + "元");

			CallHuaFeiBean bean2 = datas.get(2);

			tv_03.setText("充值" + bean2.getPayMoney() + "元送"
					+ bean2.getGiftMoney() + "元");

			CallHuaFeiBean bean3 = datas.get(3);

			tv_04.setText("充值" + bean3.getPayMoney() + "元送"
					+ bean3.getGiftMoney() + "元");

			money = Double.valueOf(bean0.getPayMoney());

			pay_dis = tv_01.getText().toString().trim();

		} else if (datas.size() >= 5) {

			ll_01.setVisibility(View.VISIBLE);
			ll_02.setVisibility(View.VISIBLE);
			ll_03.setVisibility(View.VISIBLE);
			ll_04.setVisibility(View.VISIBLE);
			ll_05.setVisibility(View.VISIBLE);

			CallHuaFeiBean bean0 = datas.get(0);

			tv_01.setText("充值" + bean0.getPayMoney() + "元送"
					+ bean0.getGiftMoney() + "元");

			CallHuaFeiBean bean1 = datas.get(1);

			tv_02.setText("充值" + bean1.getPayMoney() + "元送"
					+ bean1.getGiftMoney() + "元");

			CallHuaFeiBean bean2 = datas.get(2);

			tv_03.setText("充值" + bean2.getPayMoney() + "元送"
					+ bean2.getGiftMoney() + "元");

			CallHuaFeiBean bean3 = datas.get(3);

			tv_04.setText("充值" + bean3.getPayMoney() + "元送"
					+ bean3.getGiftMoney() + "元");

			CallHuaFeiBean bean4 = datas.get(4);

			tv_05.setText("充值" + bean4.getPayMoney() + "元送"
					+ bean4.getGiftMoney() + "元");

			money = Double.valueOf(bean0.getPayMoney());

			pay_dis = tv_01.getText().toString().trim();

		}
	}

	@Override
	public void initData() {

	}

	@SuppressLint({ "NewApi", "ShowToast" })
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_01:

			// The tapped tile gets btn_callpay_one and white text, and the other four get
			// btn_callpay_two and black text, so exactly one tile looks selected; the other tile
			// cases repeat this pattern.
			ll_01.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_one));
			ll_02.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_03.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_04.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_05.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));

			tv_01.setTextColor(getResources().getColor(R.color.white));
			tv_02.setTextColor(getResources().getColor(R.color.black));
			tv_03.setTextColor(getResources().getColor(R.color.black));
			tv_04.setTextColor(getResources().getColor(R.color.black));
			tv_05.setTextColor(getResources().getColor(R.color.black));

			// The tile position maps to its mdatas index, here the first entry; the label is taken
			// from the tile's own text.
			money = Double.valueOf(mdatas.get(0).getPayMoney());
			pay_dis = tv_01.getText().toString().trim();

			break;

		case R.id.ll_02:

			ll_02.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_one));
			ll_01.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_03.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_04.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_05.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));

			tv_02.setTextColor(getResources().getColor(R.color.white));
			tv_01.setTextColor(getResources().getColor(R.color.black));
			tv_03.setTextColor(getResources().getColor(R.color.black));
			tv_04.setTextColor(getResources().getColor(R.color.black));
			tv_05.setTextColor(getResources().getColor(R.color.black));

			money = Double.valueOf(mdatas.get(1).getPayMoney());
			pay_dis = tv_02.getText().toString().trim();
			break;

		case R.id.ll_03:

			ll_03.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_one));
			ll_02.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_01.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_04.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_05.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));

			tv_03.setTextColor(getResources().getColor(R.color.white));
			tv_02.setTextColor(getResources().getColor(R.color.black));
			tv_01.setTextColor(getResources().getColor(R.color.black));
			tv_04.setTextColor(getResources().getColor(R.color.black));
			tv_05.setTextColor(getResources().getColor(R.color.black));

			money = Double.valueOf(mdatas.get(2).getPayMoney());
			pay_dis = tv_03.getText().toString().trim();
			break;

		case R.id.ll_04:

			ll_04.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_one));
			ll_02.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_03.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_01.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_05.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));

			tv_04.setTextColor(getResources().getColor(R.color.white));
			tv_02.setTextColor(getResources().getColor(R.color.black));
			tv_03.setTextColor(getResources().getColor(R.color.black));
			tv_01.setTextColor(getResources().getColor(R.color.black));
			tv_05.setTextColor(getResources().getColor(R.color.black));

			money = Double.valueOf(mdatas.get(3).getPayMoney());
			pay_dis = tv_04.getText().toString().trim();
			break;

		case R.id.ll_05:

			ll_05.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_one));
			ll_02.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_03.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_04.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));
			ll_01.setBackground(getResources().getDrawable(
					R.drawable.btn_callpay_two));

			tv_05.setTextColor(getResources().getColor(R.color.white));
			tv_02.setTextColor(getResources().getColor(R.color.black));
			tv_03.setTextColor(getResources().getColor(R.color.black));
			tv_04.setTextColor(getResources().getColor(R.color.black));
			tv_01.setTextColor(getResources().getColor(R.color.black));

			money = Double.valueOf(mdatas.get(4).getPayMoney());
			pay_dis = tv_05.getText().toString().trim();

			break;

		case R.id.btn_share:

			// Opens the share screen with no extras.
			Intent intent = new Intent(this, ShareActivity.class);
			startActivity(intent);

			break;

		case R.id.btn_pay:

			// A value of 1 as the duration equals Toast.LENGTH_LONG.
			if (money == 0) {
				Toast.makeText(maty, "请选择充值金额!", 1).show();
			} else {

				Log.e("admin", "===pay_dis=" + pay_dis);
				Log.e("admin", "===money=" + money);

				MakeOrderBean bean = new MakeOrderBean();

				// The amount is formatted through doubleTrans2, so 100.0 is sent as "100"; the
				// order number field carries the tile label.
				bean.setAllMoney(doubleTrans2(money));
				bean.setOrderNo(pay_dis);

				Intent intent2 = new Intent();
				intent2.setClass(this, PhonePaySelectActivity.class);

				// The bean is nested under the key "mbean" inside a bundle stored under "mbundle",
				// and the receiving screen must read it through both keys.
				Bundle bundle = new Bundle();
				bundle.putSerializable("mbean", bean);

				intent2.putExtra("mbundle", bundle);
				startActivity(intent2);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
