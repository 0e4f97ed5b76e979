package com.galvavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.AreaBean;

import java.util.List;

/**
 * 省/市/县选择列表: each row is the title TextView, tagged with its AreaBean for onItemClick.
 */
public class ShengFenAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AreaBean> data;

	public ShengFenAdapter(Context context, List<AreaBean> data) {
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
			convertView = mInflater.inflate(R.layout.list_cell_shengfen, null);
		}
		AreaBean bean = data.get(position);
		TextView title = (TextView) convertView;
		title.setText(bean.getCityName());
		title.setTag(bean);
		return convertView;
	}
}
