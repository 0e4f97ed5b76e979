/*
 * Binds CtnBean items to list_cell_activitys rows showing a title, a price, an optional discount
 * label and a remote image. It takes the data list mDatas and getLayoutInflater from
 * ListBaseAdapter and supplies the per-row binding in getRealView.
 */
package com.galvavan.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.CtnBean;
import com.galvavan.app.util.StringUtils;

import org.kymjs.kjframe.KJBitmap;

public class HomeTJACBeanListAdapter extends ListBaseAdapter<CtnBean> {

	KJBitmap kjb = new KJBitmap();

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled view without a tag is inflated again, so the ViewHolder cast only sees rows
		// built here.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_activitys, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CtnBean act = mDatas.get(position);

		holder.title.setText("" + act.getCtnTitle());
		holder.title.setTag(act);

		// The "0" suffix follows the price, so a price printed as 9.9 shows as 9.90.
		holder.disprice.setText("" + act.getThisPrice() + "0");
		holder.disprice.setTag(act);

		String p = act.getZhekou();
		// An empty discount string hides the label; otherwise the stored value is shown with the 折
		// suffix, so "8.5" reads 8.5折.
		if (StringUtils.isEmpty(p)) {
			holder.diszk.setVisibility(View.GONE);
		} else {
			holder.diszk.setVisibility(View.VISIBLE);
			holder.diszk.setText(""+act.getZhekou() + "折");
		}
		holder.diszk.setTag(act);

		kjb.displayWithLoadBitmap(holder.image, "http://images.example" + act.getCtnImg(), R.drawable.list_dface);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
		TextView disprice;
		TextView diszk;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.ggv_img);
			title = (TextView) view.findViewById(R.id.ggv_title);
			disprice = (TextView) view.findViewById(R.id.ggv_disprice);
			diszk = (TextView) view.findViewById(R.id.ggv_diszk);
		}
	}
}
