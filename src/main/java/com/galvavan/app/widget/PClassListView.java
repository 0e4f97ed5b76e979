/*
 * A list that reports the height of every row, so an enclosing scrolling parent shows it in full.
 */
package com.galvavan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分类页的父分类列表：高度展开到全部行，不自己滚动
 */
public class PClassListView extends ListView {

	public PClassListView(Context context) {
		super(context);
	}

	public PClassListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The huge AT_MOST size lets every row be measured, and the shift keeps it within the
		// MeasureSpec size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
