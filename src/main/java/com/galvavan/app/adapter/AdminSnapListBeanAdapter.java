/*
 * Shows OrderBean entries as rows with the first traded product's title, deal time, paid amount
 * and picture, plus the order's state text. A row whose state text equals the unpaid literal gets
 * a visible button. Clicking it copies the order's total, number and snap-up flag into a
 * MakeOrderBean and opens MakeOrderAdminSnapupActivity. Each bound view carries the order in its
 * tag, and the click listener finds the order through that tag.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.bean.TradeProductBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.ui.home.MakeOrderAdminSnapupActivity;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class AdminSnapListBeanAdapter extends BaseAdapter {

	private LayoutInflater listContainer;// 视图容器
	private Context context;

	private int itemViewResource;// 自定义项视图源

	// 视图列表
	private List<OrderBean> listItems;
	private Handler mHandler;
	private LoadingDialog mLoadingDialog;
	KJBitmap kjb = new KJBitmap();
	public int uid;	
	boolean spinneris = true;

	public AdminSnapListBeanAdapter(Context context, List<OrderBean> data, int resource, Handler mHandler,
			LoadingDialog mLoadingDialog, int uid) {

		this.context = context;
		this.mHandler = mHandler;
		this.mLoadingDialog = mLoadingDialog;
		this.uid = uid;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ViewHolder viewHolder = null;

		// A row is also re-inflated when its tag is missing, so the ViewHolder cast below only
		// runs on rows built here.
		if (convertView == null || convertView.getTag() == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置文字和图片
		OrderBean ope = listItems.get(position);
		viewHolder.item_state.setText("");
		viewHolder.item_paystate.setText("" + ope.getOrderStateText());
		// getOrderStateText must be non-null here, since equals is called on it.
		if (ope.getOrderStateText().equals("未支付")) {
			viewHolder.item_btn.setVisibility(View.VISIBLE);
		} else {
			viewHolder.item_btn.setVisibility(View.GONE);
		}
		// Only the first TradeProductBean is shown, so each order's product list must hold at
		// least one entry, or get(0) throws.
		List<TradeProductBean> list = ope.getTpBean();
		viewHolder.item_title.setText("" + list.get(0).getTitle());
		viewHolder.item_time.setText("" + list.get(0).getDealTime());
		viewHolder.item_price.setText("" + list.get(0).getPayMoney() + "元");

		kjb.displayWithLoadBitmap(viewHolder.item_pic, "http://images.example" + list.get(0).getImg1(),
				R.drawable.list_dface);
		viewHolder.item_title.setTag(ope);
		viewHolder.item_time.setTag(ope);
		viewHolder.item_price.setTag(ope);
		viewHolder.item_btn.setTag(ope);
		viewHolder.item_state.setTag(ope);

		// A fresh listener is attached on each bind. It reads the order from the button's tag, not
		// from position, so it stays correct after the row is recycled.
		viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OrderBean sc = (OrderBean) arg0.getTag();
				// Visibility follows the state text, but launching also requires the numeric state
				// to be 0, so a click in any other state does nothing.
				if (sc.getOrderState() == 0) {
					MakeOrderBean mb = new MakeOrderBean();
					mb.setAllMoney(sc.getAllMoney());
					mb.setOrderNo(sc.getOrderNo());
					mb.setReturnResult(true);
					mb.setIsSnapUp(sc.isIsSnapUp());

					Intent mIntent = new Intent();
					mIntent.setClass(context, MakeOrderAdminSnapupActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
					// Activity, and EXCLUDE_FROM_RECENTS keeps the screen out of the recent-tasks
					// list.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					Bundle mBundle = new Bundle();
					// The bean is nested, so the receiving activity must read the "mbundle" extra
					// and then the "mbean" entry inside it.
					mBundle.putSerializable("mbean", mb);
					mIntent.putExtra("mbundle", mBundle);
					context.startActivity(mIntent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Looks up all seven child views once per inflated row.
	 */
	static class ViewHolder {
		TextView item_title;
		TextView item_time;
		TextView item_price;
		TextView item_state;
		TextView item_paystate;
		ImageView item_pic;
		Button item_btn;

		public ViewHolder(View view) {
			item_title = (TextView) view.findViewById(R.id.item_title);
			item_time = (TextView) view.findViewById(R.id.item_time);
			item_price = (TextView) view.findViewById(R.id.item_price);
			item_state = (TextView) view.findViewById(R.id.item_state);
			item_paystate = (TextView) view.findViewById(R.id.item_paystate);
			item_pic = (ImageView) view.findViewById(R.id.item_pic);
			item_btn = (Button) view.findViewById(R.id.item_btn);
		}
	}
}
