/*
 * Paged history of the user's shopping-coupon entries: each page comes from
 * BJY12Api.WasteBookCoupon and is parsed by UserCouponBeanList.parseListWasteBookCoupon. The
 * loader adds the rows to adapter.getData() and then notifies the adapter.
 */
package com.galvavan.app.ui.ucenter;

import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.adapter.UserCouponAdapter;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.bean.UserCouponBean;
import com.galvavan.app.bean.UserCouponBeanList;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 购物券流水帐：每笔购物券的收支金额、说明和时间（api/WasteBookCoupon）。
 */
public class UserCouponListActivity extends PageListActivity {

	@Override
	protected String getHeadTitle() {
		return "购物券明细";
	}

	@Override
	protected PageListLoader<?> createLoader(ListView listView, TextView emptyView) {
		UserCouponAdapter adapter = new UserCouponAdapter();
		// The loader is given adapter.getData() as its list and the same adapter to notify after
		// each page.
		return new PageListLoader<UserCouponBean>(listView, emptyView, adapter.getData(), adapter) {
			@Override
			protected void request(int p, AsyncHttpResponseHandler handler) {
				BJY12Api.WasteBookCoupon(uid, p, handler);
			}

			@Override
			protected List<UserCouponBean> parse(byte[] body) {
				UserCouponBeanList list = UserCouponBeanList.parseListWasteBookCoupon(body);
				return list == null ? null : list.getList();
			}
		};
	}
}
