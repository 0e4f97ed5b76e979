/*
 * Binds each AreaBean to one recycled TextView row that shows its city name.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.AreaBean;

import java.util.List;

/**
 * 省/市/县选择列表: each row is the title TextView, tagged with its AreaBean for onItemClick.
 */
public class ShengFenAdapter extends ListBaseAdapter<AreaBean> {

	public ShengFenAdapter(Context context, List<AreaBean> data) {
		// Shares the caller's list rather than copying it; the context is not kept.
		mDatas = data;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_shengfen, null);
		}
		AreaBean bean = mDatas.get(position);
		TextView title = (TextView) convertView;
		title.setText(bean.getCityName());
		// The tag carries the bean so the click handler receives its cityId and go_type along with
		// the name.
		title.setTag(bean);
		return convertView;
	}
}
