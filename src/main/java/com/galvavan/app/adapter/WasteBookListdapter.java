/*
 * Lists account ledger entries, each row showing the entry's date, its amount followed by 元, and a
 * label for its numeric action type. The layout to inflate is passed to the constructor and must
 * contain the item_actiontype, item_time and item_actionmoney views that ViewHolder looks up. Rows
 * are recycled through a ViewHolder stored as the view's tag.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.WasteBookBean;

import java.util.List;

public class WasteBookListdapter extends BaseAdapter {
	// 上下文内容
	private Context context;
	// 数据列表
	private List<WasteBookBean> listItems;
	// 一个容器
	private LayoutInflater listContainer;
	private int itemViewResource;
	boolean spinneris = true;

	/**
	 * data is kept as given and must not be null, since getCount calls size on it.
	 */
	public WasteBookListdapter(Context context, List<WasteBookBean> data,
			int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;

		// An untagged recycled view is inflated anew, because it holds no ViewHolder to reuse.
		if (convertView == null
				|| (convertView != null && convertView.getTag() == null)) {
			// The inflated layout is the resource id given to the constructor, so every row uses
			// the same layout.
			convertView = listContainer.inflate(itemViewResource, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final WasteBookBean bean = listItems.get(position);

		// Concatenating with an empty string turns the date into text whatever its type; a null
		// date shows as null.
		vh.item_time.setText(bean.getActionDate() + "");

		vh.item_actionmoney.setText(bean.getActionMoney() + "元");

		// Action types 0 to 20 each map to one fixed label. For example, type 3 shows 用户提现 and
		// type 20 shows 微信支付消费. Any other value sets no text.
		if (bean.getActionType() == 0) {
			vh.item_actiontype.setText(" 用户充值");
		} else if (bean.getActionType() == 1) {
			vh.item_actiontype.setText("系统充值 ");
		} else if (bean.getActionType() == 2) {
			vh.item_actiontype.setText("系统返现");
		} else if (bean.getActionType() == 3) {
			vh.item_actiontype.setText("用户提现");
		} else if (bean.getActionType() == 4) {
			vh.item_actiontype.setText("用户提现关闭 ");
		} else if (bean.getActionType() == 5) {
			vh.item_actiontype.setText("使用余额消费");
		} else if (bean.getActionType() == 6) {
			vh.item_actiontype.setText("购物券充值 ");
		} else if (bean.getActionType() == 7) {
			vh.item_actiontype.setText("购物券消费 ");
		} else if (bean.getActionType() == 8) {
			vh.item_actiontype.setText("退货退款");
		} else if (bean.getActionType() == 9) {
			vh.item_actiontype.setText("红包充值 ");
		} else if (bean.getActionType() == 10) {
			vh.item_actiontype.setText("红包消费 ");
		} else if (bean.getActionType() == 11) {
			vh.item_actiontype.setText("推荐注册提成 ");
		} else if (bean.getActionType() == 12) {
			vh.item_actiontype.setText("系统取消订单退款");
		} else if (bean.getActionType() == 13) {
			vh.item_actiontype.setText("系统发放购物券");
		} else if (bean.getActionType() == 14) {
			vh.item_actiontype.setText("支付宝消费  ");
		} else if (bean.getActionType() == 15) {
			vh.item_actiontype.setText("抢购金消费");
		} else if (bean.getActionType() == 16) {
			vh.item_actiontype.setText("邀请充值获红包赠送  ");
		} else if (bean.getActionType() == 17) {
			vh.item_actiontype.setText("抢购活动结束退款 ");
		} else if (bean.getActionType() == 18) {
			vh.item_actiontype.setText("邀请的用户消费获红包赠送");
		} else if (bean.getActionType() == 19) {
			vh.item_actiontype.setText("抢购金转现金红包 ");
		} else if (bean.getActionType() == 20) {
			vh.item_actiontype.setText("微信支付消费 ");
		}

		vh.item_time.setTag(bean);
		vh.item_actionmoney.setTag(bean);
		vh.item_actiontype.setTag(bean);
		return convertView;
	}

	/**
	 * Caches the three text views so that each bind skips findViewById.
	 */
	static class ViewHolder {
		TextView item_actiontype;// 操作类型
		TextView item_time;// 操作时间
		TextView item_actionmoney;// 操作金额

		public ViewHolder(View view) {
			item_actiontype = (TextView) view.findViewById(R.id.item_actiontype);
			item_time = (TextView) view.findViewById(R.id.item_time);
			item_actionmoney = (TextView) view
					.findViewById(R.id.item_actionmoney);

		}
	}
}
