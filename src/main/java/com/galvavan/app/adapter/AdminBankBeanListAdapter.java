/*
 * Binds each BankBean to one recycled row that shows its ConfigValue.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.BankBean;

import java.util.List;

/**
 * 开户银行列表: each row is the title TextView showing the bank name, tagged with its BankBean.
 */
public class AdminBankBeanListAdapter extends ListBaseAdapter<BankBean> {

	public AdminBankBeanListAdapter(Context context, List<BankBean> data) {
		// Keeps the caller's list itself, so changes to that list appear after
		// notifyDataSetChanged. The context is not stored.
		mDatas = data;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_admin_bank, null);
		}
		BankBean bean = mDatas.get(position);
		// The cast requires the root of list_cell_admin_bank to be a TextView; any other root
		// throws ClassCastException here.
		TextView title = (TextView) convertView;
		title.setText(bean.getConfigValue());
		// The tag carries the whole bean, so a click handler can read its bank code without
		// looking up the position.
		title.setTag(bean);
		return convertView;
	}
}
