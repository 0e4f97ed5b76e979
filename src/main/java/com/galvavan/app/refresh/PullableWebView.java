/*
 * Reports to PullToRefreshLayout whether this WebView may be pulled, judged from its vertical
 * scroll offset.
 */
package com.galvavan.app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在 PullToRefreshLayout 中的 WebView：页面滚到顶时可下拉，滚到底时可上拉
 */
public class PullableWebView extends WebView implements PullToRefreshLayout.Pullable {

	public PullableWebView(Context context) {
		super(context);
	}

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean canPullUp() {
		// getContentHeight is in CSS pixels, so it is scaled first: height 1000 at scale 1.5 in an
		// 800-pixel view allows pulling up from scrollY 700.
		return getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
	}
}
