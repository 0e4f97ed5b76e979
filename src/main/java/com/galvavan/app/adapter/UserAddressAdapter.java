/*
 * Binds the user's delivery addresses into rows with edit, delete and set-default buttons, and
 * editing always opens the add/edit screen with the address bean. Delete and set-default take one
 * of two paths, chosen by the constructor. With a Handler, the adapter calls the API itself on a
 * worker thread and posts the outcome. Without one, it opens a confirmation dialog activity and
 * leaves the call to it. The row's bean is tagged on each button so the listeners act on the
 * address shown in that row.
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

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.UserAddressBean;
import com.galvavan.app.ui.dialog.DeleteAddressDialog;
import com.galvavan.app.ui.dialog.SetDefaultAddressDialog;
import com.galvavan.app.ui.ucenter.UserAddressAddActivity;

import java.util.List;

public class UserAddressAdapter extends BaseAdapter {
	private Context context;
	private List<UserAddressBean> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private Handler handler; // 有则删除(300)/设默认(200)在此执行，结果交给它
	/**
	 * User id used only by the set-default call; it stays 0 with the three-argument constructor,
	 * whose null handler never reaches runAction.
	 */
	private int uid;

	static class ViewHolder {
		TextView item_name;// 名称
		TextView item_address;// 地址
		TextView item_isdefaulttv;// 默认地址tv
		TextView item_phone;// 电话
		ImageView item_mr;// 默认地址
		Button item_update;// 编辑
		Button item_del;// 删除
		Button item_default;// 默认

		public ViewHolder(View view) {
			item_name = (TextView) view.findViewById(R.id.item_name);
			item_address = (TextView) view.findViewById(R.id.item_address);
			item_isdefaulttv = (TextView) view
					.findViewById(R.id.item_isdefaulttv);
			item_phone = (TextView) view.findViewById(R.id.item_phone);
			item_update = (Button) view.findViewById(R.id.item_update);
			item_del=(Button) view.findViewById(R.id.item_del);
			item_default=(Button) view.findViewById(R.id.item_default);
		}
	}

	public UserAddressAdapter(Context context, int resource,
			List<UserAddressBean> data) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	/**
	 * Supplying a handler switches delete and set-default to in-adapter API calls; a null handler
	 * behaves like the three-argument constructor.
	 */
	public UserAddressAdapter(Context context, int resource,
			List<UserAddressBean> data, Handler handler, int uid) {
		this(context, resource, data);
		this.handler = handler;
		this.uid = uid;
	}

	/**
	 * Runs the row's delete (300) or set-default (200) call off the main thread and sends its
	 * Boolean result to the handler as msg.obj.
	 */
	private void runAction(final int what, final int aid) {
		new Thread() {
			public void run() {
				// Any what other than 300 falls through to the set-default call, so only 200 and
				// 300 are meaningful here.
				boolean isok = what == 300 ? ApiClient.DeleteUserAddress(AppContext.getInstance(), aid)
						: ApiClient.SetDefaultUserAddress(AppContext.getInstance(), uid, aid);
				// The message is delivered on the handler's own thread, and msg.what echoes the
				// action code so one handler can tell the two results apart.
				handler.sendMessage(handler.obtainMessage(what, isok));
			}
		}.start();
	}

	@Override
	public int getCount() {
		return this.listItems.size();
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
		final ViewHolder vh;
		if (convertView == null || convertView.getTag() == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		UserAddressBean bean = listItems.get(position);

		vh.item_name.setText("" + bean.getCallName());
		vh.item_phone.setText("" + bean.getCallPhone());
		// UAType 1 marks the default address: the row shows the default label and hides the
		// set-default button, and any other value does the reverse.
		if (bean.getUAType() == 1) {
			vh.item_isdefaulttv.setVisibility(View.VISIBLE);
			vh.item_default.setVisibility(View.GONE);
		} else {
			vh.item_isdefaulttv.setVisibility(View.GONE);
			vh.item_default.setVisibility(View.VISIBLE);
		}
		// The parts are joined with no separators, e.g. province "A", city "B", county "C" and
		// address "12 D St" give "ABC12 D St".
		String value = bean.getProvinceName() + bean.getCityName()
				+ bean.getCountyName() + bean.getAddress();

		vh.item_address.setText("" + value);

		vh.item_name.setTag(bean);
		vh.item_update.setTag(bean);
		vh.item_del.setTag(bean);
		vh.item_default.setTag(bean);

		vh.item_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserAddressBean bean = (UserAddressBean) v.getTag();

				Intent intent = new Intent(context,
						UserAddressAddActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("useraddress", bean);
				// The edit screen receives two extras: the add_edit flag "1" and the Serializable
				// bean under "useraddress".
				intent.putExtra("add_edit", "1");
				intent.putExtras(mBundle);
				context.startActivity(intent);

			}

		});
		
		vh.item_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserAddressBean bean = (UserAddressBean) v.getTag();
				// With a handler, the delete runs at once with no confirmation; otherwise a dialog
				// asks first and receives the address id as a string.
				if (handler != null) {
					runAction(300, bean.getAddressID());
					return;
				}

				Intent intent = new Intent(context, DeleteAddressDialog.class);
				intent.putExtra("content", "删除此地址吗？");
				intent.putExtra("aid", "" + bean.getAddressID());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		});
		
		
		
		vh.item_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserAddressBean bean = (UserAddressBean) v.getTag();
				// Same split as delete: a direct call through runAction when a handler exists,
				// else a confirmation dialog given the id as a string.
				if (handler != null) {
					runAction(200, bean.getAddressID());
					return;
				}

				Intent intent = new Intent(context,
						SetDefaultAddressDialog.class);
				intent.putExtra("content", "设置此地址为默认收货地址吗？");
				intent.putExtra("aid", "" + bean.getAddressID());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			}

		});

		return convertView;
	}

}
