/*
 * Shows child categories as cells with a title and a picture, recycling each cell's views through
 * a ViewHolder kept in the view tag. The picture path comes from the bean and is loaded
 * asynchronously by the shared image loader, using the display options built in the constructor.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.PclassBean;
import com.galvavan.app.util.ImageLoaderUtil;
import com.galvavan.app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PclassSonAdapter extends BaseAdapter
{
	private Context context;
	private List<PclassBean> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	static class ViewHolder
	{
		TextView item_title;
		ImageView img;
		public ViewHolder(View view)
		{
			item_title = (TextView) view.findViewById(R.id.item_title);
			img=(ImageView) view.findViewById(R.id.pic_grid_item_img_id);
		}
	}

	DisplayImageOptions options;

	ImageLoader imageLoader;

	public PclassSonAdapter(Context context, List<PclassBean> data,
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder vh;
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
		// When the picture field is empty, no image request is made.
		String pic=listItems.get(position).getPicture();
		if(!StringUtils.isEmpty(pic)){
			String userPic;
			// Only the first of several comma-separated paths is used: "p/1.jpg,p/2.jpg" becomes
			// "p/1.jpg", and a path with no comma is used whole.
			if(pic.contains(","))
				userPic=pic.split(",")[0];
			else
				userPic = listItems.get(position).getPicture();
			// The stored path is appended directly to a fixed image host prefix, with no separator
			// added.
			imageLoader.displayImage("http://images.example" + userPic,
					vh.img, options);
		}
		// Tagging the bean on the image and the title lets click code get the category from either
		// view.
		vh.img.setTag(bean);
		vh.item_title.setTag(bean);

		return convertView;
	}

}
