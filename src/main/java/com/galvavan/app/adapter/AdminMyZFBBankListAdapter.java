package com.galvavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.MyWalletBankBean;

import java.util.List;

/**
 * 我的银行卡/支付宝账户列表: each row is the title TextView (name and card or account number),
 * tagged with its MyWalletBankBean.
 */
public class AdminMyZFBBankListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MyWalletBankBean> data;

	public AdminMyZFBBankListAdapter(Context context, List<MyWalletBankBean> data) {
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
			convertView = mInflater.inflate(R.layout.list_cell_admin_myzfbbank, null);
		}
		MyWalletBankBean bean = data.get(position);
		TextView title = (TextView) convertView;
		title.setText(bean.getName() + "  " + bean.getCardNo());
		title.setTag(bean);
		return convertView;
	}
}
