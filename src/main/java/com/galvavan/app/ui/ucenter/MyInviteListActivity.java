/*
 * Plugs an invite list into PageListActivity by supplying the header title and a PageListLoader
 * built on an InviteAdapter. The loader shares the adapter's data list, so loaded rows show up in
 * the adapter. Its request ignores the page number, parse unwraps MyInviteBeanList, and hasMore
 * always returns false, so only one request's worth of rows is expected.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.MyInviteBean;
import com.galvavan.app.bean.MyInviteBeanList;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 我的邀请：我邀请注册的用户（api/MyInvite 一次返回全部）。
 */
public class MyInviteListActivity extends PageListActivity {

	@Override
	protected String getHeadTitle() {
		return "我的邀请";
	}

	@Override
	protected PageListLoader<?> createLoader(ListView listView, TextView emptyView) {
		InviteAdapter adapter = new InviteAdapter();
		return new PageListLoader<MyInviteBean>(listView, emptyView, adapter.getData(), adapter) {
			@Override
			protected void request(int p, AsyncHttpResponseHandler handler) {
				BJY12Api.MyInviteBeanList(uid, handler);
			}

			@Override
			protected List<MyInviteBean> parse(byte[] body) {
				MyInviteBeanList list = MyInviteBeanList.parseList(body);
				// A null parse result is passed on as null rather than as an empty list.
				return list == null ? null : list.getList();
			}

			@Override
			protected boolean hasMore(List<MyInviteBean> list) {
				return false;
			}
		};
	}

	/** 一行一位被邀请的用户，用 list_cell_myinvite */
	static class InviteAdapter extends ListBaseAdapter<MyInviteBean> {
		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when there is no recycled view; all four text views are then
			// refilled from the bean at this position.
			if (convertView == null) {
				convertView = getLayoutInflater(parent.getContext()).inflate(
						R.layout.list_cell_myinvite, parent, false);
			}
			MyInviteBean bean = mDatas.get(position);
			((TextView) convertView.findViewById(R.id.item_name)).setText(
					bean.getLoginName() + "  " + bean.getUName());
			((TextView) convertView.findViewById(R.id.item_phone)).setText(bean.getUTelPhone());
			((TextView) convertView.findViewById(R.id.item_type)).setText(bean.getUserTypeName());
			((TextView) convertView.findViewById(R.id.item_regdate)).setText("注册时间：" + bean.getRegDate());
			return convertView;
		}
	}
}
