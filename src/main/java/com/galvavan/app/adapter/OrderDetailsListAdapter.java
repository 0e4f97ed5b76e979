/*
 * Binds each purchased product of an order into a list row: thumbnail, title, paid amount,
 * quantity and an optional cash red-packet line with its button. Rows are recycled through a
 * ViewHolder kept as the view tag. Each row's bean is also tagged onto its clickable views, so the
 * listeners read the row they belong to. The public orderState and issnapup fields are read while
 * binding and clicking, so the owner sets them before the list draws or refreshes. Tapping the
 * image opens the product's web detail page, and tapping the red-packet button opens the cash list
 * for that product.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.bean.TradeProductBean;
import com.galvavan.app.ui.ProductDetailsWapActivity;
import com.galvavan.app.ui.ucenter.CashListActivity;
import com.galvavan.app.util.ImageLoaderUtil;
import com.galvavan.app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderDetailsListAdapter extends BaseAdapter
{
	private Context context;
	private List<TradeProductBean> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	public int uid;
	public int orderState;
	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	boolean spinneris=true;
	public boolean issnapup;
	public boolean isIssnapup() {
		return issnapup;
	}

	public void setIssnapup(boolean issnapup) {
		this.issnapup = issnapup;
	}

	DisplayImageOptions options;

	ImageLoader imageLoader;

	/**
	 * Caches the row's child views once per inflated layout, so recycled rows skip repeated
	 * findViewById lookups.
	 */
	static class ViewHolder
	{
		TextView item_title;// 商品信息
		TextView item_price;// 价格
		ImageView item_img;// 商品
		TextView item_num;// 数量
		TextView item_fanli;// 返利
		Button item_btnhb;// 红包
		public ViewHolder(View view)
		{
			item_title = (TextView) view.findViewById(R.id.item_title);
			item_price = (TextView) view.findViewById(R.id.item_price);
			item_img = (ImageView) view.findViewById(R.id.item_img);
			item_num = (TextView) view.findViewById(R.id.item_num);
			item_fanli=(TextView) view.findViewById(R.id.item_fanli);
			item_btnhb=(Button) view.findViewById(R.id.item_btnhb);
		}
	}

	public OrderDetailsListAdapter(Context context, List<TradeProductBean> data,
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

	/**
	 * getItem returns null and getItemId returns 0, so callers read rows from the list passed to
	 * the constructor, not through these methods.
	 */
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
		final ViewHolder vh;
		// A recycled view with no holder tag is treated like no view at all and is inflated
		// afresh.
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

		final TradeProductBean bean = listItems.get(position);

		// Img1 may hold several comma-separated paths and only the first becomes the thumbnail,
		// e.g. "a.jpg,b.jpg" loads "a.jpg".
		String[] aa = bean.getImg1().split(",");
		String img2 = StringUtils.GetImg(aa[0], 210, 142);
		imageLoader.displayImage(img2, vh.item_img, options);

		vh.item_title.setText("" + bean.getTitle());
		// Both rebate fields must be non-empty for the red-packet text to show; otherwise the text
		// and the button are both hidden.
		if(StringUtils.isEmpty(bean.getRebateYears()) || StringUtils.isEmpty(bean.getRebateMoney())){
			vh.item_fanli.setVisibility(View.GONE);
			vh.item_btnhb.setVisibility(View.GONE);
		}else{
			// The button appears only for orderState 1 through 5, so any other state, including
			// the default 0, keeps it hidden even when a rebate exists.
			if(orderState == 1 || orderState == 2 || orderState == 3 || orderState == 4 || orderState == 5){
				vh.item_btnhb.setVisibility(View.VISIBLE);
			}else{
				vh.item_btnhb.setVisibility(View.GONE);
			}
			// item_fanli is set back to VISIBLE here, since a recycled row may have had it GONE.
			vh.item_fanli.setVisibility(View.VISIBLE);
			vh.item_fanli.setText("赠送现金红包:"+bean.getRebateYears()+"月赠送："+ bean.getRebateMoney()+"元");
		}
		vh.item_price.setText("￥"+ bean.getPayMoney()+"元");
		vh.item_num.setText("X"+bean.getBuyCount());
		// Tagging the bean on each view lets the listeners below fetch the row's current bean from
		// the clicked view.
		vh.item_img.setTag(bean);
		vh.item_title.setTag(bean);
		vh.item_price.setTag(bean);
		vh.item_btnhb.setTag(bean);

		vh.item_img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TradeProductBean bean = (TradeProductBean) v.getTag();
				// In snap-up mode the image tap does nothing.
				if(!issnapup){
					Intent intent = new Intent(context, ProductDetailsWapActivity.class);
					intent.putExtra("url", ApiHttpClient.WAP_URL + "Activities/detail?id="+bean.getACTID());
					// NEW_TASK lets the start succeed when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			}

		});

		vh.item_btnhb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final TradeProductBean bean=(TradeProductBean) v.getTag();
				Intent intent = new Intent(context, CashListActivity.class);
				Bundle mBundle=new Bundle();
				// The whole bean travels as a Serializable extra under "tradebean"; unlike the
				// image tap, this start adds no NEW_TASK flag.
				mBundle.putSerializable("tradebean", bean);
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}
