/*
 * Shows a list of ProductType names, with a view holder cached on each row, and lets the list be
 * emptied in place through clearData.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.ProductType;

import java.util.List;

/**
 * Child category list shown beside ClassifyAdapter1's parent list.
 */
public class ClassifyAdapter2 extends BaseAdapter {

	private List<ProductType> data;
	/**
	 * Holds the row currently being bound. getView resets it on every call, so its value means
	 * nothing between calls.
	 */
	viewHolder holder;
	private LayoutInflater mInflater;

	public ClassifyAdapter2(Context context, List<ProductType> data) {

		this.mInflater = LayoutInflater.from(context);
		// The list is kept by reference, not copied, so clearData also empties the caller's list.
		this.data = data;

	}

	/**
	 * Empties the shared list and redraws, e.g. when "all categories" is chosen.
	 */
	public void clearData() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView still index the list directly.
		return data != null ? data.size() : 0;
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
		holder = null;

		// A new row looks up its TextView once and stores it in the tag. A recycled row takes that
		// holder back, which saves a findViewById call on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.classify_item2, null);
			holder = new viewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.recommend_tv_classify);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.name.setText(data.get(position).getTypeName());
		return convertView;
	}

	static class viewHolder {
		public TextView name;
	}
}
