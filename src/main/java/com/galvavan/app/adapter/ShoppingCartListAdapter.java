/*
 * Fills shopping-cart rows from the base adapter's mDatas and keeps all edits on the device, with
 * no server calls. The plus and minus buttons change the bean's count and recompute its line total
 * as an exact decimal product. Then they redraw the list and untick that row in the inherited
 * isSelected map. The checkbox stores its own checked state in that map. The rebate spinner is
 * filled with the bean's rebate list, current choice first, but picking an entry has no effect.
 */
package com.galvavan.app.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.RebateBean;
import com.galvavan.app.bean.ShoppingCartBean;

import java.math.BigDecimal;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class ShoppingCartListAdapter extends ListBaseAdapter<ShoppingCartBean> {

	KJBitmap kjb = new KJBitmap();
	public FanLiAdapter adapter;

	@Override
	protected View getRealView(final int position, View convertview,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		// 自定义视图
		if (convertview != null && convertview.getTag() != null) {
			viewHolder = (ViewHolder) convertview.getTag();
		} else {

			convertview = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cell_shoppingcart, null);
			viewHolder = new ViewHolder(convertview);
			convertview.setTag(viewHolder);
		}
		final ShoppingCartBean bean = mDatas.get(position);
		bean.getRebateBean();
		bean.getRebateBeanList();
		kjb.displayWithLoadBitmap(viewHolder.imagePic, "http://f.mall.example"
				+ bean.getImg1(), R.drawable.list_dface);
		viewHolder.item_title.setText(bean.getTitle());
		viewHolder.item_price.setText("￥" + String.format("%.2f", Double.valueOf(bean.getPrice())) + "元");
		viewHolder.item_amount.setText(bean.getCount() + "");
		viewHolder.item__zj.setText("￥" + String.format("%.2f", Double.valueOf(bean.getZjPrice())) + "元");

		viewHolder.item_decshopper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ShoppingCartBean sc = mDatas.get(position);
				// At one item, the total resets to the unit price; in either branch the row is
				// unticked afterwards.
				if (sc.getCount() <= 1) {
					Toast.makeText(AppContext.getInstance(), "已剩下一件产品了！",
							Toast.LENGTH_SHORT).show();
					sc.setZjPrice(sc.getPrice());
				} else {
					int n = sc.getCount();
					sc.setCount(n - 1);

					final double p = Double.valueOf(sc.getPrice());
					// BigDecimal keeps the product exact: price "0.1" with count 3 gives "0.3",
					// where plain double multiplication gives 0.30000000000000004.
					sc.setZjPrice(BigDecimal.valueOf(p).multiply(BigDecimal.valueOf(sc.getCount())).doubleValue() + "");
					mDatas.set(position, sc);
					notifyDataSetChanged();
				}

				// Any quantity change clears the row's selection entry, even when the count did
				// not change.
				isSelected.put(position, false);
			}

		});
		viewHolder.item_addshopper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShoppingCartBean sc = mDatas.get(position);

				sc.setCount(sc.getCount() + 1);

				final double p = Double.valueOf(sc.getPrice());
				// Same exact multiplication as decreasing, with the count raised by one and no
				// upper limit.
				sc.setZjPrice(BigDecimal.valueOf(p).multiply(BigDecimal.valueOf(sc.getCount())).doubleValue() + "");
				mDatas.set(position, sc);
				notifyDataSetChanged();

				isSelected.put(position, false);
			}
		});

		for (int i = 0; i < isSelected.size(); i++) {
		}
		viewHolder.item_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stores the checkbox's new checked state rather than flipping the entry, and only
				// for positions that already have an entry.
				if (isSelected != null && isSelected.get(position) != null
						&& isSelected.size() > 0) {
					CheckBox cb = (CheckBox) v;
					isSelected.put(position, cb.isChecked());
					// Logs the clicked row's state, count and price once per map entry; each pass
					// reads position, not i.
					for (int i = 0; i < isSelected.size(); i++) {
						Log.e("cartadapter", "里面是否为true2：" + isSelected.get(position)
								+ "");
						if (isSelected.get(position)) {
							Log.e("cartadapter", "你选择了哪些项：" + position);
							Log.e("cartadapter", "你选择了哪些项：单项数量是："
									+ mDatas.get(position).getCount());
							Log.e("cartadapter", "你选择了哪些项：单项单价多小钱："
									+ mDatas.get(position).getPrice());
						}
					}
				}

			}

		});

		// 复选框被选中的情况
		if (getIsSelected().get(position) != null) {
			// A row with no map entry keeps the checked state its recycled view already had.
			viewHolder.item_cb.setChecked((boolean) getIsSelected().get(
					position));
		}

		// 把当前选中的返利项移到列表首位
		List<RebateBean> alist = bean.getRebateBeanList();
		// Moves the entry whose id matches the bean's current rebate to the front of the bean's
		// own list, so it appears first in the spinner.
		for (int i = 0; i < alist.size(); i++) {
			if (alist.get(i).getpRID() == bean.getRebateBean().getpRID()) {
				RebateBean one = alist.get(i);
				alist.remove(i);
				alist.add(0, one);
			}

		}
		adapter = new FanLiAdapter(AppContext.getInstance(), alist);

		// Both callbacks are empty, so choosing a rebate changes only what the spinner shows.
		viewHolder.spinner
				.setOnItemSelectedListener(new MySpinnerListener(viewHolder) {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							final int arg2, long arg3,
							final ViewHolder viewHolder) {

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});
		viewHolder.spinner.setAdapter(adapter);
		return convertview;

	}

	// ViewHolder静态类
	static class ViewHolder {
		CheckBox item_cb;
		ImageView imagePic;
		TextView item_title;
		TextView item_price;
		ImageView item_del;
		ImageView item_decshopper;
		ImageView item_addshopper;
		EditText item_amount;
		TextView item__zj;
		Spinner spinner;

		public ViewHolder(View view) {
			item_cb = (CheckBox) view.findViewById(R.id.item_cb);
			imagePic = (ImageView) view.findViewById(R.id.item_img);
			item_title = (TextView) view.findViewById(R.id.item_title);
			item_price = (TextView) view.findViewById(R.id.item_price);
			item_del = (ImageView) view.findViewById(R.id.item_del);
			item_decshopper = (ImageView) view
					.findViewById(R.id.item_decshopper);
			item_addshopper = (ImageView) view
					.findViewById(R.id.item_addshopper);
			item_amount = (EditText) view.findViewById(R.id.item_amount);
			item__zj = (TextView) view.findViewById(R.id.item__zj);
			spinner = (Spinner) view.findViewById(R.id.spinner);
		}
	}

	/**
	 * Forwards the framework's four-argument callback to an abstract one that also receives the
	 * holder bound with the row.
	 */
	private abstract class MySpinnerListener implements
			AdapterView.OnItemSelectedListener {

		private ViewHolder mViewHolder;

		public MySpinnerListener(ViewHolder holder) {
			mViewHolder = holder;
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			onItemSelected(arg0, arg1, arg2, arg3, mViewHolder);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

		public abstract void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3, ViewHolder viewHolder);
	}
}
