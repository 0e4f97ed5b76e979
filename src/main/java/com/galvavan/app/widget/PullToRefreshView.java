/*
 * Adds a pull-up footer under a list: the footer TextView is child 0 and sits just below the
 * visible area, and the list is child 1. When the list cannot scroll down and the finger moves up
 * past the touch slop, touches are intercepted and the whole view scrolls by half the finger
 * travel to reveal the footer. Releasing at the footer height or beyond holds the footer open and
 * calls the listener; otherwise the footer animates back. mPull holds the scroll offset shared by
 * drags, the animator and layout.
 */
package com.galvavan.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 上拉加载更多的容器，布局里放一个列表（ListView/GridView）。
 * 列表滚到底后继续上拉超过底部高度松手即 onFooterRefresh，加载后调用 onFooterRefreshComplete 收起
 */
public class PullToRefreshView extends ViewGroup {

	/** 上拉加载的回调 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private TextView mFooterView;
	private int mFooterHeight;
	/**
	 * True from a qualifying release until onFooterRefreshComplete, and startDragIfCan refuses new
	 * drags meanwhile.
	 */
	private boolean mRefreshing;

	/** 当前上拉的距离 */
	private int mPull;
	private float mDownY;
	private float mStartY;
	private boolean mDragging;
	private int mTouchSlop;
	private ValueAnimator mAnimator;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The footer height is 50 dp converted to pixels, for example 150 px at density 3.
		mFooterHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setText("上拉加载更多");
		addView(mFooterView);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 加载结束，收起底部 */
	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterView.setText("上拉加载更多");
		animateTo(0);
	}

	/** 布局中的列表（底部之后加入的那个） */
	private View getContentView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/** 向上能否滚动由列表决定，外层的 SwipeRefreshLayout 据此判断是否到顶 */
	@Override
	public boolean canScrollVertically(int direction) {
		View content = getContentView();
		return content != null && content.canScrollVertically(direction);
	}

	private void setPull(int pull) {
		mPull = pull;
		scrollTo(0, pull);
	}

	private void animateTo(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Starting from the current mPull lets an interrupted animation or drag continue from
		// where it stopped.
		mAnimator = ValueAnimator.ofInt(mPull, target);
		mAnimator.setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPull((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	/** 列表已到底、手指上移超过 touchSlop 时开始拖动 */
	private boolean startDragIfCan(float y) {
		View content = getContentView();
		if (!mRefreshing && mOnFooterRefreshListener != null && mDownY - y > mTouchSlop
				&& content != null && !content.canScrollVertically(1)) {
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			// Adding mPull * 2 makes the drag resume from the current pull instead of snapping: at
			// this y, (mStartY - y) / 2 equals mPull.
			mStartY = y + mPull * 2;
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			return mDragging || startDragIfCan(ev.getY());
		default:
			return mDragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && !startDragIfCan(y)) {
				break;
			}
			// 拉动距离取手指移动的一半
			setPull(Math.max(0, (int) ((mStartY - y) / 2)));
			mFooterView.setText(mPull >= mFooterHeight ? "松开加载更多" : "上拉加载更多");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Only a pull that reaches the full footer height starts loading; with a 150 px
				// footer the finger must travel 300 px past the drag start.
				if (mPull >= mFooterHeight) {
					mRefreshing = true;
					mFooterView.setText("加载中...");
					animateTo(mFooterHeight);
					// The listener is not null here because startDragIfCan required it before any
					// drag began.
					mOnFooterRefreshListener.onFooterRefresh(this);
				} else {
					animateTo(0);
				}
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view even when no drag
		// started.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		mFooterView.measure(w, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
		View content = getContentView();
		if (content != null) {
			// The list gets exactly this view's height, so the footer never takes space from it.
			content.measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		View content = getContentView();
		if (content != null) {
			content.layout(0, 0, width, height);
		}
		// 底部在可见区下方，上拉时靠 scrollY 露出
		mFooterView.layout(0, height, width, height + mFooterHeight);
		// Reapplying the pull after layout keeps an open footer open.
		scrollTo(0, mPull);
	}
}
