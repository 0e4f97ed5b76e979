/*
 * Renders ActivitiesBean items as list rows with a title, a price, an optional promotion badge, a
 * discount label, a review count and a remote picture. getView inflates a row only when no
 * recycled one is given, and it caches the row's child views in a ListItemView tag. Each optional
 * view gets an explicit visibility in every branch, because a recycled row still carries the
 * previous item's state.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class ActivitiesListViewAdapter731 extends BaseAdapter {
	private LayoutInflater listContainer;// 视图容器
	private Context context;

	private int itemViewResource;// 自定义项视图源

	// 视图列表
	private List<ActivitiesBean> listItems;
	KJBitmap kjb = new KJBitmap();

	public ActivitiesListViewAdapter731(Context context, List<ActivitiesBean> data, int resource) {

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

		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();

			// 获取控件对象
			listItemView.image = (ImageView) convertView.findViewById(R.id.item_img);
			listItemView.title = (TextView) convertView.findViewById(R.id.item_title);
			listItemView.disprice = (TextView) convertView.findViewById(R.id.item_price);
			listItemView.diszk = (TextView) convertView.findViewById(R.id.item_zk);

			listItemView.item_image_hb = (ImageView) convertView.findViewById(R.id.item_image_hb);
			listItemView.item_tv_hb = (TextView) convertView.findViewById(R.id.item_tv_hb);
			listItemView.item_pj = (TextView) convertView.findViewById(R.id.item_pj);
			listItemView.item_ll_hb = (LinearLayout) convertView.findViewById(R.id.item_ll_hb);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字和图片
		ActivitiesBean newsInfo = listItems.get(position);

		String name = newsInfo.getTitle();

		listItemView.title.setText("" + name);
		listItemView.title.setTag(newsInfo);

		// The price is shown with a currency sign before it and the yuan character after it.
		listItemView.disprice.setText("￥" + newsInfo.getPrice()+"元");
		listItemView.disprice.setTag(newsInfo);
		// Debug logging runs on every bind, and both values go to the error log under the
		// "beanlist" tag.
		Log.e("beanlist", "======giftCoupon > 0 送购物券=====:"+newsInfo.getGiftCoupon());
		Log.e("beanlist", "======IsRebate == true 送红包=====:"+newsInfo.isIsRebate());
		
		
		// A gift coupon count above zero takes precedence over the rebate flag, so at most one
		// badge text is shown, and the badge is hidden when neither applies.
		if (newsInfo.getGiftCoupon()>0){
			listItemView.item_ll_hb.setVisibility(View.VISIBLE);
			listItemView.item_tv_hb.setText("赠送购物券");
		}else if (newsInfo.isIsRebate()){
			listItemView.item_ll_hb.setVisibility(View.VISIBLE);
			listItemView.item_tv_hb.setText("送现金红包");
		}else {
			listItemView.item_ll_hb.setVisibility(View.GONE);
		}
		
		listItemView.item_tv_hb.setTag(newsInfo);

		// getPrice1 acts as the reference price; when it is non-empty, both prices must parse as
		// numbers, or Double.valueOf throws NumberFormatException.
		String p = newsInfo.getPrice1();
		if (StringUtils.isEmpty(p)) {
			listItemView.diszk.setVisibility(View.GONE);
		} else if (Double.valueOf(newsInfo.getPrice1()) < Double.valueOf(newsInfo.getPrice())) {

			listItemView.diszk.setVisibility(View.GONE);
		} else {
			double p1 = Double.valueOf(newsInfo.getPrice());
			double p2 = Double.valueOf(newsInfo.getPrice1());
			// The ratio is in tenths: a price of 80 against a price1 of 100 gives 80 / 100 * 10 =
			// 8.0, which the "0.0" format shows as ￥8.0折.
			double pa = p1 / p2 * 10;
			// Equal prices give exactly 10, meaning no discount, so the label is hidden.
			if (pa == 10) {
				listItemView.diszk.setVisibility(View.GONE);
			} else {
				DecimalFormat df = new DecimalFormat("0.0");
				String pb = df.format(pa);
				listItemView.diszk.setText("￥" + pb + "折");
				listItemView.diszk.setVisibility(View.VISIBLE);
			}
			listItemView.diszk.setTag(newsInfo);

		}

		// A count of zero hides the review line; otherwise the line shows the count followed by
		// the review suffix.
		if (newsInfo.getCommentCount() == 0) {
			listItemView.item_pj.setVisibility(View.GONE);
		} else {
			listItemView.item_pj.setVisibility(View.VISIBLE);
			listItemView.item_pj.setText(newsInfo.getCommentCount() + "人评价");
			listItemView.item_pj.setTag(newsInfo);
		}

		kjb.displayWithLoadBitmap(listItemView.image, "http://images.example" + newsInfo.getImg1(), R.drawable.list_dface);
		return convertView;
	}

	/**
	 * Holds one row's child views; it is stored in the row's tag so that recycled rows skip
	 * findViewById.
	 */
	static class ListItemView { // 自定义控件集合
		public ImageView image;
		public TextView title;
		public TextView disprice;
		public TextView diszk;
		public ImageView item_image_hb;
		public TextView item_tv_hb;
		public TextView item_pj;
		public LinearLayout item_ll_hb;

	}
}
