/*
 * Binds a list of ActivitiesBean items to rows inflated from a caller-supplied layout, showing
 * each item's title, price and a remotely loaded picture. getView reuses recycled rows through a
 * ListItemView holder kept in the view's tag, so child views are looked up only once per inflated
 * row. The constructor keeps the list by reference, and getCount reads its current size.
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
import com.galvavan.app.bean.ActivitiesBean;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class ActivitiesBeanListGricViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer;// 视图容器
	private Context context;

	private int itemViewResource;// 自定义项视图源

	// 视图列表
	private List<ActivitiesBean> listItems;
	/**
	 * One KJBitmap instance serves every row, so all image loads go through the same loader.
	 */
	KJBitmap kjb = new KJBitmap();

	public ActivitiesBeanListGricViewAdapter(Context context, List<ActivitiesBean> data, int resource) {

		this.context = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;

	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 自定义视图
		ListItemView listItemView = null;

		// A null convertView means no recycled row is available, so the new row's child views are
		// found once and cached in its tag.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();

			// 获取控件对象
			listItemView.image = (ImageView)convertView.findViewById(R.id.ggv_img);
			listItemView.title = (TextView)convertView.findViewById(R.id.ggv_title);
			listItemView.disprice=(TextView)convertView.findViewById(R.id.ggv_disprice);
			listItemView.diszk = (TextView)convertView.findViewById(R.id.ggv_diszk);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			// A recycled row must come from this adapter, so its tag is a ListItemView.
			listItemView = (ListItemView)convertView.getTag();
		}

		// 设置文字和图片
		ActivitiesBean newsInfo = listItems.get(position);
		
		
		String name = newsInfo.getTitle();
		
		listItemView.title.setText("" + name);
		listItemView.title.setTag(newsInfo);


		// The literal "0" is appended after the price text, so a price printed as 12.5 shows as
		// 12.50.
		listItemView.disprice.setText("" + newsInfo.getPrice()+"0");
		listItemView.disprice.setTag(newsInfo);

		// The image URL is the fixed host prefix followed by getImg1(), and list_dface stays
		// visible until the bitmap loads.
		kjb.displayWithLoadBitmap(listItemView.image, "http://images.example" + newsInfo.getImg1(), R.drawable.list_dface);
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ImageView image;
		public TextView title;
		public TextView disprice;
		public TextView diszk;

	}
}
