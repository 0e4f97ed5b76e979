/*
 * Makes a GridView measure to the full height of all its rows, so an enclosing scroll container
 * does the scrolling instead.
 */
package com.galvavan.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 中的 GridView：高度展开到全部行，不自己滚动
 */
public class ShopGridView extends GridView {

	public ShopGridView(Context context) {
		super(context);
	}

	public ShopGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge limit lets GridView add up every row; shifting by 2 keeps
		// the size within MeasureSpec's 30 size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
