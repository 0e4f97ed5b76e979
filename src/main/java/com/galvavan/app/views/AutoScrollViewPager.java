/*
 * Pages forward on a timer: startAutoScroll posts a task that reposts itself, and stopAutoScroll
 * removes it. Between a start and a stop, touch dispatch holds the task while a finger is down and
 * restarts the full interval on release.
 */
package com.galvavan.app.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页（末页回到首页），
 * 手指按住时暂停，stopAutoScroll 停止
 */
public class AutoScrollViewPager extends ViewPager {

	private int mInterval;
	private boolean mAutoScroll;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int next = (getCurrentItem() + 1) % adapter.getCount();
				// With three pages the order is 0, 1, 2, 0, and the wrap back to 0 jumps without
				// animation.
				setCurrentItem(next, next != 0);
			}
			postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll(int interval) {
		mInterval = interval;
		mAutoScroll = true;
		// Removing the task first keeps a repeated start from queuing a second task.
		removeCallbacks(mScrollTask);
		postDelayed(mScrollTask, interval);
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		removeCallbacks(mScrollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mAutoScroll) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(mScrollTask);
			} else if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(mScrollTask);
				postDelayed(mScrollTask, mInterval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
