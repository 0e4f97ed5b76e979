/*
 * Shows the user's orders as five swipeable pages (all, awaiting payment, awaiting delivery,
 * awaiting receipt, awaiting review), with a row of tab labels and a sliding cursor image above
 * them. onCreate reads an optional starting tab from the intent, builds the header, then the
 * cursor, the labels and the pager, in that order. Tab clicks, page swipes and setCurPoint all
 * share currIndex, offset and bmpW, which they use to slide the cursor from the old tab to the new
 * one and to recolour the labels.
 */
package com.galvavan.app.ui.ucenter;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.OrderBeanList;
import com.galvavan.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 注意根据不同的Tab加载相应的fragment
 */
public class OrderListActivity extends FragmentActivity {
	/**
	 * Set to the newest instance in onCreate, so other code can reach the running activity without
	 * a reference to it.
	 */
	public static OrderListActivity self;
	TextView mHeadTitle;
	ImageView mback;
	private static final int pageSize = 5;

	/**
	 * Static, so each new instance overwrites these with its own views. Index 0 to 4 matches the
	 * fragment order in InitViewPager.
	 */
	private static TextView tabAll, tabNotPay, tabNotDelivery, tabNotReceipt,
			tabNotReview;
	/**
	 * Only the what code is compared here; the handler casts the message object to OrderBeanList.
	 */
	public static int COUNT_SHOW = 0;
	public static Handler countHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == COUNT_SHOW) {
				OrderBeanList me = (OrderBeanList) msg.obj;
			}
		}
	};

	private ViewPager viewPager;
	private ImageView imageView;
	/**
	 * Index of the page the cursor is on. Each animation starts from this value before overwriting
	 * it.
	 */
	private int currIndex = 0;

	private int bmpW;
	/**
	 * Horizontal margin that centres the cursor image inside one fifth of the screen width.
	 */
	private int offset = 0;
	private int selectedColor = 0;
	private int unSelectedColor = 0;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_viporder_tabwidget);
		self = this;
		currIndex = 0;
		// Integer.valueOf throws NumberFormatException if the extra is present but not numeric.
		if (!StringUtils.isEmpty(getIntent().getStringExtra("mCurSel"))) {
			currIndex = Integer.valueOf(getIntent().getStringExtra("mCurSel"));
		}
		initHeadView();
		initView();

	}

	private void initHeadView() {

		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText("我的订单");
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderListActivity.this.finish();
			}
		});

	}

	private void initView() {
		// 定义选中 未选中字体颜色
		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);

		// Must run before InitViewPager, because setCurPoint reads imageView, offset, bmpW and the
		// tab views set by these two calls. Otherwise the tab fields are still null.
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<Fragment>();
		OrderListFramentAll all = new OrderListFramentAll();
		fragments.add(all);
		OrderListFramentNotPay nopay = new OrderListFramentNotPay();
		fragments.add(nopay);
		OrderListFramentNoDelivey nodevier = new OrderListFramentNoDelivey();
		fragments.add(nodevier);
		OrderListFramentNoReceipt noreceipt = new OrderListFramentNoReceipt();
		fragments.add(noreceipt);
		OrderListFramentNoPingJia noEVALUATION = new OrderListFramentNoPingJia();
		fragments.add(noEVALUATION);
		// Page positions follow the list order, so position i shows fragments.get(i).
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
				fragments));

		// This runs before the page listener is attached, so onPageSelected does not fire for the
		// starting page. setCurPoint does the cursor and colour work by hand.
		viewPager.setCurrentItem(currIndex);
		// currIndex already equals the target here, so the animation runs from one*i to one*i. The
		// cursor jumps to the tab with no visible slide.
		setCurPoint(currIndex);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		tabAll = (TextView) findViewById(R.id.tab_1);
		tabNotPay = (TextView) findViewById(R.id.tab_2);
		tabNotDelivery = (TextView) findViewById(R.id.tab_3);
		tabNotReceipt = (TextView) findViewById(R.id.tab_4);
		tabNotReview = (TextView) findViewById(R.id.tab_5);

		tabAll.setTextColor(selectedColor);
		tabNotPay.setTextColor(unSelectedColor);
		tabNotDelivery.setTextColor(unSelectedColor);
		tabNotReceipt.setTextColor(unSelectedColor);
		tabNotReview.setTextColor(unSelectedColor);

		tabAll.setText("全部");
		tabNotPay.setText("待付款");
		tabNotDelivery.setText("待发货");
		tabNotReceipt.setText("待收货");
		tabNotReview.setText("待评价");

		// 注册MyOnClickListener
		tabAll.setOnClickListener(new MyOnClickListener(0));
		tabNotPay.setOnClickListener(new MyOnClickListener(1));
		tabNotDelivery.setOnClickListener(new MyOnClickListener(2));
		tabNotReceipt.setOnClickListener(new MyOnClickListener(3));
		tabNotReview.setOnClickListener(new MyOnClickListener(4));
	}

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// The cursor is sized from the decoded bitmap's width.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_bg).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: screen 1080 px wide, bitmap 120 px wide. Then (216 - 120) / 2 = 48, so the
		// cursor starts 48 px from the left edge.
		offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// Shifts the cursor into the first tab's slot. The TranslateAnimations later move it
		// relative to this position.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置

	}

	private void setCurPoint(int index) {
		// A negative index leaves the cursor and colours unchanged. An index above 4 still
		// animates but matches no switch case.
		if (index < 0)
			return;
		// Width of one tab slot. With the example above, 48 * 2 + 120 = 216, so tab 3 sits at 648
		// px.
		int one = offset * 2 + bmpW;
		int two = one * 2;

		Animation animation = new TranslateAnimation(one * currIndex, one
				* index, 0, 0);
		// Updated before the animation starts, so the next move begins from this tab.
		currIndex = index;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		imageView.startAnimation(animation);

		// Exactly one label gets selectedColor and the other four get unSelectedColor.
		switch (index) {
		case 0:
			tabAll.setTextColor(selectedColor);
			tabNotPay.setTextColor(unSelectedColor);
			tabNotDelivery.setTextColor(unSelectedColor);
			tabNotReceipt.setTextColor(unSelectedColor);
			tabNotReview.setTextColor(unSelectedColor);
			break;
		case 1:
			tabNotPay.setTextColor(selectedColor);
			tabAll.setTextColor(unSelectedColor);
			tabNotDelivery.setTextColor(unSelectedColor);
			tabNotReceipt.setTextColor(unSelectedColor);
			tabNotReview.setTextColor(unSelectedColor);
			break;
		case 2:
			tabNotDelivery.setTextColor(selectedColor);
			tabAll.setTextColor(unSelectedColor);
			tabNotPay.setTextColor(unSelectedColor);
			tabNotReceipt.setTextColor(unSelectedColor);
			tabNotReview.setTextColor(unSelectedColor);
			break;
		case 3:
			tabNotReceipt.setTextColor(selectedColor);
			tabAll.setTextColor(unSelectedColor);
			tabNotPay.setTextColor(unSelectedColor);
			tabNotDelivery.setTextColor(unSelectedColor);
			tabNotReview.setTextColor(unSelectedColor);
			break;
		case 4:
			tabNotReview.setTextColor(selectedColor);
			tabAll.setTextColor(unSelectedColor);
			tabNotPay.setTextColor(unSelectedColor);
			tabNotDelivery.setTextColor(unSelectedColor);
			tabNotReceipt.setTextColor(unSelectedColor);
			break;
		}
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Fixed at construction to the tab's page position, 0 to 4.
		 */
		private int index = 0;

		public MyOnClickListener(int tabIndex) {
			index = tabIndex;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				tabAll.setTextColor(selectedColor);
				tabNotPay.setTextColor(unSelectedColor);
				tabNotDelivery.setTextColor(unSelectedColor);
				tabNotReceipt.setTextColor(unSelectedColor);
				tabNotReview.setTextColor(unSelectedColor);
				break;
			case 1:
				tabNotPay.setTextColor(selectedColor);
				tabAll.setTextColor(unSelectedColor);
				tabNotDelivery.setTextColor(unSelectedColor);
				tabNotReceipt.setTextColor(unSelectedColor);
				tabNotReview.setTextColor(unSelectedColor);
				break;
			case 2:
				tabNotDelivery.setTextColor(selectedColor);
				tabAll.setTextColor(unSelectedColor);
				tabNotPay.setTextColor(unSelectedColor);
				tabNotReceipt.setTextColor(unSelectedColor);
				tabNotReview.setTextColor(unSelectedColor);
				break;
			case 3:
				tabNotReceipt.setTextColor(selectedColor);
				tabAll.setTextColor(unSelectedColor);
				tabNotPay.setTextColor(unSelectedColor);
				tabNotDelivery.setTextColor(unSelectedColor);
				tabNotReview.setTextColor(unSelectedColor);
				break;
			case 4:
				tabNotReview.setTextColor(selectedColor);
				tabAll.setTextColor(unSelectedColor);
				tabNotPay.setTextColor(unSelectedColor);
				tabNotDelivery.setTextColor(unSelectedColor);
				tabNotReceipt.setTextColor(unSelectedColor);
				break;
			}
			// If the page changes, onPageSelected fires and repeats the colouring while also
			// sliding the cursor. If it is already the current page, only the colours above apply.
			viewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed when the listener is built, which needs InitImageView to have set offset and
		 * bmpW first. Later changes to those fields do not reach here.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {

			// Slides from the old slot to the new one. For example, with one = 216, moving from
			// page 1 to page 4 translates from 216 to 864 px over 300 ms.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			// Shares currIndex with setCurPoint, so cursor moves from clicks, swipes and
			// setCurPoint all start from the same place.
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);

			switch (index) {
			case 0:
				tabAll.setTextColor(selectedColor);
				tabNotPay.setTextColor(unSelectedColor);
				tabNotDelivery.setTextColor(unSelectedColor);
				tabNotReceipt.setTextColor(unSelectedColor);
				tabNotReview.setTextColor(unSelectedColor);
				break;
			case 1:
				tabNotPay.setTextColor(selectedColor);
				tabAll.setTextColor(unSelectedColor);
				tabNotDelivery.setTextColor(unSelectedColor);
				tabNotReceipt.setTextColor(unSelectedColor);
				tabNotReview.setTextColor(unSelectedColor);
				break;
			case 2:
				tabNotDelivery.setTextColor(selectedColor);
				tabAll.setTextColor(unSelectedColor);
				tabNotPay.setTextColor(unSelectedColor);
				tabNotReceipt.setTextColor(unSelectedColor);
				tabNotReview.setTextColor(unSelectedColor);
				break;
			case 3:
				tabNotReceipt.setTextColor(selectedColor);
				tabAll.setTextColor(unSelectedColor);
				tabNotPay.setTextColor(unSelectedColor);
				tabNotDelivery.setTextColor(unSelectedColor);
				tabNotReview.setTextColor(unSelectedColor);
				break;
			case 4:
				tabNotReview.setTextColor(selectedColor);
				tabAll.setTextColor(unSelectedColor);
				tabNotPay.setTextColor(unSelectedColor);
				tabNotDelivery.setTextColor(unSelectedColor);
				tabNotReceipt.setTextColor(unSelectedColor);
				break;
			}

		}
	}

	class myPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The same list instance built in InitViewPager. Positions map straight to its indices.
		 */
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			// When the list is empty or null, getCount returns 0, so the pager asks for no item.
			if (fragmentList == null || fragmentList.size() == 0)
				return null;
			return fragmentList.get(arg0);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No titles are supplied because the tab labels are separate TextViews above the
			// pager.
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen and pairs with the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics session opened in onResume.
		MobclickAgent.onPause(this);
	}

}
