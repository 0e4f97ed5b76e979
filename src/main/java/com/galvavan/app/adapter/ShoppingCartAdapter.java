/*
 * Shows shopping-cart rows in a list, and sends each quantity, rebate, removal or settlement
 * change to the server. getView fills a recycled row from its ShoppingCartBean. The plus and minus
 * buttons update the bean's count and line total in the list, redraw the list, then call
 * updateNumToCart. updateNumToCart runs the API call on a new thread and posts the result to the
 * Handler given to the constructor. Which rows are ticked is kept in a static map keyed by row
 * position. The constructor creates that map, and every bind overwrites the row's entry.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.RebateBean;
import com.galvavan.app.bean.ShoppingCartBean;
import com.galvavan.app.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class ShoppingCartAdapter extends BaseAdapter {
	private Context context;// 运行上下文
	private List<ShoppingCartBean> listItems;
	private LayoutInflater listContainer;// 视图容器
	private int itemViewResource;// 自定义项视图源
	KJBitmap kjb = new KJBitmap();
	public FanLiAdapter adapter;
	private LoadingDialog mLoadingDialog;

	public int uid;
	/**
	 * Static, so all instances share one map; each key is a row position and each value is whether
	 * that row is ticked for settlement.
	 */
	public static HashMap<Integer, Boolean> isSelected;// 用来记录是否被选中
	/**
	 * Receives the result messages posted by the worker threads that updateNumToCart starts.
	 */
	private Handler mHandler;

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected2) {
		ListBaseAdapter.isSelected = isSelected2;
	}

	/**
	 * uid is sent with every server request; mHandler receives the outcome of each request.
	 */
	public ShoppingCartAdapter(Context context,
			List<ShoppingCartBean> paramaddAprogectdata, int resource,
			Handler mHandler, LoadingDialog mLoadingDialog, int uid) {
		this.context = context;
		this.mHandler = mHandler;
		this.mLoadingDialog = mLoadingDialog;
		this.uid = uid;
		// 创建视图容器并设置上下文
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = paramaddAprogectdata;
		// Either branch replaces the shared map, so selections kept by any earlier instance are
		// dropped.
		if (paramaddAprogectdata != null && paramaddAprogectdata.size() > 0) {
			initDate();
		} else {
			isSelected = new HashMap<Integer, Boolean>();
		}

	}

	/**
	 * Maps each position i, from 0 to size-1, to false in a fresh map.
	 */
	private void initDate() {
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < listItems.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	boolean spinneris = true;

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
		RelativeLayout rl_spinner;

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
			rl_spinner = (RelativeLayout) view.findViewById(R.id.rl_spinner);
			spinner = (Spinner) view.findViewById(R.id.spinner);
		}
	}

	// 最终显示的内容
	@Override
	public View getView(final int position, View convertview, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// 自定义视图
		if (convertview != null && convertview.getTag() != null) {
			viewHolder = (ViewHolder) convertview.getTag();
		} else {

			convertview = listContainer.inflate(this.itemViewResource, null);
			viewHolder = new ViewHolder(convertview);
			convertview.setTag(viewHolder);
		}
		final ShoppingCartBean bean = listItems.get(position);
		bean.getRebateBean();
		bean.getRebateBeanList();
		kjb.displayWithLoadBitmap(viewHolder.imagePic, "http://f.mall.example"
				+ bean.getImg1(), R.drawable.list_dface);

		viewHolder.item_title.setText(bean.getTitle());
		viewHolder.item_price.setText("￥" + String.format("%.2f", Double.valueOf(bean.getPrice())) + "元");
		viewHolder.item_amount.setText(bean.getCount() + "");

		viewHolder.item__zj.setText("￥" + String.format("%.2f", Double.valueOf(bean.getZjPrice())) + "元");
		// The bean's settlement flag is copied into the map on every bind, so the bean, not
		// earlier local clicks, decides the checkbox state set below.
		isSelected.put(position, bean.isIsSettlement());
		if (bean.getRebateBeanList().size() > 0) {
			viewHolder.rl_spinner.setVisibility(View.VISIBLE);
		} else {

			viewHolder.rl_spinner.setVisibility(View.GONE);
		}
		// The tags carry the bound bean, so the spinner, delete and checkbox listeners read the
		// item the row shows now, even after recycling.
		viewHolder.spinner.setTag(bean);
		viewHolder.item_del.setTag(bean);
		viewHolder.item_cb.setTag(bean);

		viewHolder.item_decshopper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ShoppingCartBean sc = listItems.get(position);
				// At one item, nothing is sent to the server; the line total is only reset to the
				// unit price.
				if (sc.getCount() <= 1) {
					Toast.makeText(context,
							"已剩下一件产品了！", Toast.LENGTH_SHORT)
							.show();
					sc.setZjPrice(sc.getPrice());
				} else {
					// Example: price "12.5" and count 3 give count 2 and line total "25.0", shown
					// as ￥25.00元, and the server is sent a change of -1.
					int n = sc.getCount();
					sc.setCount(n - 1);

					final double p = Double.valueOf(sc.getPrice());
					sc.setZjPrice(sc.getCount() * p + "");
					listItems.set(position, sc);
					notifyDataSetChanged();
					updateNumToCart(uid, sc.getID(), -1, 0, 1);
				}

			}

		});
		viewHolder.item_addshopper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShoppingCartBean sc = listItems.get(position);

				// Same as decreasing but with a change of +1; no upper limit is checked.
				sc.setCount(sc.getCount() + 1);

				final double p = Double.valueOf(sc.getPrice());
				sc.setZjPrice(sc.getCount() * p + "");
				listItems.set(position, sc);
				notifyDataSetChanged();

				updateNumToCart(uid, sc.getID(), 1, 0, 1);
			}
		});

		viewHolder.item_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only positions already in the map respond; after flipping the entry, type 4
				// sends just the item id, not the new value.
				if (isSelected != null && isSelected.get(position) != null
						&& isSelected.size() > 0) {
					if (isSelected.get(position)) {

						isSelected.put(position, false);
						setIsSelected(isSelected);

					} else {

						isSelected.put(position, true);
						setIsSelected(isSelected);
					}
					ShoppingCartBean sc = (ShoppingCartBean) v.getTag();
					updateNumToCart(uid, sc.getID(), 0, 0, 4);
				}

			}

		});

		// 复选框被选中的情况
		if (getIsSelected().get(position) != null) {
			viewHolder.item_cb.setChecked((boolean) getIsSelected().get(
					position));
		}

		// 把当前选中的返利项移到列表首位
		List<RebateBean> alist = bean.getRebateBeanList();

		// Moves the entry whose id matches the current rebate to index 0 of the bean's own list,
		// so the spinner position 0 set below shows the current choice.
		if (alist != null && alist.size() > 0) {
			for (int i = 0; i < alist.size(); i++) {
				if (alist.get(i).getpRID() == bean.getRebateBean().getpRID()) {
					RebateBean one = alist.get(i);
					alist.remove(i);
					alist.add(0, one);
				}

			}

		}

		adapter = new FanLiAdapter(context, alist);
		viewHolder.spinner.setSelection(0, true);
		viewHolder.spinner
				.setOnItemSelectedListener(new MySpinnerListener(viewHolder) {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							final int arg2, long arg3,
							final ViewHolder viewHolder) {
						// Position 0 is the current rebate, so only picking a different entry
						// sends a type 2 rebate change; the selection event at position 0 is
						// ignored.
						if (arg2 != 0) {

							RebateBean rb = (RebateBean) arg0.getAdapter()
									.getItem(arg2);
							// The bean is read from the spinner's tag through the holder, so it
							// matches whatever bean the row shows when the user picks.
							final ShoppingCartBean sc = (ShoppingCartBean) viewHolder.spinner
									.getTag();

							updateNumToCart(uid, sc.getID(), 0, rb.getpRID(), 2);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});
		viewHolder.spinner.setAdapter(adapter);

		viewHolder.item_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ShoppingCartBean sc = (ShoppingCartBean) v.getTag();
				// Removal is only requested from the server; the local list is left unchanged
				// here.
				updateNumToCart(uid, sc.getID(), 0, 0, 3);
			}
		});

		return convertview;
	}

	/**
	 * Calls one API on a new thread, chosen by type: 1 changes quantity by num, 2 sets rebate
	 * prid, 3 removes the item, 4 calls UpdateSettlement; each type ignores the arguments it does
	 * not use.
	 */
	public void updateNumToCart(final int uid, final int actid,
			final int num, final int prid, final int type) {
		new Thread() {

			@Override
			public void run() {

				Message msg = new Message();
				boolean isok = false;
				try {
					if (type == 1) {
						isok = ApiClient.updateNumToCart(
								AppContext.getInstance(), uid, actid, num);
					} else if (type == 2) {
						isok = ApiClient.updateCartGoodsRebate(
								AppContext.getInstance(), uid, actid, prid);
					} else if (type == 3) {
						isok = ApiClient.RemoveFromShoppingCart(
								AppContext.getInstance(), uid, actid);
					} else if (type == 4) {
						isok = ApiClient.UpdateSettlement(
								AppContext.getInstance(), uid, actid);
					}
					// what is 2 whenever the call returns, even when it reports false, and also
					// for a type outside 1 to 4; an exception gives -1 with obj false.
					msg.what = 2;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = isok;
				// sendMessage hands the result to mHandler's thread, so UI work happens there
				// rather than on this worker.
				mHandler.sendMessage(msg);

			}
		}.start();
	}

	/**
	 * Lets the item callback reach the holder captured when the row was bound: the framework's
	 * four-argument onItemSelected forwards to an abstract five-argument one.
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
