/*
 * Lets the user score and review one trade line. initView reads the uid and the "trid" extra,
 * initData loads the trade detail, and tradeBean is set only when the detail has an order number.
 * Submit is refused until tradeBean is set and the text is not blank; after that, the order
 * number, activity id and product id from tradeBean are sent with the whole-star score and the
 * text. A true returnResult closes the screen; otherwise the server's message is shown.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.TradeProductBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * 个人中心
 * 商品评价: the trade line (extra "trid") is loaded first (order number, product, activity), then
 * the score and the user's words are sent with it.
 */
public class PingjiaNativeActivity extends BaseActivity {

	/**
	 * The last instance; WebviewUtil finishes it before opening another review.
	 */
	public static PingjiaNativeActivity self;
	/**
	 * Static, but rebuilt in every initView with the newest instance as its context.
	 */
	private static LoadingDialog mLoadingDialog;
	private TextView tv_ptitle;
	private RatingBar rb_score;
	private EditText et_experience;
	private Button btn_submit;
	private int uid;
	private String trid;
	/** The trade line being reviewed; null until it has loaded. */
	private TradeProductBean tradeBean;

	@Override
	protected int getLayoutId() {
		return R.layout.admin_pingjia;
	}

	private void initHeadView(String title) {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		View mback = findViewById(R.id.default_returnButton);
		mback.setOnClickListener(this);
	}

	@Override
	public void initView() {
		// Must be set before the dialog is built, because the dialog takes self as its context.
		self = this;
		mLoadingDialog = new LoadingDialog(self);
		// Throws when "user.uid" is missing or not numeric, so the screen needs a logged-in user.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		// Null if the caller sent no "trid"; it is passed unchanged to both requests.
		trid = getIntent().getStringExtra("trid");
		initHeadView("商品评价");

		tv_ptitle = (TextView) findViewById(R.id.tv_ptitle);
		rb_score = (RatingBar) findViewById(R.id.rb_score);
		et_experience = (EditText) findViewById(R.id.et_experience);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void initData() {
		TradeApplicationDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String experience = et_experience.getText().toString().trim();
			// Checked first, so a tap before the detail arrives, or after it failed, never reaches
			// TradeComment, which reads fields of tradeBean.
			if (tradeBean == null) {
				AppContext.showToastShort("评价商品信息加载失败!");
			} else if (StringUtils.isEmpty(experience)) {
				AppContext.showToastShort("请输入评价内容!");
			} else {
				// The cast drops any half star: 3.5 stars is sent as "3".
				TradeComment(experience, "" + (int) rb_score.getRating());
			}
			break;
		case R.id.default_returnButton:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 评价商品信息 TradeApplicationDetail
	 */
	private void TradeApplicationDetail() {
		mLoadingDialog.setLoadText("正在加载。。。");
		mLoadingDialog.show();
		AsyncHttpResponseHandler mDetailHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Dismissed before parsing, so the dialog closes whatever the reply holds.
				mLoadingDialog.dismiss();
				TradeProductBean bean = TradeProductBean.parse(responseBody);
				// parse keeps a half-filled bean on bad data; without an order number it is no use.
				if (bean == null || StringUtils.isEmpty(bean.getOrderNumber())) {
					AppContext.showToastShort("评价商品信息加载失败!");
				} else {
					tradeBean = bean;
					// The concatenation shows a null title as "null" instead of throwing.
					tv_ptitle.setText("" + bean.getTitle());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mLoadingDialog.dismiss();
				AppContext.showToastShort("评价商品信息加载失败!");
			}
		};
		BJY12Api.TradeApplicationDetail(uid, trid, mDetailHandler);
	}

	/**
	 * 提交评价 TradeComment (no pictures)
	 */
	private void TradeComment(String experience, String score) {
		mLoadingDialog.setLoadText("正在提交。。。");
		mLoadingDialog.show();
		AsyncHttpResponseHandler mCommentHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Dismissed first, so the dialog closes even when the JSON parsing below
					// throws.
					mLoadingDialog.dismiss();
					String json = StringUtils.toConvertString(new ByteArrayInputStream(responseBody));
					JSONObject object = new JSONObject(json);
					// getBoolean and getString throw if either key is missing, which lands in the
					// catch and shows the failure toast.
					boolean isOK = object.getBoolean("returnResult");
					String msg = object.getString("returnMessage");
					if (isOK) {
						AppContext.showToastShort("评价成功!");
						// Finishes through self, the instance that the last initView set.
						self.finish();
					} else {
						AppContext.showToastShort("" + msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppContext.showToastShort("评价失败!");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mLoadingDialog.dismiss();
				AppContext.showToastShort("评价失败!");
			}
		};
		// Only reached after onClick has checked tradeBean; the three empty strings fill the
		// arguments between the product id and the review text.
		BJY12Api.TradeComment(uid, tradeBean.getOrderNumber(), trid, tradeBean.getACTID(),
				tradeBean.getProductId(), "", "", "", experience, score, mCommentHandler);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page and session tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart("PingjiaNativeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PingjiaNativeActivity");
		MobclickAgent.onPause(this);
	}
}
