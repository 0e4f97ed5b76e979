/*
 * Lists parent categories by title and highlights one chosen row with red text on the selected
 * background color. The owner stores the chosen index with setSelectedPosition, and getView
 * compares each row's position with it while binding, so the change shows once the list redraws.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.PclassBean;
import com.galvavan.app.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PclassParentAdapter extends BaseAdapter
{
	private Context context;
	private List<PclassBean> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int selectedPosition = -1;

	/**
	 * Only stores the index; nothing here refreshes the list, so the caller triggers the redraw,
	 * for example with notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position)
	{
		selectedPosition = position;
	}

	static class ViewHolder
	{
		TextView item_title;
		LinearLayout ll_item_bg;

		public ViewHolder(View view)
		{
			item_title = (TextView) view.findViewById(R.id.item_title);
			ll_item_bg = (LinearLayout) view.findViewById(R.id.ll_item_bg);
		}
	}

	DisplayImageOptions options;

	ImageLoader imageLoader;

	public PclassParentAdapter(Context context, List<PclassBean> data,
							   int resource)
	{
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.options = ImageLoaderUtil.initOptions();
		imageLoader = ImageLoaderUtil.ImageLoader();
	}

	@Override
	public int getCount()
	{
		return this.listItems.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		if (convertView == null || convertView.getTag() == null)
		{
			convertView = listContainer.inflate(this.itemViewResource, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		final PclassBean bean = listItems.get(position);

		vh.item_title.setText("" + bean.getPCTitle());
		// Both branches set the text color and the background, so a recycled row that was
		// highlighted is reset when it shows another position.
		if (selectedPosition == position)
		{
			vh.item_title.setTextColor(Color.RED);
			vh.ll_item_bg.setBackgroundColor(context.getResources()
					.getColor(R.color.pclass_select));
		}
		else
		{
			vh.ll_item_bg.setBackgroundColor(context.getResources()
					.getColor(R.color.pclass_default));
			vh.item_title.setTextColor(Color.BLACK);
		}

		// The bean is tagged on the title view for code that reads the category back from the
		// view.
		vh.item_title.setTag(bean);

		return convertView;
	}

}
