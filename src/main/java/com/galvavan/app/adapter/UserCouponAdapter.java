/*
 * Renders a user's voucher history rows from the base adapter's data list, with the row views
 * bound by ButterKnife into a ViewHolder cached in the view tag. Each row shows the signed amount,
 * colored by direction, plus the action time and the action message.
 */
package com.galvavan.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.UserCouponBean;

/**
 * 用户代金券
 */
public class UserCouponAdapter extends ListBaseAdapter<UserCouponBean> {

	/**
	 * ButterKnife.inject fills the four annotated fields from the row layout by id when the holder
	 * is built.
	 */
	static class ViewHolder {

		@InjectView(R.id.item_isexpired)
		TextView item_isexpired;// 是否过期
		@InjectView(R.id.item_coupon)
		TextView item_coupon;// 代金券金额
		@InjectView(R.id.item_gettime)
		TextView item_gettime;// 获取时间
		@InjectView(R.id.item_source)
		TextView item_source;// 获取来源名称

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}

	@SuppressLint("InflateParams")
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled view with no tag is inflated anew, just like a missing one.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cell_admin_usercoupon, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		UserCouponBean ubean = mDatas.get(position);

		if (ubean.isIsExpired()) {
			vh.item_isexpired.setText("已经过期");
		} else {
			vh.item_isexpired.setText("过期时间：" + ubean.getOutdated());
		}
		vh.item_isexpired.setVisibility(View.GONE);
		// InOrOut 1 is shown as an income amount with a plus sign in the pay color; 2 and 3 are
		// both shown as minus in green, e.g. 2 with ActionMoney 5 gives "-5元".
		if (ubean.getInOrOut() == 1) {
			vh.item_coupon.setText("+" + ubean.getActionMoney() + "元");
			vh.item_coupon.setTextColor(parent.getContext().getResources().getColor(R.color.vip_ucenter_paybtn_color));
		} else if (ubean.getInOrOut() == 2) {
			vh.item_coupon.setText("-" + ubean.getActionMoney() + "元");
			vh.item_coupon.setTextColor(parent.getContext().getResources().getColor(R.color.green));
		} else if (ubean.getInOrOut() == 3) {
			vh.item_coupon.setText("-" + ubean.getActionMoney() + "元");
			vh.item_coupon.setTextColor(parent.getContext().getResources().getColor(R.color.green));
		}
		vh.item_gettime.setText("操作时间："+ubean.getActionDate());
		vh.item_source.setText("" + ubean.getActionMsg());

		return convertView;
	}
}
