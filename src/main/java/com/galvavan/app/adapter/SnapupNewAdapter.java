/*
 * Shows one picture per CtnBean, loading each by appending its image path to a fixed host and
 * showing a placeholder until it arrives. The adapter keeps the caller's list itself rather than a
 * copy, so later changes to that list are what the next redraw shows.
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

public class SnapupNewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CtnBean> snaplistCtn;
	private KJBitmap bitmapLoader;

	public SnapupNewAdapter(Context context, List<CtnBean> snaplistCtn) {
		this.context = context;
		this.snaplistCtn = snaplistCtn;
		inflater = LayoutInflater.from(context);
		bitmapLoader = new KJBitmap();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, although getItem and getView still index the list directly.
		return snaplistCtn != null ? snaplistCtn.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return snaplistCtn.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		// Only a fresh row is inflated and gets its ImageView cached; a recycled row reuses the
		// Holder stored in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.snapup_item_new_layout,
					null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.snap_item_img_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// KJBitmap shows list_dface while it loads the full URL into the row's ImageView.
		bitmapLoader.displayWithLoadBitmap(holder.img,
				"http://files.shop.example" + snaplistCtn.get(position).getCtnImg(),
				R.drawable.list_dface);

		return convertView;
	}

	private class Holder {
		public ImageView img;

	}

}
