package com.galvavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.RebateBean;

import java.util.List;

/**
 * 返利选项 (Spinner): one row per RebateBean; getItem gives the bean, whose PRID the callers use.
 */
public class FanLiAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<RebateBean> data;

	public FanLiAdapter(Context context, List<RebateBean> data) {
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
			convertView = mInflater.inflate(R.layout.list_cell_fanli, null);
		}
		RebateBean bean = data.get(position);
		// 例: 赠送现金红包:12月赠送：120.0元
		((TextView) convertView).setText("赠送现金红包:" + bean.getBackCount()
				+ "月赠送：" + bean.getaLLMoney() + "元");
		return convertView;
	}
}
