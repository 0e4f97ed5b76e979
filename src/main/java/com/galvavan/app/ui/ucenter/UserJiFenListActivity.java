/*
 * Paged history of the user's points: each page comes from BJY12Api.UserPoints, and
 * JiFenBeanList.parseList turns it into JifenBean rows. JiFenAdapter shows each row's note, date
 * and points in the row layout that the funds records also use. The loader adds parsed rows to
 * adapter.getData() and then notifies the adapter, and a null parse counts as a failed load.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.JiFenBeanList;
import com.galvavan.app.bean.JifenBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 用户积分流水帐：每笔积分的说明、时间和分数（api/UserPoints）。
 */
public class UserJiFenListActivity extends PageListActivity {

	@Override
	protected String getHeadTitle() {
		return "积分明细";
	}

	@Override
	protected PageListLoader<?> createLoader(ListView listView, TextView emptyView) {
		JiFenAdapter adapter = new JiFenAdapter();
		return new PageListLoader<JifenBean>(listView, emptyView, adapter.getData(), adapter) {
			@Override
			protected void request(int p, AsyncHttpResponseHandler handler) {
				BJY12Api.UserPoints(uid, p, handler);
			}

			@Override
			protected List<JifenBean> parse(byte[] body) {
				JiFenBeanList list = JiFenBeanList.parseList(body);
				return list == null ? null : list.getList();
			}
		};
	}

	/** 一行一笔积分，用 list_cell_admin_wastebook */
	static class JiFenAdapter extends ListBaseAdapter<JifenBean> {
		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			// Only a new view is inflated; all three fields are rewritten for every position, so a
			// recycled row shows no stale entry.
			if (convertView == null) {
				convertView = getLayoutInflater(parent.getContext()).inflate(
						R.layout.list_cell_admin_wastebook, parent, false);
			}
			JifenBean bean = mDatas.get(position);
			((TextView) convertView.findViewById(R.id.item_actiontype)).setText(bean.getActionNote());
			((TextView) convertView.findViewById(R.id.item_time)).setText(bean.getGetDate());
			((TextView) convertView.findViewById(R.id.item_actionmoney)).setText(bean.getPoints() + "积分");
			return convertView;
		}
	}
}
