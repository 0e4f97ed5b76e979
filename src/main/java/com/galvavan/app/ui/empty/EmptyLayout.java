/*
 * A vertical, centered panel with a spinner above a tip text, switched by setErrorType between
 * four states. Both constructors build the children in code through init, which starts in the
 * loading look with clicks ignored. Clicks on the whole panel go through onClick, which forwards
 * them to the retry listener only while clickEnable is set, that is after an error or no-data
 * state.
 */
package com.galvavan.app.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 空白/出错/加载中提示布局：网络错误和无数据时点击重试，HIDE_LAYOUT 时隐藏
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	private ProgressBar mLoading;
	private TextView mTip;
	private View.OnClickListener listener;
	private boolean clickEnable = true;

	public EmptyLayout(Context context) {
		super(context);
		init(context);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// 24 dp of padding converted to pixels: at density 2.0 this gives 48 px on each side.
		int pad = (int) (24 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mLoading = new ProgressBar(context);
		addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		mTip = new TextView(context);
		mTip.setGravity(Gravity.CENTER);
		addView(mTip, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// 初始为加载中的样子；可见性仍由布局决定
		mTip.setText("加载中…");
		clickEnable = false;
		setOnClickListener(this);
	}

	/** 点击重试（加载中时不响应） */
	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (clickEnable && listener != null) {
			listener.onClick(v);
		}
	}

	public void setErrorType(int i) {
		// Only NETWORK_ERROR and NODATA enable retry clicks; HIDE_LAYOUT hides the panel without
		// touching the spinner or clickEnable, and unknown values change nothing.
		switch (i) {
		case NETWORK_ERROR:
			setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
			mTip.setText("网络异常，点击重试");
			clickEnable = true;
			break;
		case NETWORK_LOADING:
			setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.VISIBLE);
			mTip.setText("加载中…");
			clickEnable = false;
			break;
		case NODATA:
			setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
			mTip.setText("暂无数据，点击重试");
			clickEnable = true;
			break;
		case HIDE_LAYOUT:
			setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
