/*
 * Shows one order state's list in a tab: the state passed to the constructor goes into every page
 * request, and PageListLoader fills the datas list that both the adapter and the row click read.
 * Each parsed page also posts its whole OrderBeanList to OrderListActivity.countHandler as
 * COUNT_SHOW, so the parent screen can update its per-state counts. The adapter reports a cancel
 * through mHandler, and a successful cancel reloads from page 0.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.adapter.OrderListBeanAdapter;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.bean.OrderBeanList;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单里一种状态的订单列表（状态见 OrderBeanList.TYPE_*）；点一行看订单详情，
 * 每次取到数据把各状态的数量交给 OrderListActivity.countHandler。
 */
public abstract class OrderListFrament extends PageListFrament {
	/**
	 * One of the OrderBeanList.TYPE_* values given by a subclass; it is sent unchanged with every
	 * page request.
	 */
	private final int state;
	/**
	 * The loader appends pages to this list, and the adapter and the click listener read the same
	 * list, so a row position indexes straight into it.
	 */
	private final List<OrderBean> datas = new ArrayList<OrderBean>();

	protected OrderListFrament(int state) {
		this.state = state;
	}

	// 适配器取消订单后发来 what=200，obj 为是否成功
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200 && (Boolean) msg.obj) {
				AppContext.showToastShort("取消订单成功!");
				// Page 0 clears datas before adding, so the whole list is rebuilt rather than
				// appended to; if a load is already running, load returns at once and no reload
				// happens.
				loader.load(0);
			} else {
				AppContext.showToastShort("取消订单失败!");
			}
		}
	};

	@Override
	protected PageListLoader<?> createLoader(ListView listView, TextView emptyView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OrderListDetailsByVipActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderlist", datas.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		OrderListBeanAdapter adapter = new OrderListBeanAdapter(getActivity(), datas,
				R.layout.list_cell_admin_order, mHandler, null, uid);
		return new PageListLoader<OrderBean>(listView, emptyView, datas, adapter) {
			@Override
			protected void request(int p, AsyncHttpResponseHandler handler) {
				BJY12Api.getOrderList(uid, state, p, handler);
			}

			@Override
			protected List<OrderBean> parse(byte[] body) {
				OrderBeanList list = OrderBeanList.parseList(body);
				if (list == null) {
					return null;
				}
				// Posted before the rows are returned, so the counts update even when this page
				// has no rows; a null parse posts nothing.
				OrderListActivity.countHandler.obtainMessage(OrderListActivity.COUNT_SHOW, list).sendToTarget();
				return list.getList();
			}
		};
	}
}
