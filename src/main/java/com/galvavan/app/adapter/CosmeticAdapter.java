/*
 * Fills a grid with one remote image per CtnBean, built from a fixed host prefix and getCtnImg().
 * Each cell is inflated from cosmetic_grid_item_layout once and reused through a Holder kept in
 * the view's tag.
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

public class CosmeticAdapter  extends BaseAdapter {
	private List<CtnBean> listCtbean;
	private Context context;
	private KJBitmap kjb;
	private LayoutInflater inflater;
	public CosmeticAdapter(Context context,List<CtnBean> mlistCtbean)
	{
		this.context=context;
		this.listCtbean=mlistCtbean;
		this.inflater=LayoutInflater.from(context);
		this.kjb=new KJBitmap();
		
	}
	@Override
	public int getCount() {
		
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return listCtbean!=null?listCtbean.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return listCtbean.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// Only a fresh view is inflated, because a recycled one already holds its Holder.
		if(convertView==null)
		{
			holder=new Holder();
			convertView=inflater.inflate(R.layout.cosmetic_grid_item_layout, null);
			holder.img=(ImageView)convertView.findViewById(R.id.cosmet_img_id);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		// list_dface is shown until the bitmap for this position arrives.
		kjb.displayWithLoadBitmap(holder.img, "http://images.example"+listCtbean.get(position).getCtnImg(), R.drawable.list_dface);
		return convertView;
	}
	private class Holder{
		public ImageView img;
		
	}
	

	

}
