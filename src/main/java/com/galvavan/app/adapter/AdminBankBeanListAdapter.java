package com.galvavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.BankBean;

import java.util.List;

/**
 * 开户银行列表: each row is the title TextView showing the bank name, tagged with its BankBean.
 */
public class AdminBankBeanListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<BankBean> data;

	public AdminBankBeanListAdapter(Context context, List<BankBean> data) {
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_cell_admin_bank, null);
		}
		BankBean bean = data.get(position);
		TextView title = (TextView) convertView;
		title.setText(bean.getConfigValue());
		title.setTag(bean);
		return convertView;
	}
}
