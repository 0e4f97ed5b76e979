/*
 * A grid that reports the height of all its rows, for use inside a parent that does the scrolling.
 */
package com.galvavan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 分类页的子分类表格：高度展开到全部行，不自己滚动
 */
public class PClassGridView extends GridView {

	public PClassGridView(Context context) {
		super(context);
	}

	public PClassGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size within the 30 bits a MeasureSpec holds beside its mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
