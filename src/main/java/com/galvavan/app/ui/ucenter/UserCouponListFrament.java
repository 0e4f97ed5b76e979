/*
 * Fragment base for one coupon-state tab: the constant passed to the constructor goes into every
 * BJY12Api.UserCouponList request, UserCouponBeanList.parseList reads each page, and CouponAdapter
 * draws rows from the list the loader fills. A null parse is passed on as null, which the loader
 * treats as a failed load.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.UserCouponBean;
import com.galvavan.app.bean.UserCouponBeanList;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 我的购物券里一种状态的购物券（1 可使用，2 已使用，3 已过期）：面值、剩余、来源、获取和过期时间。
 */
public abstract class UserCouponListFrament extends PageListFrament {
	public static final int STATE_USE = 1;
	public static final int STATE_USED = 2;
	public static final int STATE_EXPIRED = 3;

	/**
	 * One of STATE_USE, STATE_USED or STATE_EXPIRED as passed by the subclasses; this class does
	 * not check the value.
	 */
	private final int state;

	protected UserCouponListFrament(int state) {
		this.state = state;
	}

	@Override
	protected PageListLoader<?> createLoader(ListView listView, TextView emptyView) {
		CouponAdapter adapter = new CouponAdapter();
		return new PageListLoader<UserCouponBean>(listView, emptyView, adapter.getData(), adapter) {
			@Override
			protected void request(int p, AsyncHttpResponseHandler handler) {
				BJY12Api.UserCouponList(uid, state, p, handler);
			}

			@Override
			protected List<UserCouponBean> parse(byte[] body) {
				UserCouponBeanList list = UserCouponBeanList.parseList(body);
				return list == null ? null : list.getList();
			}
		};
	}

	/** 一行一张购物券，用 list_cell_admin_usercoupon */
	static class CouponAdapter extends ListBaseAdapter<UserCouponBean> {
		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: the layout is inflated only for a new view, and all four fields
			// are rewritten below, so no text from an earlier coupon remains.
			if (convertView == null) {
				convertView = getLayoutInflater(parent.getContext()).inflate(
						R.layout.list_cell_admin_usercoupon, parent, false);
			}
			// position indexes the list the loader fills; for a coupon flagged expired, the row
			// shows "已经过期" instead of its expiry time.
			UserCouponBean bean = mDatas.get(position);
			((TextView) convertView.findViewById(R.id.item_coupon)).setText(
					"面值：" + bean.getCoupon() + "元  剩余：" + bean.getSurplus());
			((TextView) convertView.findViewById(R.id.item_source)).setText(bean.getSource());
			((TextView) convertView.findViewById(R.id.item_gettime)).setText("获取时间：" + bean.getGetTime());
			((TextView) convertView.findViewById(R.id.item_isexpired)).setText(
					bean.isIsExpired() ? "已经过期" : "过期时间：" + bean.getOutdated());
			return convertView;
		}
	}
}
