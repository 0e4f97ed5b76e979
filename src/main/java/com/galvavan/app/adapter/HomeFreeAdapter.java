/*
 * Fills a grid with one remote image per CtnBean in viplistCtn, loaded from the fixed host prefix
 * plus getCtnImg(). Each cell comes from home_free_grid_item_layout and is reused through a Holder
 * kept in the view's tag.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvavan.app.R;
import com.galvavan.app.bean.CtnBean;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class HomeFreeAdapter extends BaseAdapter {

	private List<CtnBean> viplistCtn;
	private Context context;
	private KJBitmap kjb;
	private LayoutInflater inflater;
	public HomeFreeAdapter(Context context,List<CtnBean> viplistCtn)
	{
		this.context=context;
		this.viplistCtn=viplistCtn;
		this.inflater=LayoutInflater.from(context);
		this.kjb=new KJBitmap();
		
	}
	
	@Override
	public int getCount() {
		
		// A null list yields a count of zero, so the grid is empty.
		return viplistCtn!=null?viplistCtn.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return viplistCtn.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	Holder holder=null;
	// The layout is inflated and the image looked up only for a new view, because a recycled view
	// already carries its Holder.
	if(convertView==null){
		holder=new Holder();
		convertView=inflater.inflate(R.layout.home_free_grid_item_layout, null);
		holder.img=(ImageView)convertView.findViewById(R.id.home_free_img_id);
		convertView.setTag(holder);
	}else{
		holder=(Holder) convertView.getTag();
	}
	// list_dface shows until the bitmap for this position loads.
	kjb.displayWithLoadBitmap(holder.img, "http://images.example"+viplistCtn.get(position).getCtnImg(), R.drawable.list_dface);
		return convertView;
	}
	private class Holder{
		public ImageView img;
	}

}
