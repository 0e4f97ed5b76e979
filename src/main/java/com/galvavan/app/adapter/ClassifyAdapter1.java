/*
 * Lists ProductType names in rows from the classify_item1 layout, painting the selected row gray
 * and the others white. A caller sets the selected position through setSeclection, and the next
 * getView pass applies it.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.ProductType;

import java.util.List;

public class ClassifyAdapter1 extends BaseAdapter {
	TelephonyManager telephonyManager;

	private Context context;

	private List<ProductType> data;
	/**
	 * This shared field is overwritten on every getView call, so it only ever holds the row bound
	 * last.
	 */
	viewHolder holder;
	private LayoutInflater mInflater;
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int clickTemp = -1;

	public ClassifyAdapter1(Context context, List<ProductType> data) {

		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.data = data;

	}

	/**
	 * Only stores the position; the caller must trigger a redraw, such as notifyDataSetChanged,
	 * for the highlight to move.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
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

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.classify_item1, null);
			holder = new viewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.recommend_tv_classify);
			holder.image = (ImageView) convertView.findViewById(R.id.recommend_iv_image);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		ProductType shoptype = data.get(position);

		Log.e("adapter1", "类名称："+ shoptype.getTypeName());

		holder.name.setText(shoptype.getTypeName());
		
		// 选中项使用灰色背景
		if (clickTemp == position) {
	        convertView.setBackgroundResource(R.drawable.gray_shape);
	    } else {
	        convertView.setBackgroundResource(R.drawable.white_shape);
	    }
		return convertView;
	}

	static class viewHolder {
		public TextView name;
		public ImageView image;
	}
}
